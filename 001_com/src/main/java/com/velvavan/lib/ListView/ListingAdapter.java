package com.velvavan.lib.ListView;

import android.app.Activity;

import com.cydetia.driver.adapter.LanguageAdapater;

import java.util.ArrayList;

/**
 * Checkbox list of Position rows: the app's LanguageAdapater under the name the list screens use.
 */
public class ListingAdapter extends LanguageAdapater {

    public ListingAdapter(Activity context, ArrayList<Position> data) {
        super(context, data);
    }
}
