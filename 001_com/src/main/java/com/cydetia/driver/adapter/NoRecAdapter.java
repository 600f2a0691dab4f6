/*
 * Supplies a list with exactly one row, inflated from the no_rec layout, whose text view shows the
 * string given to the constructor, so a list can show a single message where rows would otherwise
 * be.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetia.driver.R;

public class NoRecAdapter extends BaseAdapter {
    Context con;
    LayoutInflater inflater;
    String text;


    public NoRecAdapter(Context context,String text) {
        con = context;
        this.text=text;
    }

    @Override
    public int getCount() {

        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        // Every call inflates a fresh row and ignores the view passed in, so no row is reused; the
        // inflater is also looked up again each time.
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = inflater.inflate(R.layout.no_rec, viewgroup,
                false);
        TextView norec = itemView.findViewById(R.id.norec_tv);
        norec.setText(text);
        return itemView;

    }

}
