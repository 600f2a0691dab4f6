/*
 * Backs an autocomplete field with vendors from a BookingDAO list, showing each vendor name in a
 * spinner-style row. The filter matches the typed text against a copy of the list taken at
 * construction, so every search starts from the full original set. It then clears the adapter and
 * adds the matches. Item ids are the vendor ids parsed as numbers, and a chosen item is turned
 * back into text as its vendor name.
 */
package com.cydetia.spot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cydetia.spot.R;
import com.cydetia.spot.model.BookingDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VendorAutocompleteAdapter extends ArrayAdapter<BookingDAO> implements Filterable
{
    Context context;
    int resource, textViewResourceId;
    List<BookingDAO> itemscab, tempItems;
    List<BookingDAO> suggestions;

    public VendorAutocompleteAdapter(Context context, int resource, int textViewResourceId, List<BookingDAO> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.itemscab = items;
        // tempItems is the search source for every filter run; suggestions holds the latest
        // matches.
        tempItems = new ArrayList<BookingDAO>(itemscab);
        suggestions = new ArrayList<BookingDAO>();
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    @Override
    public BookingDAO getItem(int position) {
        BookingDAO product = itemscab.get(position);
        // getItem parses the vendor id as an int, so a vendor id that is not a whole number makes
        // it throw NumberFormatException.
        int pid = Integer.parseInt(product.getVendor_id());
            return product;
    }

    @Override
    public long getItemId(int position) {
        BookingDAO product = itemscab.get(position);
        // The same rule holds for ids: the vendor id must parse as a long.
        return Long.parseLong(product.getVendor_id());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.simple_spinner_layout, parent, false);
        }
        BookingDAO product = itemscab.get(position);
        if (product != null) {
            TextView tvname = (TextView) convertView.findViewById(R.id.textview_vnd);
            if (tvname != null) {
                tvname.setText(product.getVendor_name());
            }
        }
        return convertView;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The selected vendor's name is the text the field receives.
            String str = ((BookingDAO)resultValue).getVendor_name();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if(constraint != null) {
                // A fresh suggestions list is built on every filter run.
                suggestions = new ArrayList<BookingDAO>();
                for (BookingDAO people : tempItems) {
                    // Uses a case-insensitive substring match under Locale.ENGLISH, so "ram"
                    // matches "Sriram Travels".
                    if(people.getVendor_name().toLowerCase(Locale.ENGLISH).contains(constraint.toString().toLowerCase(Locale.ENGLISH))){
                        suggestions.add(people);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields empty results with a count of 0, which publishResults
                // ignores.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<BookingDAO> filterList = (ArrayList<BookingDAO>) results.values;
            // The shown list is replaced only when there is at least one match; with none, the
            // previous rows stay.
            if(results != null && results.count > 0) {
                clear();
                for (BookingDAO people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
