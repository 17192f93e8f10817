/*
 * Handles the finish button of the vertical editor. The view's context must be an Activity;
 * otherwise the listener shows a short toast with an error code and throws a RuntimeException.
 * When the manager still holds items, a dialog asks the user to choose: reject goes to
 * FinishDialogRejectListener, which clears the items and the item view cache and then finishes the
 * activity, and save goes to FinishDialogSaveListener. With no items, it opens
 * DHGalleryNewActivity directly.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.gallery.DHGalleryNewActivity;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * the class of finish image click listener
 */
class VerticalViewFinishClickListener implements View.OnClickListener {

    /**
     * {@link DHVerticalView}
     */
    final DHVerticalView view;

    /**
     * the constructor
     *
     * @param view {@link #view}
     */
    VerticalViewFinishClickListener(final DHVerticalView view) {

        this.view = view;
    }

    /**
     * {@link View.OnClickListener#onClick(View)}
     */
    @Override
    public void onClick(View v) {

        // The check comes first because both the AlertDialog and startActivity below need an
        // Activity context.
        if (!(view.context instanceof Activity)) {

            Toast.makeText(view.context, "发生了一个错误，错误码为5001", Toast.LENGTH_SHORT).show();

            throw new RuntimeException(
                    "如果该控件定义在xml文件中，则必须setContext()，传递一个Activity对象"
            );
        }

        final DHMakeItemManager manager = DHMakeItemManager.getInstance(AppHelper.getContext());
        int itemCount = manager.getItemCount();
        // A count of zero or less skips the dialog, since there is nothing to discard.
        if (itemCount > 0) {
            new AlertDialog.Builder(view.context)
                    .setTitle("")
                    .setMessage(view.context.getResources().getString(R.string.dh_make_finish_activity_dialog_content))
                    .setPositiveButton(view.context.getResources().getString(R.string.dh_make_reject), new FinishDialogRejectListener(this, manager))
                    .setNegativeButton(view.context.getResources().getString(R.string.dh_make_save), new FinishDialogSaveListener(this))
                    .show();
        } else {
            // The context is cast to DHBitmapMakeActivity here, so this path expects that activity
            // specifically.
            Intent intent = new Intent((DHBitmapMakeActivity) view.context, DHGalleryNewActivity.class);
            view.context.startActivity(intent);
        }
    }
}
