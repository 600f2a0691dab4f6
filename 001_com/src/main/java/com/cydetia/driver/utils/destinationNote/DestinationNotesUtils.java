/*
 * Fetches a booking's destination notes from the driver API and shows them in a cancelable dialog
 * with a RecyclerView list. It offers two paths: volleyRequestForDestinationNotes builds and
 * queues its own POST request, while RequestForDestinationNotes hands the booking id to
 * GetDestinationNotesController, which calls handleGetNoteResponse with the raw JSON string. Both
 * paths parse the reply as JSONData<Note> the same way. A non-empty list opens the dialog, an
 * empty list or a parse failure shows a "No Result Found" toast, and a failed reply shows the
 * server's message.
 */
package com.cydetia.driver.utils.destinationNote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.model.DestinationNotesModel;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.DestNotesAdapter;
import com.cydetia.driver.controller.GetDestinationNotesController;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.booking.Note;
import gozo.com.util.JSONData;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows a booking's destination notes in a dialog and fetches them either through a direct Volley
 * request or through GetDestinationNotesController. The context must be an Activity, as
 * an AlertDialog needs a window.
 */
public class DestinationNotesUtils extends BaseActivity {
    /**
     * Holds the connectivity check, the pending raw body, headers, params and certificate. Its raw
     * body is per instance, so a second request from the same object overwrites the body of the
     * first before it is sent.
     */
    HttpDriverClient oHttpVendorClient = null;
    private JsonObjectRequest oJsonObjectRequest = null;
    private RequestQueue oRequesQueue = null;
    private HttpEIClient oHttpEIClient = null;

    Context context;
    /**
     * The context is kept for toasts, inflation and dialogs, and it also builds the HTTP client,
     * so it must be set before either request method runs.
     */
    public DestinationNotesUtils(Context context ){
        this.context=context;
        this.oHttpVendorClient=new HttpDriverClient(this.context);
    }

