/*
 * Hosts the picture-making screen: a DHVerticalView pager of item views above a DHChooserFragment.
 * Creation first frees item views held by ItemViewCache from their old parents, then builds the
 * layout and commits pending make items through DHMakeItemManager. Each resume refreshes the
 * pager, reports the page to Umeng and may open a guide. Back asks whether to keep or drop
 * existing items, or opens the gallery when there are none. Destroy unbinds the pager and
 * broadcasts that a dialog may be shown.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragmentActivity;
import com.pelrador.app.dhertool.bitmapmake.make.chooser.DHChooserFragment;
import com.pelrador.app.dhertool.bitmapmake.make.vertical.DHVerticalView;
import com.pelrador.app.dhertool.bitmapmake.make.vertical.DHVerticalViewPagerBaseItemView;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.gallery.DHGalleryNewActivity;
import com.pelrador.app.dhertool.guide.DHGuideMakeActivity;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class DHBitmapMakeActivity extends DHBaseFragmentActivity {

    private Dialog loadingDialog;

    private DHChooserFragment chooserFragment;
    private DHVerticalView verticalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果启动 ImageMakeActivity 之前，有 itemView 依旧存在，则移除出来
        detachItemViews();

        setContentView(R.layout.dh_activity_image_make);

        // Created once here; showLoading only shows or dismisses this instance.
        loadingDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.dh_make_start_activity_dialog_loading));

        initViews();

        // 提交待处理的制作项
        DHMakeItemManager.getInstance(AppHelper.getContext()).commitPendingItems();
    }

    public void initViews() {
        verticalView = (DHVerticalView) findViewById(R.id.viewpager);
        verticalView.setContext(this);
        // The pager gets the context before bind; onDestroy undoes bind with unbind.
        verticalView.bind(this);

        chooserFragment = new DHChooserFragment();
        // The fragment is tagged DHChooserFragment, so it can be found again by that tag.
        getSupportFragmentManager().beginTransaction().replace(R.id.model_fragment, chooserFragment, "DHChooserFragment").commit();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; showExitDialog decides what happens.
        showExitDialog();
    }

    @Override
    protected void onResume() {
        // The pager is refreshed every time the screen returns to the foreground.
        verticalView.refresh();
        super.onResume();

        MobclickAgent.onPageStart("DM_mode_selectpic_make");
        // These Umeng calls pair with onPageEnd and onPause in onPause.
        MobclickAgent.onResume(this);

        // The make guide shows on the first make screen, the add guide the first time two pictures
        // are on it; each stores its flag when it is closed.
        if (!PreferenceUtils.getBoolean(this, "IF_FIRST_INTO_MAKE", false)) {
            // With neither flag stored, only the make guide opens. The add guide needs the first
            // flag set and more than one item, for example two items.
            startActivity(new Intent(this, DHGuideMakeActivity.class).putExtra("OpenNumber", 1001));
        } else if (DHMakeItemManager.getInstance(AppHelper.getContext()).getItemCount() > 1
                && !PreferenceUtils.getBoolean(this, "IF_FIRST_INTO_ADD_TWO_BITMAP", false)) {
            startActivity(new Intent(this, DHGuideMakeActivity.class).putExtra("OpenNumber", 2001));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DM_mode_selectpic_make");
        MobclickAgent.onPause(this);
    }

    public void showLoading(boolean isShow) {
        // Nothing happens if the dialog was never created.
        if (loadingDialog == null) {
            return;
        }

        if (isShow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * 移除 当前页面的 itemViews
     */
    public void detachItemViews() {
        // 移除 ItemView，将其从其父容器中
        ItemViewCache staticItem = ItemViewCache.getInstance();
        SparseArray<DHVerticalViewPagerBaseItemView> sparseArray = staticItem.getViews();
        for (int i = 0; i < sparseArray.size(); i++) {
            DHVerticalViewPagerBaseItemView itemView = staticItem.getView(i);
            if (itemView != null) {
                ViewGroup viewGroup = (ViewGroup) itemView.getParent();
                if (viewGroup != null) {
                    // This empties the whole parent container, not only the item view.
                    viewGroup.removeAllViewsInLayout();
                    viewGroup.removeAllViews();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the bind in initViews.
        verticalView.unbind(this);
        // 销毁 Activity，发送广播通知可以显示对话框
        Intent intent = new Intent();
        // The extra and custom action are what receivers match on. This is sent before
        // super.onDestroy.
        intent.putExtra("DHShowDialogCode", 2001);
        intent.setAction("com.pelrador.app.dhertool.DHShowDialogBroadcast");

        this.sendBroadcast(intent);
        super.onDestroy();
    }

    //---------------------------------------- private ---------------------------------------

    /**
     * 退出时，显示对话信息
     */
    private void showExitDialog() {
        DHMakeItemManager mItemManager = DHMakeItemManager.getInstance(AppHelper.getContext());
        // With at least one item the user must choose: the reject button runs ConfirmExitListener
        // with the manager, and the save button runs BitmapMakeDialogListener.
        if (mItemManager.getItemCount() > 0) {
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage(getResources().getString(R.string.dh_make_finish_activity_dialog_content))
                    .setPositiveButton(getResources().getString(R.string.dh_make_reject),
                            new ConfirmExitListener(this, mItemManager))//拒绝
                    .setNegativeButton(getResources().getString(R.string.dh_make_save),
                            new BitmapMakeDialogListener(this))
                    .show();//保存
        } else {//无制作项，直接打开相册
            // With no items the gallery opens, and this activity is not finished here.
            Intent intent = new Intent(this, DHGalleryNewActivity.class);
            startActivity(intent);
        }
    }

}
