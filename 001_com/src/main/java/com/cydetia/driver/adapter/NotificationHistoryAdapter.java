/*
 * Displays notification records, one row for each entry of the list handed to the constructor.
 * getView fills a row's title, message, banner image and relative creation time from the record at
 * that position, and hides any field whose value is null or empty. Row views are reused through a
 * ViewHolder stored as the view's tag, and the banner image is fetched with Picasso from the
 * record's image URL.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.R;
import com.cydetia.driver.model.NotificationDataModel;
import com.cydetia.driver.utils.TimeAgo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationHistoryAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's list is kept by reference, so the count and rows follow any change the caller
     * makes to it once the adapter is notified.
     */
    ArrayList<NotificationDataModel> notificationList;
    private LayoutInflater inflater;

    public NotificationHistoryAdapter(final Context context, final ArrayList<NotificationDataModel> notificationList) {
        this.context = context;
        this.notificationList = notificationList;
    }

    @Override
    public int getCount() {
        return notificationList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position, so code that needs a record
        // reads it from the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder;
            // A reused view already carries its ViewHolder in the tag, so only a new view inflates
            // the layout and looks up the four child views.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_notification_history, parent, false);
                viewHolder.tvCreateDate = convertView.findViewById(R.id.tv_create_date);
                viewHolder.tvTitle = convertView.findViewById(R.id.tv_notification_title);
                viewHolder.tvMessage = convertView.findViewById(R.id.tv_notification_message);
                viewHolder.imgBanner = convertView.findViewById(R.id.img_banner);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each field is shown only when it has a value; the else branch hides it, which also
            // matters on reused rows, because they would otherwise keep the previous record's text
            // and visibility.
            if ((notificationList.get(position).getTitle() != null && !TextUtils.isEmpty(notificationList.get(position).getTitle()))) {
                viewHolder.tvTitle.setText(notificationList.get(position).getTitle());
                viewHolder.tvTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvTitle.setVisibility(View.GONE);
            }

            if ((notificationList.get(position).getMessage() != null && !TextUtils.isEmpty(notificationList.get(position).getMessage()))) {
                viewHolder.tvMessage.setText(notificationList.get(position).getMessage());
                viewHolder.tvMessage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvMessage.setVisibility(View.GONE);
            }

            if ((notificationList.get(position).getImgURL() != null && !TextUtils.isEmpty(notificationList.get(position).getImgURL()))) {
                // Picasso loads the image in the background and places it in the banner view when
                // it arrives.
                Picasso.get().load(notificationList.get(position).getImgURL()).into(viewHolder.imgBanner);
                viewHolder.imgBanner.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgBanner.setVisibility(View.GONE);
            }

            if ((notificationList.get(position).getTimeMilliseconds() != null && !TextUtils.isEmpty(notificationList.get(position).getTimeMilliseconds().toString()))) {
                // TimeAgo.getTimeAgo turns the stored milliseconds into relative text for the date
                // label.
                viewHolder.tvCreateDate.setText(TimeAgo.getTimeAgo(notificationList.get(position).getTimeMilliseconds()));
                viewHolder.tvCreateDate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvCreateDate.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();

        }
        return convertView;
    }
    /**
     * Holds the row's child views so they are looked up once for each inflated view rather than on
     * every bind.
     */
    private static class ViewHolder {
        ImageView imgBanner;
        TextView tvTitle, tvCreateDate, tvMessage;

    }
}
