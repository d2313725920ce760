/*
 * Supplies spinner rows from a list of MainCat items and labels each row with the item's getDname
 * value, not its category name. The closed spinner and the dropdown each have their own layout,
 * and rows are recycled through a ViewHolder kept in the view tag. Apart from that label, the row
 * handling is the same as in the category-name spinner adapter.
 */
package com.torbetro.gorakhpurpm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torbetro.gorakhpurpm.Model.MainCat;
import com.torbetro.gorakhpurpm.R;

import java.util.ArrayList;

public class CustomSpinnerAdapternew extends ArrayAdapter<MainCat> {

    Context context;

    private ArrayList<MainCat> items;

    public CustomSpinnerAdapternew(Context context, int textViewResourceId,
                                   ArrayList<MainCat> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count and the items come from the list reference given to the constructor, so later
        // changes to that list show up on the next query.
        return items.size();
    }

    @Override
    public MainCat getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0, so the id carries no information about the item.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        // Inflating only when there is no reusable view keeps one ViewHolder per row for as long
        // as the row exists.
        if (row == null) {
            row = inflater.inflate(R.layout.result_spinner_item, null);
            holder = new ViewHolder();

            holder.itemName = row.findViewById(R.id.tv_item_name);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        // The label is set on every call, so a recycled row does not keep the previous item's
        // name.
        holder.itemName.setText(items.get(position).getDname());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        if (row == null) {
            row = inflater.inflate(R.layout.convert_spinner_item, null);
            holder = new ViewHolder();

            // The dropdown layout has its own text view id, which is separate from the one used by
            // the closed spinner's row.
            holder.itemDropdown = row.findViewById(R.id.tv_item_name_drop_down);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        holder.itemDropdown.setText(items.get(position).getDname());
        return row;
    }

    /**
     * Each holder sets only the field that matches the method that created it: itemName in getView
     * and itemDropdown in getDropDownView.
     */
    private class ViewHolder {
        TextView itemName,itemDropdown;
    }

}
