package com.velvavan.lib.ListView;

import android.app.Activity;
import android.widget.CompoundButton;

import com.cydetia.driver.adapter.LanguageAdapater;

import java.util.ArrayList;

/**
 * Checkbox list of Position rows: the app's LanguageAdapater under the name the list screens use.
 * The screens pass rows in and read the choice back through each row's ischeckedflag
 * (getcheckedposition), so a row starts checked by that flag and a tap writes it back.
 */
public class ListingAdapter extends LanguageAdapater {

    private final ArrayList<Position> rows;

    public ListingAdapter(Activity context, ArrayList<Position> data) {
        super(context, data);
        rows = data;
        for (int i = 0; i < data.size(); i++) {
            mCheckStates.put(i, data.get(i).ischeckedflag);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        rows.get((Integer) buttonView.getTag()).ischeckedflag = isChecked;
    }
}
