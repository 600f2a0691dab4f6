/*
 * Renders booking rows for the driver, showing the booking or trip id, route, cab, booking and
 * pickup dates, trip type, and night pickup and drop flags. Each row opens RideDashPage for its
 * own booking. getView binds one BookingDetails from data per call and reuses row views through a
 * ViewHolder kept in the tag. As it binds, it writes the row's event type into the static
 * HomeActivity.ttg_event_type. The class also offers a CALL_PHONE permission check that asks the
 * host Activity for the permission, and a call action that goes ahead only once the permission is
 * granted.
 */
package com.cydetia.driver.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.velvavan.lib.EIDateFormat;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.RideDashPage;
import com.cydetia.driver.R;
import com.cydetia.driver.model.BookingDetails;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BookingAdapter extends BaseAdapter {

    Context context;
    List<BookingDetails> data;
    /**
     * Not set in the constructor; getView fetches it from the context whenever it inflates a new
     * row.
     */
    LayoutInflater inflater;
    /**
     * Holds the booking for the row currently being bound. Each getView call replaces it, so after
     * binding it only reflects the most recent row.
     */
    BookingDetails bookdetails;
    /**
     * date_difference receives the signed hour count from hoursDifference on each successful bind,
     * so it too reflects only the last row bound.
     */
    String date_difference, datenow;
    HashMap<String, String> resultp = new HashMap<String, String>();
    double current_latitude;
    double current_longitude;
    boolean flag;

    /**
     * Stores both arguments as given, with no copy of the list; getCount and getView read data
     * directly on every call.
     */
    public BookingAdapter(Context context, ArrayList<BookingDetails> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {

        // Reports no rows when there are no bookings.
        if (data.size() <= 0)
            return 0;

        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Any failure while binding is logged and the row is returned blank and not clickable. That
        // covers a null field or a pickup date in another format.
        try {

            // Cleared first so that if data.get throws, the field does not keep the previous row's
            // booking.
            bookdetails = null;

            bookdetails = data.get(position);

            ViewHolder viewHolder;

            // A new row is inflated and its child views are looked up once; a reused row gets the
            // same ViewHolder back from its tag.
            if (convertView == null) {

                viewHolder = new ViewHolder();
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated against parent without attaching, so the row keeps the list's layout
                // params.
                convertView = inflater.inflate(R.layout.booking_list_single_item, parent, false);

                viewHolder.adapter_tv_bkid = (TextView) convertView.findViewById(R.id.tv_bkid);
                viewHolder.adapter_tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                viewHolder.adapter_tv_route = (TextView) convertView.findViewById(R.id.adapter_tv_route);
                viewHolder.adapter_tvcabname = (TextView) convertView.findViewById(R.id.adapter_tvcabname);
                viewHolder.adapter_tvbookingdate = (TextView) convertView.findViewById(R.id.adapter_tvbookingdate);
                viewHolder.adapter_tvpickDay = (TextView) convertView.findViewById(R.id.adapter_tvpickDay);
                viewHolder.adapter_tvpickDate = (TextView) convertView.findViewById(R.id.adapter_tvpickDate);
                viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

                viewHolder.adapter_pickup_time = (TextView) convertView.findViewById(R.id.adapter_pickup_time);
                viewHolder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                viewHolder.btnCall = (Button) convertView.findViewById(R.id.btnCall);

                viewHolder.img_night_drop_on = (ImageView) convertView.findViewById(R.id.img_night_drop_on);
                viewHolder.img_night_drop_off = (ImageView) convertView.findViewById(R.id.img_night_drop_off);
                viewHolder.img_night_pickup_on = (ImageView) convertView.findViewById(R.id.img_night_pickup_on);
                viewHolder.img_night_pickup_off = (ImageView) convertView.findViewById(R.id.img_night_pickup_off);

                viewHolder.txt_trip = (TextView) convertView.findViewById(R.id.txt_trip);

                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A value of "1" marks a Flexxi trip, and the row then labels and shows bcb_id as a
            // trip id; any other value shows bkg_booking_id as a booking id. A null value throws
            // and leaves the row blank.
            String isFlexxi = bookdetails.getIs_flexxi().trim();

            if (isFlexxi.equalsIgnoreCase("1")) {

                viewHolder.txt_trip.setText(R.string.trip_id);
                viewHolder.adapter_tv_bkid.setText(bookdetails.getBcb_id());
            } else {
                viewHolder.txt_trip.setText(R.string.booking_id);
                viewHolder.adapter_tv_bkid.setText(bookdetails.getBkg_booking_id());
            }

            viewHolder.adapter_tv_route.setText(bookdetails.getBkg_route_name());
            viewHolder.adapter_tvcabname.setText(bookdetails.getCabname());
            viewHolder.adapter_tvbookingdate.setText(bookdetails.getBooking_time());
            viewHolder.adapter_tvpickDay.setText(bookdetails.getPickup_day());
            viewHolder.adapter_tvpickDate.setText(bookdetails.getPickup_date());

            viewHolder.adapter_pickup_time.setText(bookdetails.getStr_date_with_time());

            final String bkg_id = bookdetails.getBkg_id();
            // Captured per row so each row opens its own trip
            final String bcb_id = bookdetails.getBcb_id();
            String bkg_booking_id = bookdetails.getBkg_booking_id();
            String bkg_route_name = bookdetails.getBkg_route_name();
            final String bkg_night_drop_included = bookdetails.getBkg_night_drop_included();
            final String bkg_night_pickup_included = bookdetails.getBkg_night_pickup_included();
            String bkg_pickup_address = bookdetails.getBkg_pickup_address();
            String bkg_drop_address = bookdetails.getBkg_drop_address();
            String bkg_amount_due = bookdetails.getBkg_amount_due();
            String bkg_cab_name = bookdetails.getCabname();
            String bkg_contact_no = bookdetails.getBkg_contact_no();
            String bkg_user_email = bookdetails.getBkg_user_email();
            String bkg_user_name = bookdetails.getBkg_user_name();
            String bkg_trip_distance = bookdetails.getBkg_trip_distance();
            String bkg_trip_duration = bookdetails.getBkg_trip_duration();
            String bkg_user_lname = bookdetails.getBkg_user_lname();
            final String bkg_pickup_date = bookdetails.getBkg_pickup_date();
            String bkg_ride_start = bookdetails.getBkg_ride_start();
            // Static and written on every bind, so after a pass over the list it holds the event
            // type of whichever row getView handled last, which depends on scrolling.
            HomeActivity.ttg_event_type = bookdetails.getBkg_event_type();

            // Trimmed so that values with surrounding spaces still match the numeric codes
            // compared below.
            final String bkg_booking_type = bookdetails.getBkg_booking_type().trim();

            // Current time as text, parsed below with the same pattern as the pickup date.
            String current_date = EIDateFormat.DateToSQL(new Date());

            SimpleDateFormat time_sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // Both the pickup date and the current date string must match "yyyy-MM-dd HH:mm:ss".
            // Otherwise ParseException leaves this row blank and not clickable.
            Date pickup_time = time_sdf.parse(bkg_pickup_date);
            Date current_time = time_sdf.parse(current_date);

            String pickup = time_sdf.format(pickup_time);
            String current = time_sdf.format(current_time);

            Date pickup_date = time_sdf.parse(pickup);
            Date c_date = time_sdf.parse(current);

            // Signed whole hours until pickup: a pickup at 10:30 with the time now 08:00 gives
            // "2", and a pickup already 90 minutes past gives "-1".
            date_difference = hoursDifference(pickup_date, c_date);

            // Codes 1 to 4 pick a label only for non-Flexxi bookings, and code 6 or a Flexxi flag
            // always shows FLEXXI. Any other code leaves tv_type unchanged; for example, code 5
            // with isFlexxi "0" sets nothing.
            if (bkg_booking_type.equalsIgnoreCase("1") && !isFlexxi.equalsIgnoreCase("1")) {
                viewHolder.tv_type.setText("One-way".toUpperCase());
            } else if (bkg_booking_type.equalsIgnoreCase("2") && !isFlexxi.equalsIgnoreCase("1")) {
                viewHolder.tv_type.setText("Return".toUpperCase());
            } else if (bkg_booking_type.equalsIgnoreCase("3") && !isFlexxi.equalsIgnoreCase("1")) {
                viewHolder.tv_type.setText("Multi-City".toUpperCase());
            } else if (bkg_booking_type.equalsIgnoreCase("4") && !isFlexxi.equalsIgnoreCase("1")) {
                viewHolder.tv_type.setText("Airport Transfer".toUpperCase());
            } else if (bkg_booking_type.equalsIgnoreCase("6") || isFlexxi.equalsIgnoreCase("1")) {
                viewHolder.tv_type.setText("Flexxi".toUpperCase());
            }

            // For each flag, exactly one of the on and off icons is visible. Only the string "1"
            // counts as included, and a null flag throws into the catch block.
            if (bkg_night_pickup_included.equals("1")) {

                viewHolder.img_night_pickup_on.setVisibility(View.VISIBLE);
                viewHolder.img_night_pickup_off.setVisibility(View.GONE);

            } else {
                viewHolder.img_night_pickup_on.setVisibility(View.GONE);
                viewHolder.img_night_pickup_off.setVisibility(View.VISIBLE);
            }

            if (bkg_night_drop_included.equals("1")) {

                viewHolder.img_night_drop_on.setVisibility(View.VISIBLE);
                viewHolder.img_night_drop_off.setVisibility(View.GONE);

            } else {
                viewHolder.img_night_drop_on.setVisibility(View.GONE);
                viewHolder.img_night_drop_off.setVisibility(View.VISIBLE);
            }

            // The listener is replaced on every bind, so a recycled row never keeps the previous
            // booking's target.
            viewHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both branches start RideDashPage with the same two extras, bkg_id and
                    // bcb_id, taken from this row.
                    if (bkg_booking_type.equalsIgnoreCase("6") || isFlexxi.equalsIgnoreCase("1")) {

                        Intent intent = new Intent(context, RideDashPage.class);
                        intent.putExtra("bkg_id", bkg_id);
                        intent.putExtra("bcb_id", bcb_id);
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, RideDashPage.class);
                        intent.putExtra("bkg_id", bkg_id);
                        intent.putExtra("bcb_id", bcb_id);
                        context.startActivity(intent);
                    }
                }
            });

        } catch (Exception ex) {
            GLogger.error(ex);
            ex.printStackTrace();
            // convertView is null here only when the failure came before a row was inflated; in
            // that case nothing is reset and null is returned.
            if (convertView != null) {
                // Resets every text field and hides all four icons, so a recycled row does not
                // show the earlier booking's data.
                ViewHolder failedHolder = (ViewHolder) convertView.getTag();
                failedHolder.ll_parent.setOnClickListener(null);
                failedHolder.txt_trip.setText("");
                failedHolder.adapter_tv_bkid.setText("");
                failedHolder.adapter_tv_route.setText("");
                failedHolder.adapter_tvcabname.setText("");
                failedHolder.adapter_tvbookingdate.setText("");
                failedHolder.adapter_tvpickDay.setText("");
                failedHolder.adapter_tvpickDate.setText("");
                failedHolder.adapter_pickup_time.setText("");
                failedHolder.tv_type.setText("");
                failedHolder.img_night_pickup_on.setVisibility(View.GONE);
                failedHolder.img_night_pickup_off.setVisibility(View.GONE);
                failedHolder.img_night_drop_on.setVisibility(View.GONE);
                failedHolder.img_night_drop_off.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    // Whole hours from date2 to date1, as text
    private String hoursDifference(Date date1, Date date2) {
        // Integer division truncates toward zero: a difference of 9,000,000 ms gives 2 hours, and
        // -5,400,000 ms gives -1.
        long result = ((date1.getTime() - date2.getTime()) / (3600 * 1000));

        // Either branch returns result unchanged; a negative value means date1 is earlier than
        // date2.
        if ((date1.getTime()) < (date2.getTime())) {
            return Long.toString(result);
        } else {
            return Long.toString(result);
        }

    }

    /**
     * Checks CALL_PHONE on the context. If it is not granted, the method asks for it with request
     * code 1 and returns false at once, so the grant result arrives later in the host Activity's
     * onRequestPermissionsResult. Context.checkSelfPermission exists from API 23.
     */
    public boolean isPermissionGranted() {
        if (context.checkSelfPermission(Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.v("TAG", "Permission is granted");
            return true;
        } else {
            Log.v("TAG", "Permission is revoked");
            // The cast needs context to be an Activity; any other Context throws
            // ClassCastException.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
            return false;
        }
    }

    /**
     * Starts a direct call to the number held in phone when CALL_PHONE is already granted;
     * otherwise it returns without asking for the permission or reporting anything.
     */
    public void call_action() {
        String phone = "0000000000";
        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        context.startActivity(phoneIntent);
    }

    /**
     * Holds the row's child views, found once per inflated row and reused through the view tag.
     */
    private static class ViewHolder {

        TextView adapter_tv_bkid, adapter_tv_status, adapter_tv_route, adapter_tvcabname, adapter_tvbookingdate, adapter_tvpickDay, adapter_tvpickDate, adapter_pickup_time, tv_type, txt_trip;
        LinearLayout ll_parent, ll_Custcall;
        ImageView img_night_drop_on, img_night_drop_off, img_night_pickup_off, img_night_pickup_on;
        Button btnCall;

    }

}
