/*
 * A ProgressDialog whose content is replaced by a lone spinning ProgressBar when it is created, so
 * no message text appears.
 */
package com.drararo.pay.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

public class LoadingDialog extends ProgressDialog {

    Context context;
    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate and replaces the layout ProgressDialog built there; it
        // uses the context kept by the constructor.
        setContentView(new ProgressBar(context));
    }

}
