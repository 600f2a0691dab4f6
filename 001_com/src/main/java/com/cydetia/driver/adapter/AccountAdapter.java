/*
 * Binds a list of BookingDetails to rows of adapter_account, each showing the entry's transaction
 * date and its bonus amount. getView reuses rows through a ViewHolder kept in the row's tag, then
 * reads the booking at the given position from items.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavan.lib.EIDateFormat;
import com.cydetia.driver.R;
import com.cydetia.driver.model.BookingDetails;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter  {

    private final LayoutInflater inflater;
    /**
     * Held by reference from the constructor, not copied, so getCount follows this list's size at
     * each call.
     */
    ArrayList<BookingDetails> items;
    Context context;
    int listpos;
    String rs = "\u20B9";

    static class ViewHolder {
        TextView tv_date;
        TextView tv_bkids;
        TextView tv_amount;
    }

    public AccountAdapter(Context context, ArrayList<BookingDetails> item) {

        this.items = item;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {

        {
            return items.size();
        }
    }

    public Object getItem(int position) {
        return null;
    }


    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View rowView = null;
        final ViewHolder holder;
        if (view == null) {

            holder = new ViewHolder();
            // With a null root, the inflater does not apply the layout_ attributes of the row's
            // root view.
            rowView = inflater.inflate(R.layout.adapter_account, null);

            holder.tv_date = (TextView) rowView.findViewById(R.id.tv_date);
            holder.tv_bkids = (TextView) rowView.findViewById(R.id.tv_bkids);
            holder.tv_amount = (TextView) rowView.findViewById(R.id.tv_des);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            rowView = view;
        }

        final BookingDetails dl = items.get(position);
       // Converts the stored transaction timestamp from yyyy-MM-dd HH:mm:ss to dd-MM-yyyy,
       // dropping the time of day.
       String mdatefrmt = EIDateFormat.format(dl.getDrv_trans_date(), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy");

        holder.tv_date.setText(mdatefrmt);
        // The amount is shown after the currency sign held in rs, with no number formatting of its
        // own.
        holder.tv_amount.setText(rs+dl.getDrv_bonus_amount());


        return rowView;
    }
}