    /**
     * Takes the Volley path. When offline it only shows a toast and sends nothing. The int
     * argument is not read.
     */
    public void volleyRequestForDestinationNotes(String bookingId,int i) {
        if (!oHttpVendorClient.isConnected())
            Toast.makeText(this.context, "Try again.", Toast.LENGTH_SHORT).show();
        else {
            // For bookingId "1234" the body becomes {"bookingId":"1234"}.
            JsonObject jData = new JsonObject();
            jData.addProperty("bookingId", bookingId);

            oHttpEIClient = oHttpVendorClient.getHttpInstance();
            // The raw data must be stored before the request is queued, because getBody reads it
            // from the client when Volley sends the request.
            oHttpVendorClient.setRawData(new Gson().toJson(jData));
            String requestUrl = oHttpEIClient.getHostUrl(1, "driver/booking/getDestinationNoteList");
            // The spinner opened here is closed by both the success and the error listener, so
            // every reply dismisses it.
            ProgressDialogClass.DialogShow_Spin(context, "Loading...");
            oJsonObjectRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ProgressDialogClass.DialogEnd();
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic argument Note at runtime,
                    // which Gson needs to build the list elements as Note rather than as maps.
                    Type type = new TypeToken<JSONData<Note>>() {
                    }.getType();
                    JSONData<Note> jData = gson.fromJson(response.toString(), type);
                    if(jData!=null) {
                        if (jData.isSuccess()) {
                            try {
                                List<Note> mLNoteList=jData.getData().getDataList();
                                // The dialog is built only when the list has at least one note.
                                // Otherwise the code falls through to the empty check below.
                                if (mLNoteList != null && !(mLNoteList.isEmpty()) && (mLNoteList.size() > 0)) {

                                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                                    View destinationNotes = inflater.inflate(R.layout.alert_dest_notes, null);
                                    RecyclerView rv_noteList = (RecyclerView) destinationNotes.findViewById(R.id.rv_DestNotesList);
                                    DestNotesAdapter adapter = new DestNotesAdapter(mLNoteList, context);
                                    Context mContext = context;

                                    // The dialog is shown before the list is configured. This
                                    // works because destinationNotes is the same view instance, so
                                    // the adapter set afterwards still fills the visible dialog.
                                    AlertDialog.Builder adb = new AlertDialog.Builder(mContext).setCancelable(true).setView(destinationNotes);
                                    adb.show();
                                    rv_noteList.setHasFixedSize(true);
                                    rv_noteList.setLayoutManager(new LinearLayoutManager(context));
                                    rv_noteList.setAdapter(adapter);


                                }
                                // An empty list gives this toast. A null list makes the isEmpty
                                // call throw, and the catch block then shows the similar toast.
                                if(mLNoteList.isEmpty()) {
                                    Toast.makeText(DestinationNotesUtils.this.context, "No Result Found.", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                GLogger.error(e);
                                e.printStackTrace();
                                Toast.makeText(context, "No Result Found", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A reply that parses but reports no success shows the server's own
                            // message text.
                            Toast.makeText(context,jData.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressDialogClass.DialogEnd();
                    try {
                        // Error handling is delegated to the client. Anything it throws is logged
                        // so the Volley callback returns normally.
                        oHttpVendorClient.exceptionProcess(error, DestinationNotesUtils.this);
                    } catch (Exception e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = oHttpVendorClient.getParam();
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = oHttpVendorClient.getHeader();
                    return headers;
                }

                // Sends the JSON payload stored via setRawData as the request body
                @Override
                public byte[] getBody() {
                    return oHttpVendorClient.getRawData();
                }
            };
            // The queue comes from the HTTP client with the client certificate and the URL.
            oRequesQueue = oHttpEIClient.getRequestQueue(oHttpVendorClient.getCertificate(), requestUrl);
            // The value 5000 is passed to the shared retry-policy helper in AppData.
            oJsonObjectRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
            oRequesQueue.add(oJsonObjectRequest);
        }
    }

    /**
     * The controller path takes the booking id and no request body is built here. When offline it
     * shows the toast and logs. The int argument is not read.
     */
    public void RequestForDestinationNotes(String bookingId, int i) {
        if (!AppUtils.isConnected(this.context)) {
            Toast.makeText(this.context, "Try again.", Toast.LENGTH_SHORT).show();
            Log.d("myTag","Try again");
        } else {
            DestinationNotesModel getNote = new DestinationNotesModel();
            getNote.setBookingId(bookingId);
            // The response comes back through the method named by this string, on this object,
            // so renaming handleGetNoteResponse breaks the callback.
            GetDestinationNotesController.getInstance(context, GetDestinationNotesController.class).GetNote(this, "handleGetNoteResponse", getNote);

        }

    }

    /**
     * The controller calls this public entry point with the raw response text, which is logged and
     * then parsed.
     */
    public void handleGetNoteResponse(String resulta) {
        Log.d("getNoteresponse",resulta);
        processResponse(resulta);
    }
    /**
     * Repeats the Volley success handling, but it starts from a string instead of a JSONObject, so
     * both paths show the same dialog and toasts.
     */
    private void processResponse(String result) {
        // Dismisses any open progress spinner before parsing, whichever caller opened it.
        ProgressDialogClass.DialogEnd();
        Gson gson = new Gson();
        Type type = new TypeToken<JSONData<Note>>() {
        }.getType();
        JSONData<Note> jData = gson.fromJson(result, type);
        if(jData!=null) {
            if (jData.isSuccess()) {
                try {
                    List<Note> mLNoteList=jData.getData().getDataList();
                    if (mLNoteList != null && !(mLNoteList.isEmpty()) && (mLNoteList.size() > 0)) {

                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                        View destinationNotes = inflater.inflate(R.layout.alert_dest_notes, null);
                        RecyclerView rv_noteList = (RecyclerView) destinationNotes.findViewById(R.id.rv_DestNotesList);
                        DestNotesAdapter adapter = new DestNotesAdapter(mLNoteList, context);
                        Context mContext = context;

                        AlertDialog.Builder adb = new AlertDialog.Builder(mContext).setCancelable(true).setView(destinationNotes);
                        adb.show();
                        rv_noteList.setHasFixedSize(true);
                        rv_noteList.setLayoutManager(new LinearLayoutManager(context));
                        rv_noteList.setAdapter(adapter);


                    }
                    // Same outcome as in the Volley path: an empty list gives this toast, and a
                    // null list ends up in the catch block's toast.
                    if(mLNoteList.isEmpty()) {
                        Toast.makeText(DestinationNotesUtils.this.context, "No Result Found.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                    Toast.makeText(context, "No Result Found", Toast.LENGTH_SHORT).show();
                }

            }
            else {
                Toast.makeText(context,jData.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
