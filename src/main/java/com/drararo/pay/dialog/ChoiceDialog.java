/*
 * Shows a titleless popup grid of choices that closes on an outside tap. ChoiceAdapter draws the
 * entries, and ItemClickListener records the tapped index, dismisses the dialog and copies the
 * chosen entry into the target view passed in here.
 */
package com.drararo.pay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.drararo.pay.data.DensityUtil;

import java.util.List;

/**
 *选择的对话框
 */
class ChoiceDialog extends Dialog {
    /**
     * Written by ItemClickListener just before the dialog closes; it keeps Java's default of 0
     * until something is picked.
     */
    int selectedIndex;
    /**
     * Kept so ChoiceAdapter can build item views with the same context.
     */
    Context context;

    public ChoiceDialog(Context context, List items, View target) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        GridView grid = new GridView(context);
        grid.setBackgroundColor(Color.WHITE);
        grid.setSelector(android.R.color.transparent);
        grid.setColumnWidth(DensityUtil.dpToPx(context, 50));
        grid.setHorizontalSpacing(2);
        grid.setVerticalSpacing(2);
        int size = items.size();
        // Columns are capped at four: 3 items give 3 columns in one row, and 7 items give 4
        // columns over two rows.
        if ( size < 4) {
            grid.setNumColumns(size);
        } else {
            grid.setNumColumns(4);
        }
        // The wrap-content wrapper sizes the dialog content to the grid rather than to the full
        // window.
        LinearLayout contennt = new LinearLayout(context);
        contennt.setBackgroundColor(Color.rgb(115, 85, 47));
        contennt.addView(grid,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(contennt);
        // The adapter and click listener both receive this dialog: the adapter reads its context,
        // and the listener writes selectedIndex.
        grid.setAdapter(new ChoiceAdapter(this, items));
        grid.setOnItemClickListener(new ItemClickListener(this, target));
    }

}
