/*
 * Fills a list with the Label text of Position entries. It bolds the first case-insensitive
 * occurrence of the search text given at construction. Rows reuse their views through a holder
 * stored in the view's tag.
 */
package com.cydetia.spot.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavan.lib.ListView.Position;
import com.cydetia.spot.R;

import java.util.ArrayList;
import java.util.Locale;

public class CitySearch extends BaseAdapter {

    Context context;
    ArrayList<Position> arraylist;
    LayoutInflater inflater;
    Position pos;
    String searchTxt;

    public CitySearch(Activity context, ArrayList<Position> arraylist, String searchTxt) {
        this.context = context;
        this.arraylist = arraylist;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.searchTxt = searchTxt;
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public Position getItem(int position) {
        return arraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // pos is a shared field replaced on every call, so it holds only the row currently being
        // drawn.
        pos = arraylist.get(position);
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.city_search_spot, parent, false);
            holder.nameTv = view
                    .findViewById(R.id.txt_listCityitem);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String actualLabel = pos.Label;

        final SpannableStringBuilder sb = new SpannableStringBuilder();
        // A search text that is empty or only spaces leaves the label plain.
        if (searchTxt.length() > 0 && !searchTxt.trim().equals("")) {
            String label = actualLabel.toLowerCase(Locale.US);
            String filter = searchTxt.toLowerCase(Locale.US);

            // Indexes come from lowercased copies made with Locale.US and are applied to the
            // original label. For "New Delhi" and search "del", start is 4 and end is 7, so "Del"
            // is bolded.
            final int start = label.indexOf(filter);
            final int end = start + filter.length();

            // start is -1 when the text is absent, and the label is then appended with no span.
            if (start >= 0 && end >= 0) {
                if (start >= 0 && end >= 0) {
                    sb.append(actualLabel);
                    // Span to make the matched text bold
                    final StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
                    sb.setSpan(bss, start, end, 0);
                }
            } else
                sb.append(actualLabel);
        } else
            sb.append(actualLabel);

        holder.nameTv.setText(sb);
        return view;
    }

    /**
     * Caches the label view so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        TextView nameTv;
    }
}
