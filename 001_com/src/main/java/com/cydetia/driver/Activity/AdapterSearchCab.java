/*
 * Feeds a list of Cab objects to a list view, one row per cab, each showing the model followed by
 * the number in parentheses. getView reuses recycled rows through a ViewHolder kept in the view's
 * tag, so the TextView lookup happens only when a row is first inflated.
 */
package com.cydetia.driver.Activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetia.driver.R;

import gozo.com.cab.Cab;

import java.util.List;

public class AdapterSearchCab extends BaseAdapter {
	List<Cab> cabList;
    Context context;
    LayoutInflater inflater;
    
    public AdapterSearchCab(Activity context, List<Cab> listCab) {
        this.context = context;
        this.cabList = listCab;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cabList.size();
    }

    @Override
    public Cab getItem(int position) {
        return cabList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift if items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	Cab rowItem = getItem(position);
    	
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.cab_adapter_list_item, parent, false);
            holder.txt_listCabItem = (TextView) convertView
                    .findViewById(R.id.txt_listCabItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For example, model "Sedan" with number "AB1234" displays as "Sedan (AB1234)".
        holder.txt_listCabItem.setText(rowItem.getModel()+" ("+rowItem.getNumber()+")");

        return convertView;
    }

    private static class ViewHolder {
        TextView txt_listCabItem;
    }
}
