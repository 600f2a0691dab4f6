package com.cydetia.driver.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Suggests the given names (the profile's state list) for an AutoCompleteTextView, one row of the
 * given layout each.
 */
public class AutoCompleteTextAdapter extends ArrayAdapter<String> {

    public AutoCompleteTextAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
