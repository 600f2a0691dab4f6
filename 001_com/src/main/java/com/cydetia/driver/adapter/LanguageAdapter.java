/*
 * Shows one row per DriverTracking entry with its language text; tapping the text opens the
 * entry's URL through an ACTION_VIEW intent, leaving the choice of app to the system. Rows are
 * recycled through a ViewHolder that caches the single text view.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.R;
import com.cydetia.driver.model.DriverTracking;

import java.util.ArrayList;
import java.util.List;

public class LanguageAdapter extends BaseAdapter {

    Context context;

    /**
     * The caller's list as passed; row positions index straight into it.
     */
    List<DriverTracking> data;
    private DriverTracking driverTracking;
    private LayoutInflater inflater;

    public LanguageAdapter(Context context, ArrayList<DriverTracking> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        try {
            driverTracking = null;
            driverTracking = data.get(position);

            // The holder is created and tagged only for newly inflated views; recycled ones reuse
            // it.
            if (convertView == null) {
                holder = new ViewHolder();
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.list_item, parent, false);

                holder.tvLang = (TextView) convertView
                        .findViewById(R.id.tvLang);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvLang.setText(driverTracking.getLang());
            // Captured as a final local so the listener opens this row's URL even after the shared
            // driverTracking field moves on.
            final String urlvideo = driverTracking.getUrl();

            // Set on every bind, replacing the listener a recycled view had for its previous
            // entry.
            holder.tvLang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(urlvideo)));
                    Log.i("Video", "Video Playing....");



                }
            });


        } catch (Exception e) {
            // Any binding failure, such as an out-of-range position, is logged and the current
            // convertView is returned.
            GLogger.error(e);
            e.printStackTrace();
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView tvLang;
    }
}
