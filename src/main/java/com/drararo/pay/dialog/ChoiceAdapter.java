/*
 * Feeds a list of choices into the grid of ChoiceDialog and draws each entry as a ChoiceItemView,
 * reusing a recycled cell when the grid passes one in.
 */
package com.drararo.pay.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

class ChoiceAdapter extends BaseAdapter{

    final ChoiceDialog dialog;

    public ChoiceAdapter(ChoiceDialog dialog, List items) {
        this.dialog = dialog;
        this.items = items;
    }

    private List items ;
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes the grid only hands back cells that this adapter created.
        ChoiceItemView itemView = (ChoiceItemView)convertView;
        if (itemView == null) { 
            itemView = new ChoiceItemView(this,dialog.context);
        }
        // Every entry is cast to String, so a non-String item throws ClassCastException; a null
        // entry passes the cast and prints as "null" because of the string concatenation.
        itemView.textView.setText(""+(String)items.get(position));
        return itemView;
    }
}
