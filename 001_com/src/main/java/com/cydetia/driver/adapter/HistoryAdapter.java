/*
 * Binds booking records to list rows that show the booking id, route, cab, booking and pickup
 * dates, status, a trip-type label and night pickup and drop indicators. Tapping a row sends a
 * JSON summary of that booking to CompletedDetailsActivity, and the destination-notes label asks
 * DestinationNotesUtils for that booking's notes. The no-show cancel button reads the shared
 * AppData location and records the event through BookingDTL. When that reports an updated row, it
 * posts a trip log with volleyRequest, which opens HomeActivity on a successful reply or at once
 * when offline. Event timestamps come from getRealDate, the device clock shifted by an offset
 * stored in SessionManager.
 */
package com.cydetia.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.location.Geocoder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.EIDateFormat;
import com.velvavan.lib.http.HttpEIClient;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.Activity.CompletedDetailsActivity;
import com.cydetia.driver.Activity.HomeActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.model.Booking;
import com.cydetia.driver.model.BookingDetails;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.model.TripLog;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.destinationNote.DestinationNotesUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter over recycled row views; several fields hold state shared by all rows, such as the
 * current booking and the last coordinates, rather than per-row data.
 */
public class HistoryAdapter extends BaseAdapter {

    /**
     * Holds the caller's list exactly as passed to the constructor; row positions index straight
     * into it.
     */
    List<BookingDetails> data;
    /**
     * Repointed at the row being bound on every getView call, so it only describes that row for
     * the moment of binding; the click listeners rely on final copies instead.
     */
    BookingDetails bookdetails;
    Context context;
    LayoutInflater inflater;
    String date_difference;
    private Geocoder geocoder;
    boolean flag;
    double current_latitude;
    double current_longitude;
    BookingDTL bookdtl;
    private String datenow;
    private StringRequest stringRequest = null;
    private RequestQueue requestQueue = null;
    /**
     * Supplies the connectivity check, request parameters, headers and certificate; the same
     * instance carries the parameters from the no-show click handler into the request built in
     * volleyRequest.
     */
    private final HttpDriverClient oHttpGozoClient;
    /**
     * Stays null until a no-show click assigns it from oHttpGozoClient.getHttpInstance();
     * volleyRequest uses it for the host URL and the request queue, so it must be set before that
     * call.
     */
    private HttpEIClient oHttpEIClient = null;
    private SessionManager sessionManager = null;
    /**
     * Start at 0.0 and change only when getCurrentLocation finds a shared location; otherwise the
     * last values, or 0.0, go into the no-show payload.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;


    /**
     * Creates the session, booking-data and HTTP helpers once per adapter, all bound to the given
     * context, which is also used to start activities from row clicks.
     */
    public HistoryAdapter(Context context, ArrayList<BookingDetails> data) {
        this.context = context;
        this.data = data;
        sessionManager = new SessionManager(context);
        bookdtl = new BookingDTL(context);
        this.oHttpGozoClient = new HttpDriverClient(this.context);
    }

