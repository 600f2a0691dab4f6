/*
 * A RecyclerView adapter that shows the driver's bookings as cards, one per Booking in the list
 * passed to the constructor. onBindViewHolder fills each card from its Booking: the ids, route,
 * cab, dates, status label, trip type and night pickup and drop icons. It also sets click handlers
 * that place a call to the customer, request destination notes, open the booking's web page, or
 * open RideDashPage for the trip. Opening the trip page depends on trip type, the row's bind
 * position and the hours until pickup, as worked out in activeTripAction and hoursDifference. The
 * fields bookdetails, time_difference and time_toast are shared by every row and by the click
 * handlers, so each bind or click overwrites them.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavan.lib.EIDateFormat;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.Activity.CurrentBookingListActivity;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.Activity.RideDashPage;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.R;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.destinationNote.DestinationNotesUtils;

import gozo.com.booking.Booking;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CurrentBookingAdapter extends RecyclerView.Adapter<CurrentBookingAdapter.CustomViewHolder> {

    private Context context;
    private ArrayList<Booking> data;
    /**
     * Booking most recently bound or clicked; onBindViewHolder reassigns it for every row and the
     * row click handler reassigns it again, so it never stays tied to one card.
     */
    Booking bookdetails;
    /**
     * Whole hours from now until pickup as a decimal string, written by both onBindViewHolder and
     * activeTripAction; activeTripAction parses it back to an int.
     */
    String time_difference;
    /**
     * Pickup time text for the "Pick-up at:" toast, set from the pickup date just before a row
     * click decides whether to show it.
     */
    String time_toast;

    public CurrentBookingAdapter(Context context, ArrayList<Booking> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With no parent passed to inflate, the layout's root layout attributes are not applied,
        // so full width and content height are set by hand on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.booking_list_single_item, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        CustomViewHolder customViewHolder = new CustomViewHolder(view);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder customViewHolder, int i) {

        bookdetails = null;

        // The holder's adapter position is used here, while the click handlers below keep the
        // bind-time index i as position.
        bookdetails = data.get(customViewHolder.getAdapterPosition());

        // An exception anywhere in binding is logged and ends binding of this row. The row's
        // click listeners and the type and night texts are then cleared.
        try {
            final int position = i;
            // A trimmed value of "1" marks a Flexxi booking: its card shows the trip id under the
            // trip-id label, and any other value shows the booking id under the booking-id label.
            // A null value throws here and lands in the catch below.
            final String  isFlexxi= bookdetails.getIsFlexxi().trim();
            if(isFlexxi.equalsIgnoreCase("1")) {
                customViewHolder.txt_trip.setText(R.string.trip_id);
                customViewHolder.adapter_tv_bkid.setText(bookdetails.getTripId());
            } else{
                customViewHolder.txt_trip.setText(R.string.booking_id);
                customViewHolder.adapter_tv_bkid.setText (bookdetails.getBookingId());
            }
            customViewHolder.adapter_tv_route.setText(bookdetails.getRouteName());

            customViewHolder.adapter_tvcabname.setText(bookdetails.getAssignedCabModel());

            customViewHolder.adapter_tvbookingdate.setText(bookdetails.getBookingCreatedOn());

            EIDateFormat.SQLtoISTDate(bookdetails.getPickupDate());
            // The pickup date must be in "yyyy-MM-dd HH:mm:ss" form; the same value gives a
            // weekday name such as "Monday" and a date such as "March 05 , 2024".
            String pickDay = EIDateFormat.format(bookdetails.getPickupDate(), "yyyy-MM-dd HH:mm:ss", "EEEE");
            customViewHolder.adapter_tvpickDay.setText(pickDay);
            String pickDate = EIDateFormat.format(bookdetails.getPickupDate(), "yyyy-MM-dd HH:mm:ss", "MMMM dd , yyyy");
            customViewHolder.adapter_tvpickDate.setText(pickDate);

            customViewHolder.adapter_pickup_time.setText(bookdetails.getPickupTime());

            // Only the row bound at position 0 can show the call button; every other row hides it.
            if(position==0){

                String pickupDateTime = bookdetails.getPickupDate();
                SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                Date pickUpdate = simpleDateFormat.parse(pickupDateTime);

                // Show the call button once pickup is within three hours
                long currentpickupTime = System.currentTimeMillis() + 180 * 60 * 1000;

                // The button shows when pickup is no more than three hours ahead or has already
                // passed. For example, pickup at 14:00 and now 11:30 gives now plus 3 h = 14:30,
                // which is at or after 14:00, so the button shows. At 10:30, now plus 3 h = 13:30,
                // so it is hidden.
                if(currentpickupTime>=pickUpdate.getTime()){
                    customViewHolder.btnCall.setVisibility(View.VISIBLE);
                }else{
                    customViewHolder.btnCall.setVisibility(View.GONE);
                }
            }else{
                customViewHolder.btnCall.setVisibility(View.GONE);
            }

            // The overdue value selects one of three mutually exclusive labels: "1" shows and
            // blinks the over-date label, "2" the trip-start label, and any other value the soon
            // label. The other two are hidden each time, so a recycled card never keeps a stale
            // label.
            if(bookdetails.getIsOverDue().equalsIgnoreCase("1")){
                customViewHolder.isOverDate.setVisibility(View.VISIBLE);
                customViewHolder.txt_Soon.setVisibility(View.GONE);
                customViewHolder.txt_trip_start.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
                customViewHolder.isOverDate.startAnimation(anim);


            }else if(bookdetails.getIsOverDue().equalsIgnoreCase("2")){
                customViewHolder.isOverDate.setVisibility(View.GONE);
                customViewHolder.txt_Soon.setVisibility(View.GONE);
                customViewHolder.txt_trip_start.setVisibility(View.VISIBLE);

                Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
                customViewHolder.txt_trip_start.startAnimation(anim);

            }else{

                customViewHolder.txt_Soon.setVisibility(View.VISIBLE);
                customViewHolder.isOverDate.setVisibility(View.GONE);
                customViewHolder.txt_trip_start.setVisibility(View.GONE);

                Animation anim = AnimationUtils.loadAnimation(context, R.anim.blink);
                customViewHolder.txt_Soon.startAnimation(anim);
            }


            final String bkg_id = String.valueOf(bookdetails.getId());

            // Prefixing with "" turns the fare value into a string whatever its type; a null value
            // becomes "null", which is then shown as not included. A null cab rate or fare throws
            // and ends the bind in the catch.
            final String nightDrop_included = ""+bookdetails.getCabRate().getFare().getNightDropIncluded();
            final String nightPick_included = ""+bookdetails.getCabRate().getFare().getNightPickupIncluded();
            final String bkg_pickup_date = bookdetails.getPickupDate();

            // Static field on HomeActivity, overwritten on each bind, so it holds the last event
            // of whichever row was bound most recently, not necessarily the first.
            HomeActivity.ttg_event_type = ""+bookdetails.getLastEvent();
            final String bkg_booking_type = bookdetails.getTripType().trim();

            // Now and the pickup date are both passed through the same pattern, which drops
            // sub-second precision. If DateToSQL's output did not match the pattern, parse would
            // throw and the bind would end in the catch.
            final String time_now = EIDateFormat.DateToSQL(new Date());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date bookingPickDate = dateFormat.parse(bkg_pickup_date);

            Date currReviewDate = dateFormat.parse(time_now);
            Date startHomeDate = dateFormat.parse(dateFormat.format(bookingPickDate));
            Date endHomeDate = dateFormat.parse(dateFormat.format(currReviewDate));

            // The result is not used within the bind itself; it only updates the shared field.
            time_difference = hoursDifference(startHomeDate, endHomeDate);

            // Types 1 to 4 get their own label only when the booking is not Flexxi. Type 6 or a
            // Flexxi flag shows the Flexxi label. Any other type leaves the label text unchanged.
            if(bkg_booking_type.equalsIgnoreCase("1") && !isFlexxi.equalsIgnoreCase("1")){
                customViewHolder.tv_type.setText("One-way".toUpperCase());
            } else if(bkg_booking_type.equalsIgnoreCase("2") && !isFlexxi.equalsIgnoreCase("1")){
                customViewHolder.tv_type.setText("Return".toUpperCase());
            } else if(bkg_booking_type.equalsIgnoreCase("3") && !isFlexxi.equalsIgnoreCase("1")){
                customViewHolder.tv_type.setText("Multi-City".toUpperCase());
            } else if(bkg_booking_type.equalsIgnoreCase("4") && !isFlexxi.equalsIgnoreCase("1")){
                customViewHolder.tv_type.setText("Airport Transfer".toUpperCase());
            }else if(bkg_booking_type.equalsIgnoreCase("6") || isFlexxi.equalsIgnoreCase("1")){
                customViewHolder.tv_type.setText("Flexxi".toUpperCase());
            }

            // The card has two sets of night icons, an on/off pair and a colour/gray pair with a
            // text. Both are driven by the same "1" test, so they always agree.
            if(nightPick_included.equals("1")){
                customViewHolder.img_night_pickup_on.setVisibility(View.VISIBLE);
                customViewHolder.img_night_pickup_off.setVisibility(View.GONE);
            }else{
                customViewHolder.img_night_pickup_on.setVisibility(View.GONE);
                customViewHolder.img_night_pickup_off.setVisibility(View.VISIBLE);
            }

            if(nightDrop_included.equals("1")){
                customViewHolder.img_night_drop_on.setVisibility(View.VISIBLE);
                customViewHolder.img_night_drop_off.setVisibility(View.GONE);
            }else{
                customViewHolder.img_night_drop_on.setVisibility(View.GONE);
                customViewHolder.img_night_drop_off.setVisibility(View.VISIBLE);

            }
            if(nightPick_included.equals("1")){
                customViewHolder.img_night_pickup.setVisibility(View.VISIBLE);
                customViewHolder.tv_pickup.setText(context.getResources().getString(R.string.night_pickup_included));
                customViewHolder.img_night_pickup_gray.setVisibility(View.GONE);
            }else{
                customViewHolder.tv_pickup.setText(context.getResources().getString(R.string.night_pickup_excluded));
                customViewHolder.img_night_pickup.setVisibility(View.GONE);
                customViewHolder.img_night_pickup_gray.setVisibility(View.VISIBLE);
            }
            if(nightDrop_included.equals("1")){
                customViewHolder.img_night_drop.setVisibility(View.VISIBLE);
                customViewHolder.img_night_drop_gray.setVisibility(View.GONE);
                customViewHolder.tv_drop.setText(context.getResources().getString(R.string.night_drop_included));
            }else{
                customViewHolder.img_night_drop.setVisibility(View.GONE);
                customViewHolder.img_night_drop_gray.setVisibility(View.VISIBLE);
                customViewHolder.tv_drop.setText(context.getResources().getString(R.string.night_drop_excluded));
            }

            customViewHolder.btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The context must be a CurrentBookingListActivity, or the cast throws and
                        // only a log entry results. The number is read from the row at bind-time
                        // position, and call_action checks the CALL_PHONE permission again before
                        // dialling.
                        if (((CurrentBookingListActivity) context).isPermissionGranted()) {
                            String custCall = data.get(position).getUser().getPrimaryContact().getNumber();
                            call_action(custCall);
                        }
                    } catch (Exception e) {
                        GLogger.error(e);
                    }
                }
            });

            customViewHolder.lldestinationnote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DestinationNotesUtils destinationNotesUtils = new DestinationNotesUtils(context);
                    // The booking id is captured at bind time, so the request is for the booking
                    // the card was bound to.
                    destinationNotesUtils.RequestForDestinationNotes(bkg_id,1);
                }
            });

            final String bkvnUrl = bookdetails.getBkvnUrl();

            customViewHolder.llviewmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try{

                    // Any failure here is logged and the click does nothing else, such as a
                    // missing URL or no app that can open it.
                    Uri webpage = Uri.parse(bkvnUrl);
                    Intent i = new Intent(Intent.ACTION_VIEW, webpage);
                    context.startActivity(i);

                    }catch (Exception e){
                        GLogger.error(e);
                    }
                }
            });

            customViewHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the card no longer maps to an item, for example after
                    // removal, so the click is ignored.
                    int adapterPosition = customViewHolder.getAdapterPosition();
                    if(adapterPosition == RecyclerView.NO_POSITION){
                        return;
                    }
                    bookdetails = data.get(adapterPosition);


                    time_toast = EIDateFormat.SQLtoTime12(bkg_pickup_date);
                    // Flexxi trips open the trip page straight away with no pickup-time check.
                    // Other trips go through the time rule in activeTripAction.
                    if(bkg_booking_type.equalsIgnoreCase("6") || isFlexxi.equalsIgnoreCase("1")) {
                        Intent dashBoardIntent = new Intent(context, RideDashPage.class);
                        dashBoardIntent.putExtra("bkg_id", bkg_id);
                        dashBoardIntent.putExtra("bcb_id", bookdetails.getTripId());
                        dashBoardIntent.putExtra("cab_verify", bookdetails.getCabVerify());
                        AppData.CAB_NUMBER = bookdetails.getVehicle().getNumber();
                        AppData.bkg_id = "" + bookdetails.getId();
                        context.startActivity(dashBoardIntent);
                    }else{

                        // The bind-time index decides the path: the first row always gets the time
                        // check, and later rows only if the database names them as the upcoming
                        // booking.
                        if(position == 0){

                            activeTripAction(bookdetails,bkg_pickup_date);
                        }else{

                            BookingDTL db = new BookingDTL(context);
                            try {
                               GLogger.debug(bkg_id);
                                // A null result only shows the pickup-time toast. A result equal
                                // to this row's id runs the same time check as the first row. Any
                                // other id leaves the click with no visible effect.
                                String upcoming_bkg = db.getUpcomingBooking(bkg_id);
                                if(upcoming_bkg!=null){
                                    String currentBookId = String.valueOf(bookdetails.getId());
                                    if(currentBookId.equalsIgnoreCase(upcoming_bkg)){
                                        activeTripAction(bookdetails,bkg_pickup_date);
                                    }
                                }else{
                                    Toast.makeText(context, "Pick-up at: "+time_toast, Toast.LENGTH_SHORT).show();
                                }

                            }catch (Exception e){
                                GLogger.error(e);
                            }
                        }
                    }
                }
            });



        }catch (Exception e ){
            GLogger.error(e);
            customViewHolder.btnCall.setOnClickListener(null);
            customViewHolder.lldestinationnote.setOnClickListener(null);
            customViewHolder.llviewmore.setOnClickListener(null);
            customViewHolder.ll_parent.setOnClickListener(null);
            customViewHolder.tv_type.setText("");
            customViewHolder.tv_pickup.setText("");
            customViewHolder.tv_drop.setText("");
        }
    }

    /**
     * Opens RideDashPage for the booking when pickup is less than four whole hours away; otherwise
     * it toasts the pickup time. Before starting the page it stores the cab number and booking id
     * in AppData, and it overwrites the shared time_toast and time_difference fields.
     */
    private void activeTripAction(Booking bookingdetail, String bkg_pickup_date){

        final String time_now = EIDateFormat.DateToSQL(new Date());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date bookingPickDate= null;
        // Each parse is wrapped on its own, so a ParseException is logged and leaves that date
        // null rather than ending the method.
        try {
            bookingPickDate = dateFormat.parse(bkg_pickup_date);
            time_toast = EIDateFormat.SQLtoTime12(bkg_pickup_date);
        } catch (ParseException e) {
            GLogger.warn(e, null);
        }
        Date currReviewDate = null;
        try {
            currReviewDate = dateFormat.parse(time_now);
        } catch (ParseException e) {
            GLogger.warn(e, null);
        }
        Date startHomeDate = null;
        try {
            startHomeDate = dateFormat.parse(dateFormat.format(bookingPickDate));
        } catch (ParseException e) {
            GLogger.warn(e, null);
        }
        Date endHomeDate = null;
        try {
            endHomeDate = dateFormat.parse(dateFormat.format(currReviewDate));
        } catch (ParseException e) {
            GLogger.warn(e, null);
        }

        time_difference = hoursDifference(startHomeDate, endHomeDate);

        // time_difference always comes from Long.toString in hoursDifference, so it is a plain
        // signed integer that parseInt can read.
        int hour_diff = Integer.parseInt(time_difference);
        Log.e("Current Page", "Time Diiference Hour: " + time_difference);

        // The test is on truncated hours, so pickup in 3 h 59 m gives 3 and opens the page, while
        // 4 h 10 m gives 4 and shows the toast. A pickup already passed gives zero or a negative
        // number and also opens the page.
        if(hour_diff < 4){
            Intent dashBoardIntent = new Intent(context, RideDashPage.class);
            dashBoardIntent.putExtra("bkg_id", "" + bookingdetail.getId());
            dashBoardIntent.putExtra("bcb_id", bookingdetail.getTripId());
            dashBoardIntent.putExtra("cab_verify", bookingdetail.getCabVerify());
            AppData.CAB_NUMBER = bookingdetail.getVehicle().getNumber();
            AppData.bkg_id = String.valueOf(bookingdetail.getId());
            context.startActivity(dashBoardIntent);
        }else{
            Toast.makeText(context, "Pick-up at: "+time_toast, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up every view of a booking card once per created holder, so binding only sets values.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView adapter_tv_bkid, adapter_tv_route, adapter_tvbookingdate, adapter_tvpickDay, adapter_tvpickDate, tv_pickup, tv_drop,
                tv_type, adapter_tvcabname,tv_destNotes,adapter_pickup_time,adapter_tv_status,isOverDate,txt_Soon,txt_trip,txt_trip_start;
        LinearLayout ll_parent,ll_Custcall1,lldestinationnote,llviewmore;
        ImageView img_night_drop, img_night_pickup, img_night_drop_gray, img_night_pickup_gray, img_night_drop_on,
                img_night_drop_off, img_night_pickup_on, img_night_pickup_off;
        Button btnCall;

        public CustomViewHolder(View view) {
            super(view);
            this.adapter_tv_bkid = (TextView) view.findViewById(R.id.tv_bkid);
            this.adapter_tv_status = (TextView) view.findViewById(R.id.tv_status);
            this.adapter_tv_route = (TextView) view.findViewById(R.id.adapter_tv_route);
            this.adapter_tvcabname = (TextView) view.findViewById(R.id.adapter_tvcabname);
            this.adapter_tvbookingdate = (TextView) view.findViewById(R.id.adapter_tvbookingdate);
            this.adapter_tvpickDay = (TextView) view.findViewById(R.id.adapter_tvpickDay);
            this.adapter_tvpickDate = (TextView) view.findViewById(R.id.adapter_tvpickDate);
            this.tv_type = (TextView) view.findViewById(R.id.tv_type);
            this.isOverDate = (TextView) view.findViewById(R.id.txt_OverDate);
            this.txt_Soon = (TextView) view.findViewById(R.id.txt_Soon);
            this.txt_trip_start = (TextView) view.findViewById(R.id.txt_trip_start);
            this.tv_destNotes = (TextView)view.findViewById(R.id.tv_destNotes);
            this.img_night_pickup = (ImageView) view.findViewById(R.id.img_night_pickup);
            this.img_night_drop = (ImageView) view.findViewById(R.id.img_night_drop);
            this.img_night_pickup_gray = (ImageView) view.findViewById(R.id.img_night_pickup_gray);
            this.img_night_drop_gray = (ImageView) view.findViewById(R.id.img_night_drop_gray);
            this.tv_pickup = (TextView) view.findViewById(R.id.tv_pickup);
            this.tv_drop = (TextView) view.findViewById(R.id.tv_drop);
            this.adapter_pickup_time = (TextView) view.findViewById(R.id.adapter_pickup_time);
            this.ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
            this.btnCall = (Button) view.findViewById(R.id.btnCall);
            this.img_night_drop_on = (ImageView) view.findViewById(R.id.img_night_drop_on);
            this.img_night_drop_off = (ImageView) view.findViewById(R.id.img_night_drop_off);
            this.img_night_pickup_on = (ImageView) view.findViewById(R.id.img_night_pickup_on);
            this.img_night_pickup_off = (ImageView) view.findViewById(R.id.img_night_pickup_off);
            this.txt_trip = (TextView) view.findViewById(R.id.txt_trip);
            this.lldestinationnote = (LinearLayout) view.findViewById(R.id.lldestinationnote);
            this.llviewmore = (LinearLayout) view.findViewById(R.id.llviewmore);

        }
    }

    /**
     * Returns the milliseconds from date2 to date1 divided by 3,600,000, truncated toward zero, as
     * a string. For example, pickup 5 h 30 m ahead gives 19,800,000 / 3,600,000 = 5, and pickup 90
     * minutes past gives -5,400,000 / 3,600,000 = -1. A null argument throws.
     */
    private String hoursDifference(Date date1, Date date2) {

        final int MILLI_TO_HOUR = 1000 * 60 * 60;
        long output_diff;
        long chck_result = date1.getTime() - date2.getTime();
        if (date1.getTime() < date2.getTime())
            output_diff = chck_result / MILLI_TO_HOUR;
        else
            output_diff = chck_result / MILLI_TO_HOUR;

        return Long.toString(output_diff);
    }

    /**
     * Starts a direct call to the number with a tel: URI. Without the CALL_PHONE permission it
     * returns silently and nothing happens.
     */
    public void call_action(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        context.startActivity(intent);
    }

}
