/*
 * Lets a driver write a note for a city or state area with a validity window, then sends it to the
 * server. Choosing an area type calls loadArea, which sends the type through
 * GetDestinationNoteAreaTypeController. The controller answers by calling
 * handleGetDestinationNoteAreaResponse by name; that method fills mList and the area spinner, and
 * picking an area builds mArea. The date and time pickers write display labels, and submitNote
 * reads those labels back. It validates them, converts them to server formats, serialises a Note
 * with Gson and sends it through AddNoteController, whose reply reaches handleAddNoteResponse. The
 * two date pickers share one Calendar.
 */
package com.cydetia.driver.Activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.EIDateFormat;
import com.velvavan.lib.http.HttpEIClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.AddNoteController;
import com.cydetia.driver.controller.GetDestinationNoteAreaTypeController;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.booking.Note;
import gozo.com.place.Area;
import gozo.com.util.DataParser;
import gozo.com.util.JSONData;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONObject;

/**
 * Extends BaseActivity, from which the mMenuDrawer and menubar fields assigned in onCreate are
 * inherited.
 */
public class AddDestinationNotesActivity extends BaseActivity {

    /**
     * JSON of the last note sent by submitNote; the same string is also handed to the HTTP client
     * as raw body data.
     */
    private String data;
    /**
     * area_Type is set by the area-type spinner listener and checked first by isValidData, so a
     * note cannot be sent until a type has been chosen.
     */
    String area_Type, note;
    private final String AREA_TYPE_STATE = "state", AREA_TYPE_CITY = "city";
    /**
     * Last type passed to loadArea; it is null until the first load, and the area spinner listener
     * refuses to build mArea while it is null.
     */
    private String AREA_TYPE;

    /**
     * Shared by both date pickers, so each picker opens at the date last chosen in either one.
     * Each label is formatted as soon as a date is set, so a later overwrite does not change a
     * label already shown.
     */
    private final Calendar myCalendar = Calendar.getInstance();
    private LinearLayout dn_ll_area_type, dn_ll_area, dn_ll_from_date, dn_ll_from_time, dn_ll_to_date, dn_ll_to_time;
    private TextView dn_tv_from_date, dn_tv_from_time, dn_tv_to_date, dn_tv_to_time;
    private Button dn_btn_submit;
    private EditText dn_et_notes;
    private Spinner dn_sp_area_type, dn_sp_area;
    /**
     * Pattern of the date labels; submitNote converts from this pattern to dateInYMD, so it must
     * match the pattern used in updateFromDateLabel and updateToDateLabel.
     */
    String dateInDMY = "dd-MM-yyyy";
    String dateInYMD = "yyyy-MM-dd";
    /**
     * Built in the time pickers without zero padding, e.g. hour 9 and minute 5 give "9:5:00".
     */
    String toTime, fromTime;
    private TextView header_tv_title;

    private RequestQueue requestQueue = null;
    /**
     * Obtained from oHttpVendorClient.getHttpInstance() in loadArea and submitNote; RequestToLoad
     * and volleyReqHandler read its host URL and queue, so it must be set before either runs.
     */
    private HttpEIClient oHttpEIClient = null;
    private HttpDriverClient oHttpVendorClient = null;
    private StringRequest stringRequest = null;
    private JsonObjectRequest jsonObjectRequest = null;
    /**
     * Areas from the latest successful response. Spinner position i maps to mList.get(i) because
     * the names are added to the adapter in list order.
     */
    private List<Area> mList;
    /**
     * Area chosen in the area spinner; stays null until a selection is made, and submitNote reads
     * its id and name.
     */
    private Area mArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, even though it contains a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The screen layout and the menu layout are both given to the drawer rather than to
        // setContentView, and findViewById below looks up views from them.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.activity_add_destination_notes);
        mMenuDrawer.setMenuView(R.layout.menu);

        menubar = (ImageView) findViewById(R.id.menubar_button);
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        header_tv_title.setText("Add Notes");
        GLogger.init(this);

