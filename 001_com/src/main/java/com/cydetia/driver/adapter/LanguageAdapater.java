/*
 * Lists Position entries as rows labelled "Name :" plus the entry's label, each with a checkbox.
 * Checkbox states are kept by row index in mCheckStates, written by taps through onCheckedChanged
 * and by setChecked or toggle, and read back on each bind. getcheckedposition instead collects
 * entries by their own ischeckedflag field.
 */
package com.cydetia.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvavan.lib.ListView.Position;
import com.cydetia.driver.R;

import java.util.ArrayList;

public class LanguageAdapater extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    Context context;
    LayoutInflater mInflater;
    ArrayList<Position> data, checkedposition = new ArrayList<Position>();
    Position contactdata;
    TextView tv1;
    /**
     * Keyed by row position; positions never set read as unchecked.
     */
    public SparseBooleanArray mCheckStates;
    CheckBox cb;
    ArrayList<Position> arraylist;

    TextView tv;

    public LanguageAdapater(Activity context, ArrayList<Position> data) {
        this.context = context;
        this.data = data;
        this.arraylist = data;
        mCheckStates = new SparseBooleanArray(data.size());

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the boxed position index rather than the entry.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        contactdata = null;
        contactdata = data.get(position);
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.adapter_contact, null);
        }

        TextView name = (TextView) convertView.findViewById(R.id.contact_name);
        tv1 = (TextView) convertView.findViewById(R.id.phone_number);
        cb = (CheckBox) convertView.findViewById(R.id.checkBox_id);


        name.setText("Name :" + contactdata.getLabel());


        // The tag is set before setChecked because a recycled box still has this adapter as its
        // listener, and the callback it fires writes to the position in the tag.
        cb.setTag(position);
        cb.setChecked(mCheckStates.get(position, false));
        cb.setOnCheckedChangeListener(this);

        return convertView;
    }

    public boolean isChecked(int position) {
        return mCheckStates.get(position, false);
    }

    /**
     * Stores the state and refreshes every row so the visible boxes match.
     */
    public void setChecked(int position, boolean isChecked) {
        mCheckStates.put(position, isChecked);
        System.out.println("hello...........");
        notifyDataSetChanged();

    }

    /**
     * A position never set reads false, so the first toggle makes it true.
     */
    public void toggle(int position) {
        setChecked(position, !isChecked(position));

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mCheckStates.put((Integer) buttonView.getTag(), isChecked);

    }


    /**
     * Rebuilds the same list object on each call, so a list returned earlier changes with the next
     * call.
     */
    public ArrayList<Position> getcheckedposition() {
        checkedposition.clear();           // clear out any old results

        for (Position item : arraylist) {
            if (item.ischeckedflag) {
                checkedposition.add(item);
            } else {
                checkedposition.remove(item);
            }
        }
        return checkedposition;
    }
}
