/*
 * Builds one grid cell for ChoiceDialog, which is a centered blue horizontal row. The row holds
 * the choice text followed by a fixed "元" label, both in white at 20sp.
 */
package com.drararo.pay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChoiceItemView extends LinearLayout {
   /**
    * The adapter that created this cell.
    */
   final ChoiceAdapter adapter;
   /**
    * Package-visible so ChoiceAdapter.getView can rewrite the text on recycled cells.
    */
   TextView textView;
    public ChoiceItemView(ChoiceAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The colour is ARGB with full alpha, the same blue as the ConfirmDialog panel.
        setBackgroundColor(0xFF49AAEE);
        LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        textView.setTextColor(Color.WHITE);
        addView(textView,mparams);
        LinearLayout.LayoutParams mparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView symbolView = new TextView(context);
        symbolView.setGravity(Gravity.CENTER);
        symbolView.setTextSize(20);
        symbolView.setTextColor(Color.WHITE);
        // The suffix is constant, so choices should be bare amounts; an entry "10" appears as
        // "10元".
        symbolView.setText("元");
        addView(symbolView, mparams2);
        
    }

}
