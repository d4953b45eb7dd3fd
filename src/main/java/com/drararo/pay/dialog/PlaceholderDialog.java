/*
 * A Dialog subclass that holds a package-visible content layout and has a protected constructor
 * taking no arguments.
 */
package com.drararo.pay.dialog;

import android.app.Dialog;
import android.widget.LinearLayout;

class PlaceholderDialog extends Dialog {

    LinearLayout content;
    protected PlaceholderDialog() {
        super(null);
    }
}
