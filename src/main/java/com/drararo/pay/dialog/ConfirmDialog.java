/*
 * Shows a modal message box: white text above a confirm button on a blue panel with rounded
 * corners, and tapping the button cancels the dialog. Back presses are swallowed. The window's
 * content size is chosen from screen density and orientation when the dialog is built. root is
 * package-visible so Dialogs.resizeDialogs can replace its layout parameters while the dialog is
 * on screen.
 */
package com.drararo.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.pay.data.DensityUtil;
import com.drararo.pay.data.Logger;
import com.drararo.pay.data.PayUtils;

class ConfirmDialog extends Dialog {

/**
 * Outer vertical layout, passed to setContentView, and the view that Dialogs resizes.
 */
LinearLayout root;

    /**
     * Leaving this empty keeps the back key from cancelling the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    ConfirmDialog(Context context,String message) {
        super(context);
        // A transparent window background means only the rounded panel is visible, with no default
        // dialog frame around it. requestWindowFeature must stay before setContentView below, or
        // Android throws.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // Three equal stops give a flat colour; a GradientDrawable is used so the next line can
        // round its corners by 20dp.
        content.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF49AAEE, 0xFF49AAEE, 0xFF49AAEE}));
        ((GradientDrawable)content.getBackground()).setCornerRadius(DensityUtil.dpToPx(context, 20));
        
        TextView messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(16);
        messageText.setText(message);
        messageText.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mparams.topMargin = DensityUtil.dpToPx(context, 15);
        mparams.leftMargin = DensityUtil.dpToPx(context, 5);
        mparams.rightMargin = DensityUtil.dpToPx(context, 5);
        content.addView(messageText,mparams);
        Button confirmButton = new Button(context);
        // The button gets no text, so its whole appearance comes from the drawable PayUtils builds
        // from this asset name.
        confirmButton.setBackgroundDrawable(PayUtils.createGrayStateDrawable(context, "renque_confim_normal.png"));
        mparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mparams.topMargin = DensityUtil.dpToPx(context, 20);
        mparams.bottomMargin = DensityUtil.dpToPx(context, 5);
        mparams.gravity = Gravity.CENTER;
        content.addView(confirmButton,mparams);
        
        LinearLayout.LayoutParams cparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 15dp side margins keep the panel off the window edges.
        cparams.leftMargin = DensityUtil.dpToPx(context, 15);
        cparams.rightMargin = DensityUtil.dpToPx(context, 15);
        root.addView(content, cparams);

        // 需根据屏幕大小调整显示比例，通过密度来判断屏幕大小
        DisplayMetrics metrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Reads the default display's metrics for the density check below; the three log lines
        // only record the values.
        display.getMetrics(metrics);
        int dpi = metrics.densityDpi;
        Logger.log("metrics.widthPixels---->" + metrics.widthPixels);
        Logger.log("metrics.heightPixels---->" + metrics.heightPixels);
        Logger.log("densityDpi---->" + dpi);
        
        // These defaults (full width, wrap height) stay in effect at 160 dpi or less, or when the
        // orientation is neither landscape nor portrait.
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The two density checks are not exclusive. Above 240 dpi both run and the second
        // overwrites the first: at 320 dpi in portrait the width becomes 300dp, then 320dp. At 213
        // dpi only this block runs, so the width stays 300dp.
        if ( dpi > DisplayMetrics.DENSITY_MEDIUM ) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = DensityUtil.dpToPx(context, 400);
                height = DensityUtil.dpToPx(context, 150);
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = DensityUtil.dpToPx(context, 300);
                height = DensityUtil.dpToPx(context, 150);
            }
        }
        if (dpi > DisplayMetrics.DENSITY_HIGH) {
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = DensityUtil.dpToPx(context, 430);
                height = DensityUtil.dpToPx(context, 150);
            } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = DensityUtil.dpToPx(context, 320);
                height = DensityUtil.dpToPx(context, 150);
            }
        }
        
        // The height is 150dp on denser screens in either orientation, but stays wrap-content on
        // screens of 160 dpi or less.
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(width, height);
        setContentView(root, rp);
        // The confirm button cancels rather than dismisses, so any cancel listener set on this
        // dialog also fires before it closes.
        confirmButton.setOnClickListener(new DismissClickListener(this));
    }

}
