/*
 * Builds progress dialogs without showing them.
 */
package com.pelrador.app.dhertool.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    /**
     * A loading dialog showing msg; the caller shows it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // Passes cancelable as true, so the back key closes the dialog.
        return createLoadingDialog(context, msg, true);
    }

    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // A touch outside never closes the dialog, whatever cancelable is. Only the back key (when
        // cancelable) or the caller dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
