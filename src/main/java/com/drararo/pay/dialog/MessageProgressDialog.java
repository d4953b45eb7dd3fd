/*
 * A titleless dialog with a transparent window that shows a spinner beside a text message in one
 * horizontal row. Dialogs.showLoading builds it and sets the message, and Dialogs.resizeDialogs
 * may later replace the parameters of layout.
 */
package com.drararo.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

class MessageProgressDialog extends Dialog {
        private TextView messageView;
        /**
         * Package-visible root row that Dialogs.resizeDialogs resizes.
         */
        LinearLayout layout;
        
        public MessageProgressDialog(Context context) {
            super(context);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            layout = new LinearLayout(context);
            int wrap = LinearLayout.LayoutParams.WRAP_CONTENT;
            // A single params object serves layout itself and both children; the 10-pixel right
            // margin is set on it only after the progress bar has been added.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wrap, wrap);
            layout.setLayoutParams(params);
            layout.setGravity(Gravity.CENTER); 
            layout.setOrientation(LinearLayout.HORIZONTAL);
            ProgressBar pogressBar = new ProgressBar(context);
            // The linear interpolator makes the spinner turn at a steady speed.
            pogressBar.setInterpolator(context, android.R.anim.linear_interpolator);
            layout.addView(pogressBar, params);
            messageView = new TextView(context);
            params.rightMargin = 10;
            layout.addView(messageView, params);
            setContentView(layout);
        }
        
        /**
         * Replaces the text beside the spinner; it works before or after show.
         */
        void setMessage(CharSequence message) {
            this.messageView.setText(message);
        }
}
