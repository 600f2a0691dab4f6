/*
 * Provides a list with exactly one row, which shows the text passed to the constructor in the
 * norec_tv view.
 */
package com.cydetia.spot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetia.spot.R;

public class NoRecAdapter extends BaseAdapter {
    Context con;
    LayoutInflater inflater;
    String text;

    public NoRecAdapter(Context c, String text) {
        con = c;
        this.text = text;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // There is no backing data, so no item object is returned and the id is always 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView;
        inflater = (LayoutInflater) con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is ignored and a new row is inflated on every call; with a count of 1 that
        // is a single view per refresh.
        gridView = inflater.inflate(R.layout.no_rec_spot, parent, false);
        TextView tv = (TextView) gridView.findViewById(R.id.norec_tv);
        tv.setText(text);

        return gridView;
    }

}
