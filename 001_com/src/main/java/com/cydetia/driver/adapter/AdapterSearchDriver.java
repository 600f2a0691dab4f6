/*
 * Shows a list of Driver objects as single-line rows, each giving the driver's name followed by
 * the primary contact number in brackets. The list passed in is kept by reference, getItem returns
 * the Driver at a position, and row ids equal positions. Rows are recycled through a ViewHolder
 * stored in the view's tag.
 */
package com.cydetia.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetia.driver.R;

import gozo.com.driver.Driver;

import java.util.List;

public class AdapterSearchDriver extends BaseAdapter {

    Context context;
    List<Driver> driverList;


    public AdapterSearchDriver(Activity context, List<Driver> modals) {
        this.context = context;
        this.driverList = modals;
        inflter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return driverList.size();
    }

    public Driver getItem(int i) {
        return driverList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    private static class ViewHolder {

        TextView txt_listDriverItem;

    }

    LayoutInflater inflter;
    @Override
    public View getView(int pos, View view, ViewGroup parent) {

        Driver item = driverList.get(pos);
        ViewHolder viewHolder;
        View convertView;

        if (view == null) {
            viewHolder = new ViewHolder();
            inflter = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false lets the row take layout params from the list
            // without being added to it.
            convertView = inflter.inflate(R.layout.driver_adapter_list_item, parent, false);
            viewHolder.txt_listDriverItem = (TextView) convertView.findViewById(R.id.txt_listDriverItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            convertView = view;
        }

        // For a driver named A with number 123 the row reads "A (123)". A Driver whose
        // getPrimaryContact returns null makes this line throw.
        viewHolder.txt_listDriverItem.setText(item.getName()+" ("+item.getPrimaryContact().getNumber()+")");
        return convertView;
    }
}