        // Each touch event on the menu button opens the drawer and hides the keyboard.
        // getCurrentFocus() can return null when no view has focus; that exception is caught and
        // logged so the menu still opens. Returning true consumes the touch.
        menubar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mMenuDrawer.openMenu();
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
                return true;
            }
        });

        // Created before setupAreaTypeSpinner, because the first area-type selection calls
        // loadArea, which uses this client.
        oHttpVendorClient = new HttpDriverClient(this);
        dn_ll_area_type = (LinearLayout) findViewById(R.id.dn_ll_area_type);
        dn_sp_area_type = (Spinner) findViewById(R.id.dn_sp_area_type);
        dn_ll_area = (LinearLayout) findViewById(R.id.dn_ll_area);
        dn_sp_area = (Spinner) findViewById(R.id.dn_sp_area);
        dn_et_notes = (EditText) findViewById(R.id.dn_et_notes);
        dn_ll_from_date = (LinearLayout) findViewById(R.id.dn_ll_from_date);

        // Opens at myCalendar's current date, stores the picked date back into it, then writes the
        // from-date label as dd-MM-yyyy.
        dn_ll_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(AddDestinationNotesActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int day_of_month) {
                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, month);
                                myCalendar.set(Calendar.DAY_OF_MONTH, day_of_month);
                                updateFromDateLabel();
                            }

                        },
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        dn_tv_from_date = (TextView) findViewById(R.id.dn_tv_from_date);
        dn_ll_from_time = (LinearLayout) findViewById(R.id.dn_ll_from_time);

        // The picker starts at the current time and runs in 12-hour mode (last constructor
        // argument false).
        dn_ll_from_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(AddDestinationNotesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            if (selectedMinute == 0) {
                                selectedMinute = 0;
                            }

                            fromTime = selectedHour + ":" + selectedMinute + ":00";

                            // Shown in 12-hour form, e.g. "09:05 PM"
                            boolean isPM = (selectedHour >= 12);
                            // Hours 0 and 12 both display as 12; otherwise hour % 12 is used. For
                            // example, 0:07 gives "12:07 AM" and 21:05 gives "09:05 PM".
                            // submitNote parses this text with "hh:mm aa", so the shape must stay
                            // the same.
                            dn_tv_from_time.setText(String.format("%02d:%02d %s", (selectedHour == 12 || selectedHour == 0) ? 12 : selectedHour % 12, selectedMinute, isPM ? "PM" : "AM"));
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();
                } catch (Exception ex) {
                    GLogger.error(ex);
                    // The codes FN-01 to FN-03 tell apart the three picker handlers that can fail.
                    ProgressDialogClass.getAlertErrorCode(AddDestinationNotesActivity.this, "Error", "DRI-DestinationNotes-FN-01");
                }
            }
        });

        dn_tv_from_time = (TextView) findViewById(R.id.dn_tv_from_time);
        dn_ll_to_date = (LinearLayout) findViewById(R.id.dn_ll_to_date);

        // Uses the same myCalendar, so after a from date is picked this picker opens on that date.
        dn_ll_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    new DatePickerDialog(AddDestinationNotesActivity.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int day_of_month) {
                                    myCalendar.set(Calendar.YEAR, year);
                                    myCalendar.set(Calendar.MONTH, month);
                                    myCalendar.set(Calendar.DAY_OF_MONTH, day_of_month);
                                    updateToDateLabel();
                                }

                            },
                            myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                } catch (Exception ex) {
                    GLogger.error(ex);
                    ProgressDialogClass.getAlertErrorCode(AddDestinationNotesActivity.this, "Error", "DRI-DestinationNotes-FN-02");
                }
            }
        });

        dn_tv_to_date = (TextView) findViewById(R.id.dn_tv_to_date);
        dn_ll_to_time = (LinearLayout) findViewById(R.id.dn_ll_to_time);

        dn_ll_to_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);
                    TimePickerDialog mTimePicker;
                    mTimePicker = new TimePickerDialog(AddDestinationNotesActivity.this, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour,
                                              int selectedMinute) {

                            if (selectedMinute == 0) {
                                selectedMinute = 0;
                            }

                            toTime = selectedHour + ":" + selectedMinute + ":00";

                            boolean isPM = (selectedHour >= 12);
                            // Same 12-hour formatting as the from label; getTimeIn24HrFormat turns
                            // it back into HH:mm:ss on submit.
                            dn_tv_to_time.setText(String.format("%02d:%02d %s", (selectedHour == 12 || selectedHour == 0) ? 12 : selectedHour % 12, selectedMinute, isPM ? "PM" : "AM"));
                        }
                    }, hour, minute, false);
                    mTimePicker.setTitle("Select Time");
                    mTimePicker.show();
                } catch (Exception ex) {
                    GLogger.error(ex);
                    ProgressDialogClass.getAlertErrorCode(AddDestinationNotesActivity.this, "Error", "DRI-DestinationNotes-FN-03");
                }
            }
        });

        dn_tv_to_time = (TextView) findViewById(R.id.dn_tv_to_time);
        dn_btn_submit = (Button) findViewById(R.id.dn_btn_submit);

        dn_btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNote();
            }
        });

        // The area-type adapter gets an initial selection at position 0, which fires its listener
        // and loads city areas without any user action.
        setupAreaTypeSpinner();

        // Position i is used as an index into mList, and the name comes from the selected spinner
        // text. Both depend on the adapter having been built from the current mList.
        dn_sp_area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (AREA_TYPE != null) {
                    mArea = new Area();
                    mArea.setAreaID(mList.get(i).getAreaID());
                    mArea.setAreaName(dn_sp_area.getSelectedItem().toString());
                } else {
                    ProgressDialogClass.getAlertErrorCode(AddDestinationNotesActivity.this, "Error", "Try again.");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    /**
     * Locale.US keeps the digits ASCII for later parsing. Day 5 of the third month shows as
     * "05-03-" followed by the four-digit year.
     */
    private void updateToDateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dn_tv_to_date.setText(sdf.format(myCalendar.getTime()));
    }


    /**
     * Same dd-MM-yyyy pattern as the to-date label, which submitNote depends on.
     */
    private void updateFromDateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dn_tv_from_date.setText(sdf.format(myCalendar.getTime()));
    }

    private void submitNote() {

        String to_date = null, from_date = null, to_time = null, from_time = null, areaId = null;
        try {
            areaId = mArea.getAreaID();
            note = dn_et_notes.getText().toString();
            from_date = dn_tv_from_date.getText().toString();
            from_time = dn_tv_from_time.getText().toString();
            to_date = dn_tv_to_date.getText().toString();
            to_time = dn_tv_to_time.getText().toString();
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }

        // isValidData shows only the first failing message, in field order, and nothing is sent
        // unless every value is non-empty.
        if (isValidData(area_Type, areaId, note, from_date, from_time, to_date, to_time)) {
            Note mNote = new Note();
            // Expects the area id to be a string of decimal digits, since it is converted with
            // Integer.valueOf.
            mNote.setAreaId(Integer.valueOf(mArea.getAreaID()));
            mNote.setAreaName(mArea.getAreaName());
            mNote.setNote(note);
            mNote.setNoteAreaType(area_Type);
            // Converts the label from the display pattern to the server pattern, e.g. "05-03-"
            // plus a year becomes the year plus "-03-05".
            mNote.setValidFromDate(EIDateFormat.format(from_date, dateInDMY, dateInYMD));
            // "09:05 PM" becomes "21:05:00"; a label that cannot be parsed yields an empty string.
            mNote.setValidFromTime(getTimeIn24HrFormat(from_time));
            mNote.setValidToDate(EIDateFormat.format(to_date, dateInDMY, dateInYMD));
            mNote.setValidToTime(getTimeIn24HrFormat(to_time));

            // Sends nothing when offline and shows an alert with a fixed code instead.
            if (oHttpVendorClient.isConnected()) {
                oHttpEIClient = oHttpVendorClient.getHttpInstance();
                oHttpVendorClient.setRawData(new Gson().toJson(mNote));
                data = new Gson().toJson(mNote);
                // The controller calls back the method whose name is given as a string, so
                // renaming handleAddNoteResponse would silently stop the result handling.
                AddNoteController.getInstance(this, AddNoteController.class).addnote(this, "handleAddNoteResponse", data);
            } else {
                ProgressDialogClass.getAlertErrorCode(this, "Error", "2131951935");
            }
        }
    }

    /**
     * Position 0 is treated as city and any other position as state, so this mapping depends on
     * the order of the area_types array.
     */
    private void setupAreaTypeSpinner() {
        List<String> mArrayList = Arrays.asList(getResources().getStringArray(R.array.area_types));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mArrayList);
        dn_sp_area_type.setAdapter(dataAdapter);

        dn_sp_area_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    // loadArea runs before area_Type is assigned, but both happen in the same
                    // synchronous call, before any response can arrive.
                    loadArea(AREA_TYPE_CITY);
                    area_Type = AREA_TYPE_CITY;
                } else {
                    loadArea(AREA_TYPE_STATE);
                    area_Type = AREA_TYPE_STATE;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Resets the selection to the first entry and loads city areas.
                dn_sp_area_type.setSelection(0);
                loadArea(AREA_TYPE_CITY);
            }
        });
    }

    /**
     * Records AREA_TYPE before the connectivity check, so the area listener sees a type even if
     * nothing was sent. The request is the JSON {"areaType": type}; it is set as the "data"
     * parameter and also sent through the controller, which answers via
     * handleGetDestinationNoteAreaResponse. Offline, no request and no message follow, and any
     * exception is only logged.
     */
    private void loadArea(String areaType) {
        try {
            AREA_TYPE = areaType;
            if (oHttpVendorClient.isConnected()) {
                oHttpEIClient = oHttpVendorClient.getHttpInstance();
                JSONObject mJson = new JSONObject();
                mJson.put("areaType", areaType);
                oHttpEIClient.setParam("data", mJson);

                // This local shadows the data field, which keeps the last note JSON.
                String data = mJson.toString();
                GetDestinationNoteAreaTypeController.getInstance(this, GetDestinationNoteAreaTypeController.class).GetDestinationNoteArea(this, "handleGetDestinationNoteAreaResponse", data);
            }
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
    }

    /**
     * Sends a Volley string request for apiName and shows a spinner dialog until the response or
     * the error arrives. Parameters and headers come from the vendor client when the request is
     * sent. The response is parsed the same way as in processfinish. oHttpEIClient must already be
     * set.
     */
    private void RequestToLoad(String apiName, int method) {
        ProgressDialogClass.DialogShow_Spin(this, "Loading...");
        final String hostUrl = oHttpEIClient.getHostUrl(method, apiName);

        stringRequest = new StringRequest(method, hostUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressDialogClass.DialogEnd();
                try {
                    JSONData<Area> json;
                    Type type;
                    Gson gson = new Gson();
                    type = new TypeToken<JSONData<Area>>() {
                    }.getType();
                    json = gson.fromJson(response, type);
                    // An unsuccessful reply or a null list leaves the area spinner as it was; a
                    // parse failure is caught and logged.
                    if (json.isSuccess()) {
                        mList = json.getData().getDataList();
                        if (mList != null) {
                            List<String> areaNames = new ArrayList<>();
                            // This loop variable shadows the mArea field, which is not changed
                            // here.
                            for (Area mArea : mList) {
                                areaNames.add(mArea.getAreaName());
                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(AddDestinationNotesActivity.this, android.R.layout.simple_list_item_1, areaNames);
                            dn_sp_area.setAdapter(dataAdapter);
                        }
                    }
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                oHttpVendorClient.exceptionProcess(error, AddDestinationNotesActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpVendorClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpVendorClient.getHeader();
            }
        };

        // The queue is obtained per request from the client, using its certificate and the target
        // URL.
        requestQueue = oHttpEIClient.getRequestQueue(oHttpVendorClient.getCertificate(),hostUrl);

        stringRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        requestQueue.add(stringRequest);
    }

    // Called by name from GetDestinationNoteAreaTypeController
    public void handleGetDestinationNoteAreaResponse(String result) {
        Log.d("getDestinationNoteAreaResponse", result);
        processfinish(result);
    }

    /**
     * A null result is ignored. mList is replaced before the new adapter is set, so any selection
     * the adapter triggers indexes the new list, not the old one.
     */
    private void processfinish(String result) {

        JSONData<Area> json;
        Type type;
        if (result != null) {
            try {
                Gson gson = new Gson();
                type = new TypeToken<JSONData<Area>>() {
                }.getType();
                json = gson.fromJson(result, type);
                if (json.isSuccess()) {
                    mList = json.getData().getDataList();
                    if (mList != null) {
                        List<String> areaNames = new ArrayList<>();
                        for (Area mArea : mList) {
                            areaNames.add(mArea.getAreaName());
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, areaNames);
                        dn_sp_area.setAdapter(dataAdapter);
                    }
                }
            } catch (Exception ex) {
                GLogger.error(ex);
            }
        }
    }

    /**
     * Posts the note as a JSON-object request. A successful reply shows the server message and
     * closes the screen; a failed one shows the message and keeps the screen open.
     */
    private void volleyReqHandler(String apiName, int method) {
        ProgressDialogClass.DialogShow_Spin(this, getResources().getString(R.string.loading));
        final String hostUrl = oHttpEIClient.getHostUrl(method, apiName);

        jsonObjectRequest = new JsonObjectRequest(method, hostUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ProgressDialogClass.DialogEnd();
                Gson gson = new Gson();
                Type type1 = new TypeToken<DataParser<Note>>() {
                }.getType();
                DataParser<Note> value = gson.fromJson(response.toString(), type1);
                if (value.isSuccess()) {
                    ProgressDialogClass.getAlertErrorCode(AddDestinationNotesActivity.this, "Error", "" + value.getMessage());
                    finish();
                } else {
                    ProgressDialogClass.getAlertErrorCode(AddDestinationNotesActivity.this, "Error", "" + value.getMessage());
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                try {
                    oHttpVendorClient.exceptionProcess(error, AddDestinationNotesActivity.this);
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return oHttpVendorClient.getParam();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpVendorClient.getHeader();
            }

            // The body comes from the raw data set in submitNote, not from the null JSON passed to
            // the constructor, so setRawData must run first.
            @Override
            public byte[] getBody() {
                return oHttpVendorClient.getRawData();
            }
        };

        requestQueue = oHttpEIClient.getRequestQueue(oHttpVendorClient.getCertificate(),hostUrl);
        jsonObjectRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        requestQueue.add(jsonObjectRequest);
    }

    // Called by name from AddNoteController
    public void handleAddNoteResponse(String result) {
        Log.d("addNoteresponse", result);
        processResponse(result);
    }

    /**
     * Closes any progress dialog, then parses the reply as DataParser<Note>. On success it shows
     * the server message and finishes the activity; otherwise the message is shown and the user
     * can edit and submit again.
     */
    private void processResponse(String result) {
        ProgressDialogClass.DialogEnd();
        Gson gson = new Gson();
        Type type1 = new TypeToken<DataParser<Note>>() {
        }.getType();
        DataParser<Note> value = gson.fromJson(result.toString(), type1);
        if (value.isSuccess()) {
            ProgressDialogClass.getAlertErrorCode(AddDestinationNotesActivity.this, "Error", "" + value.getMessage());
            finish();
        } else {
            ProgressDialogClass.getAlertErrorCode(AddDestinationNotesActivity.this, "Error", "" + value.getMessage());
        }
    }

    /**
     * Locale.US makes the AM and PM markers match the English labels. "12:30 AM" becomes
     * "00:30:00" and "09:05 PM" becomes "21:05:00"; text that does not fit "hh:mm aa" is logged
     * and an empty string is returned.
     */
    private String getTimeIn24HrFormat(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        try {
            Date oneWayTripDate = inputFormat.parse(time);
            String str = outputFormat.format(oneWayTripDate);
            return str;

        } catch (ParseException ex) {
            GLogger.error(ex);
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Null and "" both count as empty under TextUtils.isEmpty. Only emptiness is checked; the
     * order of the from and to values is not compared.
     */
    public boolean isValidData(String area_Type, String area_Id, String note, String from_date, String from_time, String to_date, String to_time) {

        if (TextUtils.isEmpty(area_Type)) {
            ProgressDialogClass.getAlertErrorCode(this, "Error", "Please select area type ");
            return false;
        } else if (TextUtils.isEmpty(area_Id)) {
            ProgressDialogClass.getAlertErrorCode(this, "Error", "Area ID should not be empty");
            return false;
        } else if (TextUtils.isEmpty(note)) {
            ProgressDialogClass.getAlertErrorCode(this, "Error", "Please add note.");
            return false;
        } else if (TextUtils.isEmpty(from_date)) {
            ProgressDialogClass.getAlertErrorCode(this, "Error", "Please enter from date");
            return false;
        } else if (TextUtils.isEmpty(from_time)) {
            ProgressDialogClass.getAlertErrorCode(this, "Error", "Please enter from time");
            return false;
        } else if (TextUtils.isEmpty(to_date)) {
            ProgressDialogClass.getAlertErrorCode(this, "Error", "Please enter to date");
            return false;
        } else if (TextUtils.isEmpty(to_time)) {
            ProgressDialogClass.getAlertErrorCode(this, "Error", "Please enter to time");
            return false;
        }
        return true;
    }
}
