/*
 * Fetches the driver's trip details and stores three trip values in the session. Construction
 * creates the session and the driver HTTP client, then starts the fetch at once; if the client
 * reports no connection, nothing happens. The controller receives this object and the name of
 * handleDriverTripDetailsResponse, which passes the reply to publishResults, the one place that
 * parses the JSON and writes the session. volleyRequest reaches publishResults by the same route
 * but relies on oHttpEIClient, which only sendTotBookingToActivity assigns.
 */
package com.cydetia.driver.utils.staticNotification;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.controller.DriverTripDetailsController;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;

import java.util.Map;

import org.json.JSONObject;

public class StaticNotificationUtils {
     Notification notification;
     private final int NOTIFICATION_ID = 1004;
     private final Context context;
     private final SessionManager userSession;
     private RequestQueue requestQueue = null;
     private final HttpDriverClient oHttpGozoClient;
     private HttpEIClient oHttpEIClient = null;
     private StringRequest stringRequest = null;

     /**
      * The constructor at once calls sendTotBookingToActivity.
      */
     public StaticNotificationUtils(Context context) {
          this.context = context;
          userSession = new SessionManager(this.context);
          oHttpGozoClient = new HttpDriverClient(this.context);
          sendTotBookingToActivity();
     }


     /**
      * Assigns oHttpEIClient only when connected, so volleyRequest needs a connected run of this
      * method first. Any exception, including one raised inside the controller call, is logged
      * through GLogger and printed rather than thrown.
      */
     public void sendTotBookingToActivity() {
          try {
               if (oHttpGozoClient.isConnected()) {
                    oHttpEIClient = oHttpGozoClient.getHttpInstance();
                    DriverTripDetailsController driverTripDetailsController = DriverTripDetailsController.getInstance(context, DriverTripDetailsController.class);
                    // The callback is identified by this string, so it must match the name of the
                    // method below.
                    driverTripDetailsController.driverTripDetails(this, "handleDriverTripDetailsResponse", "");
               }
          } catch (Exception e) {
               GLogger.error(e);
               e.printStackTrace();
          }
     }

     /**
      * Resolves the full URL from the relative path and the HTTP method, then builds a string
      * request. Volley reads its body parameters and headers from oHttpGozoClient when it asks for
      * them, not when the request is built. A successful reply goes to publishResults.
      */
     private void volleyRequest(String _uri, int method) {
          String hostURL = oHttpEIClient.getHostUrl(method, _uri);
          stringRequest = new StringRequest(method, hostURL, new Response.Listener<String>() {
               @Override
               public void onResponse(String response) {
                    publishResults(response);
               }
          }, new Response.ErrorListener() {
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
          // A request queue is fetched on each call from the client certificate and the URL before
          // the request is added.
          requestQueue = oHttpEIClient.getRequestQueue(oHttpGozoClient.getCertificate(), hostURL);
          stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
          requestQueue.add(stringRequest);
     }

     // Callback named in sendTotBookingToActivity
     public void handleDriverTripDetailsResponse(String response) {
          publishResults(response);
     }

     /**
      * A null result, or a reply whose success flag is false, leaves the session unchanged. Each
      * value is committed right after it is set, so a missing key stops the later writes but keeps
      * the earlier ones. For example, data holding ongoing_trip and next_trip_start but no
      * upcoming_trip saves the first two, then getString throws and the exception is logged.
      */
     private void publishResults(String result) {
          try {
               if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing success key makes getBoolean throw, which lands in the catch below
                    // with nothing stored.
                    if (jsonObject.getBoolean("success")) {
                         JSONObject objData = jsonObject.getJSONObject("data");
                         String ongoing_trip = "";
                         String next_trip_start = "", upcoming_trip = "";
                         ongoing_trip = objData.getString("ongoing_trip");
                         userSession.setongoing_car(ongoing_trip);
                         userSession.commit();
                         next_trip_start = objData.getString("next_trip_start");
                         userSession.setnext_trip_start(next_trip_start);
                         userSession.commit();
                         upcoming_trip = objData.getString("upcoming_trip");
                         userSession.setupcoming_trip(upcoming_trip);
                         userSession.commit();
                    }
               }
          } catch (Exception e) {
               GLogger.error(e);
               e.printStackTrace();
          }
     }

}