    @Override
    public int getCount() {
        // Reports no rows when data is empty.
        if (data.size() <= 0) {
            return 0;
        }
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
            // An out-of-range position throws on the next line and is caught at the end of the
            // method, before any view is inflated.
            bookdetails = null;
            bookdetails = data.get(position);

            // A new view gets its child views looked up once into a ViewHolder stored as its tag;
            // recycled views reuse that holder, which works because every row uses the same
            // layout.
            if (convertView == null) {
                holder = new ViewHolder();
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(
                        R.layout.booking_list_single_item, parent, false);

                holder.adapter_tv_bkid = (TextView) convertView
                        .findViewById(R.id.tv_bkid);
                holder.adapter_tv_status = (TextView) convertView
                        .findViewById(R.id.tv_status);
                holder.adapter_tv_route = (TextView) convertView
                        .findViewById(R.id.adapter_tv_route);
                holder.adapter_tvcabname = (TextView) convertView
                        .findViewById(R.id.adapter_tvcabname);

                holder.adapter_tvbookingdate = (TextView) convertView
                        .findViewById(R.id.adapter_tvbookingdate);
                holder.adapter_tvpickDay = (TextView) convertView
                        .findViewById(R.id.adapter_tvpickDay);
                holder.adapter_tvpickDate = (TextView) convertView
                        .findViewById(R.id.adapter_tvpickDate);
                holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                holder.btnCancelNoShow = convertView.findViewById(R.id.btnCancelNoShow);
                holder.adapter_pickup_time = convertView.findViewById(R.id.adapter_pickup_time);
                holder.ll_parent = convertView.findViewById(R.id.ll_parent);
                holder.booking_list_items_button_linear_layout = (LinearLayout) convertView.findViewById(R.id.booking_list_items_button_linear_layout);
                holder.img_night_drop_on = convertView.findViewById(R.id.img_night_drop_on);
                holder.img_night_drop_off = convertView.findViewById(R.id.img_night_drop_off);
                holder.img_night_pickup_on = convertView.findViewById(R.id.img_night_pickup_on);
                holder.img_night_pickup_off = convertView.findViewById(R.id.img_night_pickup_off);
                holder.btnCall = convertView.findViewById(R.id.btnCall);
                holder.tv_destNotes = convertView.findViewById(R.id.tv_destNotes);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every visible field is set on each bind, because a recycled view still shows the
            // previous booking's text until it is overwritten.
            holder.adapter_tv_bkid.setText(bookdetails.getBkg_booking_id());
            holder.adapter_tv_route.setText(bookdetails.getBkg_route_name());
            holder.adapter_tvcabname.setText(bookdetails.getCabname());



            String booking_time = bookdetails.getBooking_time();
            holder.adapter_tvbookingdate.setText(booking_time);


            String pickdaydetails = bookdetails.getPickup_day();
            holder.adapter_tvpickDay.setText(pickdaydetails);
            String pickdatedetails = bookdetails.getPickup_date();
            holder.adapter_tvpickDate.setText(pickdatedetails);
            String pickup_time = bookdetails.getStr_date_with_time();
            holder.adapter_pickup_time.setText(pickup_time);


            String status = bookdetails.getBkg_status();
            holder.adapter_tv_status.setText(status);


            // Final copies of this booking's values are captured for the click listeners, since
            // the shared bookdetails field points at another booking by the time a click happens.
            final String bkg_id = bookdetails.getBkg_id();
            final String bcb_id = bookdetails.getBcb_id();
            final String bkg_booking_id = bookdetails.getBkg_booking_id();
            final String bkg_route_name = bookdetails.getBkg_route_name();
            final String bkg_booking_type = bookdetails.getBkg_booking_type();
            final String bkg_pickup_address = bookdetails.getBkg_pickup_address();
            final String bkg_drop_address = bookdetails.getBkg_drop_address();
            final String bkg_cab_type = bookdetails.getCabname();

            final String bkg_contact_no = bookdetails.getBkg_contact_no();
            final String bkg_user_email = bookdetails.getBkg_user_email();
            final String bkg_user_name = bookdetails.getBkg_user_name();
            final String bkg_trip_distance = bookdetails.getBkg_trip_distance();
            final String bkg_trip_duration = bookdetails.getBkg_trip_duration();
            final String bkg_user_lname = bookdetails.getBkg_user_lname();

            final String bkg_pickup_date = bookdetails.getBkg_pickup_date();

            // A null flexxi value is treated as empty before trim() is called.
            String isFlexxi = bookdetails.getIs_flexxi() == null ? "" : bookdetails.getIs_flexxi().trim();
            String isDropIncluded = bookdetails.getBkg_night_drop_included();
            String isPickUpIncluded = bookdetails.getBkg_night_pickup_included();

            Date pickupDate = bkg_pickup_date == null ? null : EIDateFormat.SQLToDate(bkg_pickup_date);
            Date today = new Date();
            long diff = pickupDate == null ? 0 : today.getTime() - pickupDate.getTime();
            long diffMinutes = (diff / (60 * 1000)) % 60;

            // A null value, the literal text "null" and an empty string count as having no booking
            // type, and the label is then cleared.
            if (bkg_booking_type == null || bkg_booking_type.equalsIgnoreCase("null") || bkg_booking_type.equalsIgnoreCase("")) {
                holder.tv_type.setText("");
            } else {

                // With a non-empty type, a flexxi flag of "1" overrides the chain: type "2" with
                // flexxi "1" skips ONE-WAY, RETURN and MULTI-CITY and shows FLEXXI. Type "6" shows
                // FLEXXI by itself, and any other value, such as "4" with no flexxi flag, clears
                // the label.
                if (bkg_booking_type.equalsIgnoreCase("1") && !isFlexxi.equalsIgnoreCase("1")) {
                    holder.tv_type.setText("One-way".toUpperCase());
                } else if (bkg_booking_type.equalsIgnoreCase("2") && !isFlexxi.equalsIgnoreCase("1")) {
                    holder.tv_type.setText("Return".toUpperCase());
                } else if (bkg_booking_type.equalsIgnoreCase("3") && !isFlexxi.equalsIgnoreCase("1")) {
                    holder.tv_type.setText("Multi-City".toUpperCase());
                } else if ((bkg_booking_type.equalsIgnoreCase("6") || isFlexxi.equalsIgnoreCase("1"))) {
                    holder.tv_type.setText("Flexxi".toUpperCase());
                } else {
                    holder.tv_type.setText("");
                }


            }

            // Exactly one icon of each on/off pair is visible. A null flag throws here, and the
            // outer catch then skips the rest of this bind, including the click listeners set
            // below.
            if (isPickUpIncluded.equals("1")) {
                holder.img_night_pickup_on.setVisibility(View.VISIBLE);
                holder.img_night_pickup_off.setVisibility(View.GONE);
            } else {
                holder.img_night_pickup_on.setVisibility(View.GONE);
                holder.img_night_pickup_off.setVisibility(View.VISIBLE);
            }

            if (isDropIncluded.equals("1")) {
                holder.img_night_drop_on.setVisibility(View.VISIBLE);
                holder.img_night_drop_off.setVisibility(View.GONE);
            } else {
                holder.img_night_drop_on.setVisibility(View.GONE);
                holder.img_night_drop_off.setVisibility(View.VISIBLE);
            }

            // The call button is hidden on every history row, whatever the booking.
            holder.btnCall.setVisibility(View.GONE);

            // Listeners are set on each bind, replacing those left from the booking this recycled
            // view showed before.
            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Android's JSONObject.put removes a key whose value is null, so missing
                    // booking fields are absent from the JSON rather than sent as null.
                    JSONObject bookingObj = new JSONObject();
                    try {
                        bookingObj.put("bkg_id", bkg_id);
                        bookingObj.put("bkg_booking_id", bkg_booking_id);
                        bookingObj.put("bkg_user_name", bkg_user_name);
                        bookingObj.put("bkg_user_lname", bkg_user_lname);
                        bookingObj.put("bkg_pickup_date", bkg_pickup_date);
                        bookingObj.put("bkg_trip_distance", bkg_trip_distance);
                        bookingObj.put("bkg_trip_duration", bkg_trip_duration);
                        bookingObj.put("bkg_pickup_address", bkg_pickup_address);
                        bookingObj.put("bkg_drop_address", bkg_drop_address);
                        bookingObj.put("bkg_route_name", bkg_route_name);
                        bookingObj.put("bkg_cab_type", bkg_cab_type);
                        bookingObj.put("bkg_contact_no", bkg_contact_no);
                        bookingObj.put("bkg_user_email", bkg_user_email);

                        String dataToSend = bookingObj.toString();

                        // The details screen receives the booking as a single JSON string under
                        // the "data" extra.
                        Intent intent = new Intent(context, CompletedDetailsActivity.class);
                        intent.putExtra("data", dataToSend);

                        context.startActivity(intent);

                    } catch (JSONException e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }

                }
            });

            holder.btnCancelNoShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refreshes the shared latitude and longitude first; if no location exists a
                    // settings alert is shown and the previous coordinates are used.
                    getCurrentLocation();
                    TripLog to = new TripLog();
                    to.setTlg_bkg_id(bkg_id);
                    to.setTlg_driver_id("" + sessionManager.getDriverId());
                    to.setTlg_event_id(AppData.EVT_NO_SHOW_CANCEL);
                    to.setTlg_lat(String.valueOf(latitude));
                    to.setTlg_long(String.valueOf(longitude));
                    // The timestamp uses the offset-corrected clock from getRealDate rather than
                    // raw device time.
                    to.setTlg_time_stamp(AppData.getDateCurrentTimeZone(getRealDate()));


                    // Only the event type is set on this Booking before updateBookingEvent applies
                    // it to bkg_id.
                    Booking obB = new Booking();
                    obB.setBtl_event_type_id(Integer.valueOf(AppData.EVT_NO_SHOW_CANCEL));

                    int update = bookdtl.updateBookingEvent(obB, bkg_id);
                    // The server sync runs only when the local update reports a count above zero;
                    // otherwise the click does nothing more.
                    if (update > 0) {
                        try {
                            // The payload repeats the trip log's event id, timestamp and
                            // coordinates, adds the cab id and a fixed description, and is
                            // serialised to one JSON string.
                            JSONObject jparam = new JSONObject();
                            jparam.put("ttg_bkg_id", bkg_id);
                            jparam.put("ttg_driver_id", "" + sessionManager.getDriverId());
                            jparam.put("ttg_bkg_bcb_id", bcb_id);
                            jparam.put("blg_desc", AppData.EVT_CANCEL_NO_SHOW_DEC);
                            jparam.put("ttg_latitude", String.valueOf(latitude));
                            jparam.put("ttg_longitude", String.valueOf(longitude));
                            jparam.put("ttg_time_stamp", to.getTlg_time_stamp());
                            jparam.put("ttg_event_type", to.getTlg_event_id());
                            jparam.put("tlg_id", to.getTlg_id());

                            String data = jparam.toString();

                            // Order matters: oHttpEIClient must be assigned and the "data"
                            // parameter set before volleyRequest, which reads the host URL from
                            // that client and the body from oHttpGozoClient.getParam().
                            oHttpEIClient = oHttpGozoClient.getHttpInstance();
                            oHttpGozoClient.setParam("data", data);
                            volleyRequest("driver/track/syncBookingDetails", Request.Method.POST);
                        } catch (Exception e) {
                            GLogger.error(e);
                            e.printStackTrace();
                        }
                    }

                }
            });

            holder.tv_destNotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks DestinationNotesUtils for this booking's destination notes, passing the
                    // fixed flag 1.
                    DestinationNotesUtils dest = new DestinationNotesUtils(context);
                    dest.RequestForDestinationNotes(bkg_id,1);

                }
            });

        } catch (Exception e) {
            // Any failure while binding is logged, and whatever convertView holds at that point is
            // returned, so a row can show partly bound data.
            GLogger.error(e);
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Writes the adapter-wide latitude and longitude fields, so all rows share the last
     * coordinates read; with no location in AppData the fields keep their values.
     */
    public void getCurrentLocation() {
        if (AppData.locationObj != null) {
            latitude = AppData.locationObj.getLatitude();
            longitude = AppData.locationObj.getLongitude();
        } else {
            AppUtils.showSettingsAlert(context);
        }
    }

    /**
     * With no connection the request is skipped and HomeActivity opens at once. Otherwise a
     * request of the method given by postType goes to the host URL built for restURL, with body
     * and headers read from oHttpGozoClient when Volley sends it.
     */
    private void volleyRequest(String restURL, int postType) {
        if (oHttpGozoClient.isConnected()) {
            String url = oHttpEIClient.getHostUrl(postType, restURL);
            stringRequest = new StringRequest(postType, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // HomeActivity opens only when success is true and data holds tlg_id,
                        // ttg_time_stamp and ttg_bkg_id; a missing key throws, is logged and
                        // leaves the screen as it is. A success of false does nothing.
                        boolean success = jsonObject.getBoolean("success");

                        if (success) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");

                            int tlg_id = dataObj.getInt("tlg_id");
                            String ttg_time_stamp = dataObj.getString("ttg_time_stamp");


                            TripLog to = new TripLog();
                            to.setTlg_id(tlg_id);
                            to.setTlg_bkg_id(dataObj.getString("ttg_bkg_id"));
                            to.setTlg_time_stamp(ttg_time_stamp);

                            Intent returnIntent = new Intent(context, HomeActivity.class);
                            context.startActivity(returnIntent);
                        }
                    } catch (Exception e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                // Network and HTTP errors lead to no navigation and no further handling beyond the
                // retry policy.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return oHttpGozoClient.getParam();
                }

                @Override
                public Map<String, String> getHeaders() {
                    return oHttpGozoClient.getHeader();
                }
            };

            String host = url;
            // The queue is obtained for this host with the client's certificate, and the request
            // gets the retry policy that AppData.geRetryPolicy builds from 5000.
            requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), host);
            stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
            // Adding String request to request queue
            requestQueue.add(stringRequest);
        } else {
            Intent returnIntent = new Intent(context, HomeActivity.class);
            context.startActivity(returnIntent);
        }
    }

    /**
     * Device time shifted by the stored offset (device minus server time), which both branches
     * subtract: an offset of -5000 gives now + 5000 ms and an offset of 5000 gives now - 5000 ms.
     */
    public Date getRealDate() {
        long autoTime = System.currentTimeMillis();
        Date date = new Date();
        Log.e("Gozo befor event date :", "" + date.toString());
        long defTime = 0;
        // A new SessionManager reads the stored offset on each call, so a changed offset is picked
        // up by the next event.
        long offset = new SessionManager(context).getTime_derf();
        Log.e("Gozo offset :", "" + offset);
        if (offset < 0) {
            defTime = autoTime - offset;
            Log.e("Gozo defTime :", "" + defTime);
            date = new Date(defTime);
        } else {
            defTime = autoTime - offset;
            Log.e("Gozo defTime :", "" + defTime);
            date = new Date(defTime);
        }

        Log.e("Gozo event date :", "" + date.toString());
        return date;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated view; the fields are
     * filled only in getView's inflation branch.
     */
    private static class ViewHolder {
        TextView adapter_tv_bkid, adapter_tv_status, adapter_tv_route,
                adapter_tvcabname, adapter_tvpickDay, adapter_tvpickDate, tv_type, tv_destNotes, adapter_pickup_time, adapter_tvbookingdate;
        LinearLayout booking_list_items_button_linear_layout;
        Button btnCancelNoShow, btnViewDetails, btnCall;
        LinearLayout ll_parent;
        ImageView img_night_drop_on, img_night_drop_off, img_night_pickup_on, img_night_pickup_off;
    }
}
