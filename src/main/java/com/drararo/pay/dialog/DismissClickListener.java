/*
 * Click handler for the ConfirmDialog button: it cancels the dialog, which runs any cancel
 * listener and then dismisses it.
 */
package com.drararo.pay.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;
    DismissClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.cancel();
    }

}
