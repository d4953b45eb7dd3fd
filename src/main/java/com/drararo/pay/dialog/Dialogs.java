/*
 * Static helpers that create and show the loading and message dialogs in one shared style. They
 * remember the most recent dialog of each kind so resizeDialogs can change its size while it is
 * showing.
 */
package com.drararo.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * 统一样式的对话框
 */
public class Dialogs {
    /**
     * Each field holds only the most recently created dialog and is never reset to null here, so
     * it is checked with isShowing before use.
     */
    private static MessageProgressDialog loadingDialog;
    private static ConfirmDialog messageDialog;
    
    /**
     * 显示进度窗
     */
    public static Dialog showLoading(Context context, CharSequence message, boolean cancelable) {
        // A second call does not close an earlier loading dialog; it only replaces the stored
        // reference.
        MessageProgressDialog dialog = loadingDialog = new MessageProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Outside taps never close the loading dialog; only the cancelable flag decides whether
        // the back key can close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
    
    /**
     * Sizes are in pixels, or the MATCH_PARENT and WRAP_CONTENT constants; a dialog that is not
     * currently showing is skipped.
     */
    public static void resizeDialogs(int width, int height) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.layout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.root.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
    }
    
    /**
     * Takes an Activity rather than any Context, and replaces the stored message dialog each time
     * it is called.
     */
    public static void showMessage(Activity activity, String message) {
        messageDialog = new ConfirmDialog(activity, message);
        messageDialog.show();
    }
    
}
