/*
 * Handles a tap in ChoiceDialog's grid. It stores the tapped position, closes the dialog, and
 * writes the adapter's item at that position into the target view.
 */
package com.drararo.pay.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final ChoiceDialog dialog;
    final View target;

    ItemClickListener(ChoiceDialog dialog, View target) {
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The index is stored before dismissing, so code reacting to the close can already read
        // it. The target must be a TextView or the cast below throws, and it receives the item's
        // toString, without the "元" suffix the cell shows.
        dialog.selectedIndex = position;
        dialog.dismiss();
        ((TextView)target).setText(parent.getAdapter().getItem(position).toString());
    }

}
