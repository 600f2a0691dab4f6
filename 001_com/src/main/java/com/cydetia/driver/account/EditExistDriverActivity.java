/*
 * Runs the screen where a logged-in driver views and edits their profile: personal details,
 * address, licence, bank details, known languages and five document images. When online, onCreate
 * posts an editinfo request through volleyRequest, and processFinish writes the reply to the local
 * DriverProfile store and then calls saveProfile to fill every widget. When offline, ClickOff
 * locks the form and MyProfileDataShowOffline fills it from that local store. The update button
 * and each image upload post to the edit endpoint. Both go through the shared oHttpDriverClient,
 * whose params, file parts and headers are read when Volley sends the request. A saved profile
 * relaunches the activity; an image reply is shown again through processFinish.
 */
package com.cydetia.driver.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.ApplicationData;
import com.velvavan.lib.EIDateFormat;
import com.velvavan.lib.ImageCompress;
import com.velvavan.lib.http.DataPart;
import com.velvavan.lib.http.HttpEIClient;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.GUtil;
import com.cydetia.driver.Activity.MultiselectActivity;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.DriverProfile;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.Interfaces.AsynResponse;
import com.cydetia.driver.R;
import com.cydetia.driver.adapter.AutoCityFromStateAdapter;
import com.cydetia.driver.adapter.AutoCompleteTextAdapter;
import com.cydetia.driver.controller.CityListController;
import com.cydetia.driver.model.Booking;
import com.cydetia.driver.model.DriverProfileDo;
import com.cydetia.driver.model.LanguageModel;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.model.StateModel;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.CityFromStateDTL;
import com.cydetia.driver.utils.LanguageParser;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.driver.utils.http.VolleyMultipartRequest;
import com.cydetia.driver.utils.http.VolleySingleton;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import gozo.com.place.City;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditExistDriverActivity extends BaseActivity implements AsynResponse {
   /**
    * Profile values as last loaded from the server; the five image path fields are also
    * overwritten with local paths when a picture is picked or taken in onActivityResult.
    */
   String drv_pan_img_path, drv_photo_path, drv_police_certificate, drv_licence_path, drv_voter_id_img_path, strdate, drv_zip, drv_phone, drv_address, drv_city_id, drv_state_id, drv_name, drv_email, drv_lic_number, drv_dob_date, drv_lic_exp_date, drv_voter_id;
    TextView driver_tvlanguage, driver_tvexDate, driver_tvDob, driver_etVendorName;
    EditText driver_etDrivername, driver_etEmail, driver_etMobileno, driver_etAddress, driver_etZip, driver_etLicense, driver_etAddhar, driver_etPan, driver_etVoter, driver_etpaytmno;
    CircleImageView capturePhotoSelfie;
    AutoCompleteTextView driver_etState, driver_etCity;
    RadioGroup reg_Act;
    RadioButton RbCurr, RbSaving;
    Button btn_UpdateDriver;
    /**
     * Carries the form params, file parts and headers that the request built in volleyRequest
     * reads when it is sent, so setParam or set_oFileData has to be called before volleyRequest.
     */
    private HttpDriverClient oHttpDriverClient;
    HttpDriverClient odrivclient;
    private ApplicationInfo applicationInfo;
    private TextView header_tv_title, menu_tvname, menu_tvrating_profile, menu_drv_code;
    private String response;
    /**
     * Stays null until getHttpInstance is called; volleyRequest reads it to build the URL, so
     * every caller assigns it first.
     */
    private HttpEIClient oHttpEIClient = null;
    ApplicationData appdata;
    String value_state, cityname;
    /**
     * Sent as drv_city only when non-null; set from the row id of a picked city or from the
     * server's city key.
     */
    private String value_city_id;
    StateModel statemodel;
    CityFromStateDTL citystatedtl;
    ImageView capturePhotoPan, capturePhotoDriverLicense, capturePhotoVoter, captureVerifyCertificate;
    SessionManager userSession;
    JSONArray drv_language;
    /**
     * Sent as drv_state only when non-null; filled from the server reply or by the name lookup in
     * the state dropdown's click listener.
     */
    private String value_state_id;
    HashMap<String, String> hashmapstate = new HashMap<>();
    ArrayList <StateModel> listcity = new ArrayList<>();
    int serviceNo = -1;
    /**
     * Absolute path of the .jpg name reserved by getGalleryIntent or getCameraIntent;
     * onActivityResult compresses this file, and the camera branches upload it.
     */
    private String img_file_path;
    private String picturePath;
    private String drv_paytm_phone;
    private String drv_id;
    String rating;
    /**
     * Appended after the rating text, so a rating of 4.5 is shown as "4.5" followed by a space and
     * a star.
     */
    private final String star_symbol = "\u2605";
    LanguageParser langparser;
    private final StringRequest stringRequest = null;
    private final RequestQueue requestQueue = null;
    private DriverProfileDo driverProfileDo = null;
    private DriverProfile driverProfileDao = null;
    /**
     * Comma-separated language ids with no spaces, for example "3,7,12"; it is handed to
     * MultiselectActivity as the current choice and sent as drv_known_language.
     */
    private String data_known_language = "";
    private String type;
    /**
     * Output URI for the camera; the camera result branches read its path back after the shot.
     */
    private Uri uriSavedImage;
    private String vnd_id;
    private String vnd_name;
    private String dad_account_type, dad_bank_account_no, dad_bank_branch, dad_bank_ifsc, dad_bank_name, dad_beneficiary_id, dad_beneficiary_name;
    ArrayList <LanguageModel> languagelist = new ArrayList<>();
    InputStream is = null;
    OutputStream os = null;
    List<City> listitems = new ArrayList<>();
    private String dataDriver;
    /**
     * Parallel lists filled in saveProfile: the entry at index i of the names list is the language
     * whose id sits at index i of the id list.
     */
    private final ArrayList<String> zonearrlistnew = new ArrayList<>();
    private final ArrayList<Integer> zonearridlistnew = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the form first opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        GLogger.init(this);
        // MenuDrawer wraps the activity's content, so the content and menu layouts are set here,
        // before initializeView looks up its views.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.edit_driver_layout);
        mMenuDrawer.setMenuView(R.layout.menu);
        initializeView();
        initBase(this);

        bindListener();


        // Online path: the HTTP instance is fetched first because volleyRequest builds its URL
        // from oHttpEIClient.
        if(AppUtils.isConnected(EditExistDriverActivity.this)){
            oHttpEIClient = oHttpDriverClient.getHttpInstance();
            // An empty imgField plus this exact URI makes volleyRequest send the reply to
            // processFinish, which fills the form.
            volleyRequest("driver/users/editinfo?XDEBUG_SESSION_START=netbeans-xdebug", Request.Method.POST, "");
            ClickOpen();
        } else {
            // Offline path: the inputs are disabled, the values come from the local store, and a
            // tap anywhere on the container shows the network-check toast.
            ClickOff();
            MyProfileDataShowOffline();
            total_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(EditExistDriverActivity.this,R.string.netwok_check,Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Codes 0 and 1 relaunch the selfie gallery or camera picker; other codes are ignored.
     * grantResults is not read here, and both launchers run their own AppData.checkPermission test
     * before starting anything.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 0:{
                getGalleryIntent(0);
            }break;
            case 1:{
                getCameraIntent(1);
            }break;
        }
    }
    /**
     * Dismisses the progress dialog and hands the reply to processFinish, the same handler the
     * editinfo Volley response uses.
     */
    public void handleValidEditExistingResponse(String request_response) {
        ProgressDialogClass.DialogEnd();
        Log.d("Response", request_response);
        processFinish(request_response);
    }

    private void initializeView() {
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        header_tv_title.setText(getResources().getString(R.string.DriverInformation));
        menubar = (ImageView) findViewById(R.id.menubar);
        menu_tvrating_profile = (TextView)findViewById(R.id.menu_tvrating_profile);
        menu_tvname = (TextView)findViewById(R.id.menu_tvnamepro);
        menu_drv_code = (TextView)findViewById(R.id.menu_drv_code);
        userSession = new SessionManager(this);
        oHttpDriverClient = new HttpDriverClient(this);
        // total_view and li_bankaccoutaccouttype are declared near the end of the class, together
        // with the bank EditText fields bound below.
        total_view = (LinearLayout)findViewById(R.id.total_view);
        li_bankaccoutaccouttype = (LinearLayout)findViewById(R.id.li_bankaccoutaccouttype);
        driver_etDrivername = (EditText) findViewById(R.id.driver_etDrivername);
        driver_etEmail = (EditText) findViewById(R.id.driver_etEmail);
        driver_tvDob = (TextView) findViewById(R.id.driver_tvDob);
        driver_tvexDate = (TextView) findViewById(R.id.driver_tvexDate);
        driver_tvlanguage = (TextView) findViewById(R.id.driver_tvlanguage);
        driver_etMobileno = (EditText) findViewById(R.id.driver_etMobileno);
        driver_etAddress = (EditText) findViewById(R.id.driver_etAddress);
        driver_etState = (AutoCompleteTextView) findViewById(R.id.driver_etState);
        driver_etCity = (AutoCompleteTextView) findViewById(R.id.driver_etCity);
        driver_etZip = (EditText) findViewById(R.id.driver_etZip);
        driver_etLicense = (EditText) findViewById(R.id.driver_etLicense);
        driver_etpaytmno = (EditText) findViewById(R.id.driver_etpaytmno);
        driver_tvexDate = (TextView) findViewById(R.id.driver_tvexDate);
        capturePhotoSelfie = (CircleImageView) findViewById(R.id.capturePhotoSelfie);
        capturePhotoVoter = (ImageView) findViewById(R.id.capturePhotoVoter);
        capturePhotoPan = (ImageView) findViewById(R.id.capturePhotoPan);
        capturePhotoDriverLicense = (ImageView) findViewById(R.id.capturePhotoDriverLicense);
        captureVerifyCertificate = (ImageView) findViewById(R.id.captureVerifyCertificate);
        etBnkName = (EditText) findViewById(R.id.etBnkName);
        etBnkBranch = (EditText) findViewById(R.id.etBnkBranch);
        etAccountNo = (EditText) findViewById(R.id.etAccountNo);
        etCode = (EditText) findViewById(R.id.etCode);
        etbid = (EditText) findViewById(R.id.etbid);
        etBname = (EditText) findViewById(R.id.etBname);

        reg_Act = (RadioGroup) findViewById(R.id.reg_Act);
        RbCurr = (RadioButton) findViewById(R.id.RbCurr);
        RbSaving = (RadioButton) findViewById(R.id.RbSaving);
        driverProfileDao = new DriverProfile(this);
        langparser = new LanguageParser(this);

        btn_UpdateDriver = (Button) findViewById(R.id.btn_UpdateDriver);
        // Sent as user_id in the update request; saveProfile later replaces it with the server's
        // drv_id value.
        drv_id = String.valueOf(userSession.getDriverId());
        appdata = new ApplicationData(EditExistDriverActivity.this);
        statemodel = new StateModel();
        // Map key is the state id and value is the state name; the state click listener in
        // saveProfile relies on this by matching names against values and taking the key as the
        // id.
        hashmapstate = StateModel.getStateList();
        citystatedtl = new CityFromStateDTL(this);
        // Only logs each entry; value_state is left holding the last value visited.
        for (Object o : hashmapstate.entrySet()) {
            Map.Entry m = (Map.Entry) o;
            System.out.println(m.getKey() + " " + m.getValue());
            value_state = m.getValue().toString();
        }
        // The names are sorted alphabetically, so dropdown positions do not match map order; that
        // is why the state id is found later by name rather than by position.
        ArrayList<String> list = new ArrayList<>(hashmapstate.values());
        Collections.sort(list);
        AutoCompleteTextAdapter adapter = new AutoCompleteTextAdapter(EditExistDriverActivity.this, R.layout.spin_item_white, R.id.spin_item, list);
        // Suggestions appear after one typed character; the touch listener opens the full list
        // straight away and returns true, which consumes the touch.
        driver_etState.setThreshold(1);
        driver_etState.setAdapter(adapter);
        driver_etState.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                driver_etState.showDropDown();
                return true;
            }
        });
        Booking.getAccountStatus();
        // Keeps ac_type in step with the radio buttons; checking a button from code in saveProfile
        // also fires this listener.
        reg_Act.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // "0" = savings account, "1" = current account
                if (RbSaving.isChecked()) {
                    ac_type = "0";
                } else if (RbCurr.isChecked()) {
                    ac_type = "1";
                }
            }
        });

        // Takes the row id reported by the city adapter as the city id, not the list position.
        driver_etCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                value_city_id = String.valueOf(id);
            }
        });

        // Passes the current id string as "data" and waits for request code 5. onActivityResult
        // handles that code only in its branch for a result code other than RESULT_OK.
        driver_tvlanguage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditExistDriverActivity.this, MultiselectActivity.class);
                intent.putExtra("data", data_known_language);
                startActivityForResult(intent, 5);
            }
        });


        // Builds the update request from the current widget values. Fields left blank are still
        // sent as empty strings, except state and city, which are left out while their ids are
        // null.
        btn_UpdateDriver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject objrequesting;
                    objrequesting = new JSONObject();
                    objrequesting.put("user_id", drv_id);
                    objrequesting.put("drv_name", driver_etDrivername.getText().toString());
                    objrequesting.put("drv_email", driver_etEmail.getText().toString());
                    objrequesting.put("drv_phone", driver_etMobileno.getText().toString());
                    // Shown dates are dd-MM-yyyy and the server takes yyyy-MM-dd, so for example
                    // "05-03-1990" is sent as "1990-03-05"; an empty field is sent as "".
                    if (driver_tvexDate.getText().toString().equalsIgnoreCase("")) {
                        objrequesting.put("drv_lic_exp_date", "");
                    } else {
                        objrequesting.put("drv_lic_exp_date", EIDateFormat.format(driver_tvexDate.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd"));
                    }
                    if (driver_tvDob.getText().toString().equalsIgnoreCase("")) {
                        objrequesting.put("drv_dob_date", "");
                    } else {
                        objrequesting.put("drv_dob_date", EIDateFormat.format(driver_tvDob.getText().toString(), "dd-MM-yyyy", "yyyy-MM-dd"));
                    }

                    objrequesting.put("drv_address", driver_etAddress.getText().toString());
                    // A fixed country code is sent with every update.
                    objrequesting.put("drv_country_code", "91");
                    if (value_state_id != null) {
                        objrequesting.put("drv_state", value_state_id);
                    }
                    if (value_city_id != null) {
                        objrequesting.put("drv_city", value_city_id);
                    }
                    objrequesting.put("drv_zip", driver_etZip.getText().toString());
                    objrequesting.put("drv_lic_number", driver_etLicense.getText().toString());
                    objrequesting.put("drv_paytm_phone", driver_etpaytmno.getText().toString());
                    objrequesting.put("dad_bank_name", etBnkName.getText().toString());
                    objrequesting.put("dad_bank_branch", etBnkBranch.getText().toString());
                    objrequesting.put("dad_beneficiary_name", etBname.getText().toString());
                    objrequesting.put("dad_beneficiary_id", etbid.getText().toString());
                    objrequesting.put("dad_bank_account_no", etAccountNo.getText().toString());
                    objrequesting.put("dad_bank_ifsc", etCode.getText().toString());
                    // ac_type starts as "0" and is only ever set to "0" or "1", so the account
                    // type is included in every request.
                    if (ac_type != null) {
                        objrequesting.put("dad_account_type", ac_type);
                    }
                    objrequesting.put("drv_known_language", data_known_language);

                    // The payload is encoded twice: the inner object becomes a string stored under
                    // "data" of an outer object, which is serialised again, e.g.
                    // {"data":"{\"user_id\":\"12\",...}","driverPic":"0"}.
                    String data = objrequesting.toString();
                    JSONObject objmain = new JSONObject();
                    objmain.put("data", data);
                    objmain.put("driverPic", "0");
                    String datamain = objmain.toString();
                    System.out.println("datamain = "+datamain.toString());

                    // When not connected, nothing is sent and no message is shown.
                    if (oHttpDriverClient.isConnected()) {
                        oHttpEIClient = oHttpDriverClient.getHttpInstance();

                            // The outer JSON goes to the shared client as form field "data".
                            // volleyRequest's getParams returns it at send time, and the empty
                            // imgField makes a successful reply relaunch the activity.
                            oHttpDriverClient.setParam("data", datamain);
                            System.out.println("datamain = "+datamain.toString());
                            volleyRequest("driver/users/edit?XDEBUG_SESSION_START=netbeans-xdebug", Request.Method.POST, "");

                    }
                } catch (Exception e) {
                    com.galrarel.lib.components.GLogger.error(e);

                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Opens the drawer menu from menubar and sends the two date fields to onCreateDialog through
     * their dialog ids.
     */
    private void bindListener() {
        menubar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mMenuDrawer.openMenu();
            }
        });
        driver_tvDob.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // showDialog calls onCreateDialog only the first time an id is shown and reuses
                // that dialog afterwards, so its date limits are fixed at the first opening.
                showDialog(999);

            }
        });
        driver_tvexDate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                showDialog(998);

            }
        });
    }

    /**
     * 999 is the birth-date picker and 998 the licence-expiry picker; onCreateDialog switches on
     * these ids.
     */
    static final int DATE_DIALOG_ID = 999, DATE_DIALOG_ID1 = 998;
    /**
     * Shared by both date listeners: each selection overwrites year, month, day and the padded
     * strings before the text is built.
     */
    private int hour;
    private int hour1;
    private int minute;
    private int year;
    private int month;
    private int day;
    String day_new, month_new, year_new;
    String selectedTime;
    String selectedDate;


    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            // Expiry picker: the minimum date is one second before now, so today and later days
            // can be chosen.
            case DATE_DIALOG_ID1:
                // Get the calendar
                Calendar calendar1 = Calendar.getInstance();

                // These locals hide the year, month and day fields of the same names; the fields
                // are written only by the date listeners.
                int year = calendar1.get(Calendar.YEAR);
                int month = calendar1.get(Calendar.MONTH);
                int day = calendar1.get(Calendar.DAY_OF_MONTH);
                hour1 = calendar1.get(Calendar.HOUR_OF_DAY);

                // Create the DatePickerDialog instance
                DatePickerDialog datePicker1 = new DatePickerDialog(this, datePickerListenerExp, year, month, day);
                datePicker1.getDatePicker().setMinDate(calendar1.getTimeInMillis() - 1000);
                return datePicker1;
            // Birth-date picker: the maximum date is one second before now, so only today and
            // earlier days can be chosen.
            case DATE_DIALOG_ID:
                // Get the calendar
                Calendar c = Calendar.getInstance();
                int year1 = c.get(Calendar.YEAR);
                int month1 = c.get(Calendar.MONTH);
                int day1 = c.get(Calendar.DAY_OF_MONTH);
                hour = c.get(Calendar.HOUR_OF_DAY);

                // Create the DatePickerDialog instance
                DatePickerDialog datePicker = new DatePickerDialog(this, datePickerListener, year1, month1, day1);
                datePicker.getDatePicker().setMaxDate(c.getTimeInMillis() - 1000);

                return datePicker;
        }
        return null;
    }

    /**
     * Writes the chosen birth date as dd-MM-yyyy. Callbacks are ignored unless the picker view is
     * shown. The picker's month is zero-based, so one is added, and values under 10 get a leading
     * zero; for example, year 1990, selectedMonth 2 and day 5 become "05-03-1990".
     */
    private final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                              int selectedDay) {
            if (view.isShown()) {
                year = selectedYear;
                month = selectedMonth + 1;
                System.out.println("MONTH" + month);
                day = selectedDay;
                day_new = String.valueOf(day);
                month_new = String.valueOf(month);
                System.out.println("MONTH---month_new" + month_new);
                GregorianCalendar cal = new GregorianCalendar();
                cal.add(Calendar.YEAR, -18);

                if (day < 10) {
                    day_new = "0" + day_new;
                } else {
                    day_new = String.valueOf(day);
                }
                if (month < 10) {
                    month_new = "0" + month_new;
                    System.out.println("month_newif" + month_new);
                } else {
                    month_new = String.valueOf(month);
                    System.out.println("month_newif" + month_new);
                }
                year_new = String.valueOf(year);
                strdate = day_new + "-" + month_new + "-" + year_new;
                driver_tvDob.setText(strdate);
            }
        }
    };
    /**
     * Same formatting as the birth-date listener, but the result goes into the licence-expiry
     * field; for example, selectedMonth 11 and day 31 become month 12, so no padding is added:
     * "31-12-" plus the year.
     */
    private final DatePickerDialog.OnDateSetListener datePickerListenerExp = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                              int selectedDay) {
            if (view.isShown()) {
                year = selectedYear;
                month = selectedMonth + 1;
                System.out.println("MONTH" + month);
                day = selectedDay;
                day_new = String.valueOf(day);
                month_new = String.valueOf(month);
                System.out.println("MONTH---month_new" + month_new);
                GregorianCalendar cal = new GregorianCalendar();
                cal.add(Calendar.YEAR, -18);

                if (day < 10) {
                    day_new = "0" + day_new;
                } else {
                    day_new = String.valueOf(day);
                }
                if (month < 10) {
                    month_new = "0" + month_new;
                    System.out.println("month_newif" + month_new);
                } else {
                    month_new = String.valueOf(month);
                    System.out.println("month_newif" + month_new);
                }
                year_new = String.valueOf(year);
                strdate = day_new + "-" + month_new + "-" + year_new;
                driver_tvexDate.setText(strdate);
            }
        }
    };



    /**
     * Reserves a file name under Android/data on shared external storage and records it in
     * img_file_path before opening the gallery picker. The gallery does not write there; the
     * gallery branches in onActivityResult upload the path resolved from the returned URI instead.
     */
    private void getGalleryIntent(int requestCode) {
        if (AppData.checkPermission(EditExistDriverActivity.this)) {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setType("image/*");
            File root = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data");
            root.mkdirs();
            // The name is the packed date, the packed time and a random fraction joined by
            // underscores, so two picks in the same second still get different names.
            String PhotoName = getTodaysDate() + "_" + getCurrentTime() + "_" + Math.random();

            File picName = new File(root, PhotoName + ".jpg");
            img_file_path = picName.getAbsolutePath();
            uriSavedImage = Uri.fromFile(picName);
            startActivityForResult(galleryIntent, requestCode);
        }
    }

    /**
     * Camera launcher. The full-size shot goes to a reserved file whose path is kept in
     * img_file_path, so the camera branches of onActivityResult can upload it without reading the
     * returned Intent.
     */
    private void getCameraIntent(int requestCode) {
        if (AppData.checkPermission(EditExistDriverActivity.this)) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File root;
            // From Android R the folder is under the app's own pictures directory; on older
            // versions it is on shared external storage under the path returned by
            // appdata.getDataPath().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                root = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android/data");
            } else {
                root = new File(Environment.getExternalStorageDirectory(), appdata.getDataPath() + "/cydetia_image");
            }
            root.mkdirs();
            String PhotoName = getTodaysDate() + "_" + getCurrentTime() + "_" + Math.random();

            File picName = new File(root, PhotoName + ".jpg");
            img_file_path = picName.getAbsolutePath();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uriSavedImage = Uri.fromFile(picName);
            } else {
                uriSavedImage = FileProvider.getUriForFile(this, getPackageName() + ".provider", picName);
            }
            // With EXTRA_OUTPUT the camera writes into this URI, and the result Intent may then be
            // null.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);

            startActivityForResult(cameraIntent, requestCode);
        }
    }

    /**
     * The five pickers share one scheme of request codes: selfie 0/1, voter id 2/3, pan 6/7,
     * licence 8/9, police certificate 10/11. Item 0 ("Gallery") uses the even code and item 1
     * ("Camera") the odd one.
     */
    public void capturePhoto(View v) {
        final CharSequence[] items = {"Gallery", "Camera"};
        AlertDialog.Builder build = new AlertDialog.Builder(
                EditExistDriverActivity.this);
        build.setTitle(getResources().getString(R.string.ChooseImageSource));
        build.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        getGalleryIntent(0);
                        break;
                    case 1:
                     getCameraIntent(1);

                        break;
                }
            }
        });
        build.show();
    }

    /**
     * Voter-id image picker: gallery uses code 2, camera uses code 3.
     */
    public void capturePhotoVoter(View v) {
        final CharSequence[] items = {"Gallery", "Camera"};
        AlertDialog.Builder build = new AlertDialog.Builder(
                EditExistDriverActivity.this);
        build.setTitle(getResources().getString(R.string.ChooseImageSource));
        build.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        getGalleryIntent(2);
                        break;
                    case 1:
                        getCameraIntent(3);


                        break;
                }
            }
        });
        build.show();
    }

    /**
     * Pan image picker: gallery uses code 6, camera uses code 7.
     */
    public void capturePhotoPan(View v) {
        final CharSequence[] items = {"Gallery", "Camera"};
        AlertDialog.Builder build = new AlertDialog.Builder(
                EditExistDriverActivity.this);
        build.setTitle(getResources().getString(R.string.ChooseImageSource));
        build.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        getGalleryIntent(6);
                        break;
                    case 1:
                        getCameraIntent(7);
                        break;
                }
            }
        });
        build.show();
    }

    /**
     * Licence image picker: gallery uses code 8, camera uses code 9.
     */
    public void capturePhotoLicense(View v) {
        final CharSequence[] items = {"Gallery", "Camera"};
        AlertDialog.Builder build = new AlertDialog.Builder(
                EditExistDriverActivity.this);
        build.setTitle(getResources().getString(R.string.ChooseImageSource));
        build.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        getGalleryIntent(8);
                        break;
                    case 1:
                        getCameraIntent(9);

                        break;
                }
            }
        });
        build.show();
    }

    /**
     * Police certificate picker: gallery uses code 10, camera uses code 11; the result is uploaded
     * under the "verification" field.
     */
    public void capturePhotoPolice(View v) {
        final CharSequence[] items = {"Gallery", "Camera"};
        AlertDialog.Builder build = new AlertDialog.Builder(
                EditExistDriverActivity.this);
        build.setTitle(getResources().getString(R.string.ChooseImageSource));
        build.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        getGalleryIntent(10);
                        break;
                    case 1:
                        getCameraIntent(11);

                        break;
                }
            }
        });
        build.show();
    }

    /**
     * Packs the time of day as hour*10000 + minute*100 + second without zero padding: 14:30:05
     * gives 143005, but 09:05:07 gives 90507, with five digits.
     */
    private String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = (c.get(Calendar.MINUTE) * 100);
        int sec = c.get(Calendar.SECOND);
        int today_time = hour * 10000 + min + sec;
        Log.w("TIME:", "" + today_time);
        return String.valueOf(today_time);
    }

    /**
     * Packs the date as year*10000 + month*100 + day, the digits of yyyyMMdd; Calendar months are
     * zero-based, so one is added first.
     */
    private String getTodaysDate() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        int today_date = year * 10000 + (month * 100) + day;
        Log.w("DATE:", "" + today_date);

        return String.valueOf(today_date);
    }

    /**
     * Resolves a gallery content URI to a file path by reading the MediaStore DATA column of the
     * first row; returns null only when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }
    /**
     * Handles all picker results. On RESULT_OK with a non-null Intent, the file at img_file_path
     * is compressed first, and each compression error is only logged. The request code then picks
     * the upload field. On other result codes only 3 (voter camera) and 5 (languages) are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                try {

                    // selectedImage is not read again; the gallery branches below call
                    // data.getData() themselves.
                    Uri selectedImage = data.getData();
                    ImageCompress imagecompres = new ImageCompress(EditExistDriverActivity.this);
                    try {
                        imagecompres.compressImageNew(img_file_path);
                    } catch (OutOfMemoryError e) {
                        GLogger.error(e);
                        Log.e("Exception: ", e.getLocalizedMessage());
                    } catch (FileNotFoundException e) {
                        GLogger.error(e);
                        Log.e("Exception: ", e.getLocalizedMessage());
                    } catch (IOException e) {
                        GLogger.error(e);
                        Log.e("Exception: ", e.getLocalizedMessage());
                    } catch (Exception e) {
                        GLogger.error(e);
                        Log.e("Exception: ", e.getLocalizedMessage());
                    }

                } catch (Exception e) {
                    com.galrarel.lib.components.GLogger.error(e);
                    e.printStackTrace();
                }
            }
            String path;
            // Even request codes come from the gallery, odd ones from the camera
            switch (requestCode) {
                // Gallery results upload the file behind the returned URI; if getPath gives null,
                // nothing is uploaded.
                case 0:
                     path = getPath(data.getData());
                    if (path != null) {
                        uploadToServer("photo", new File(path));
                    }
                    break;
                case 1:
                    try {
                        // Camera results upload the file at img_file_path that the camera wrote
                        // through EXTRA_OUTPUT; the URI path is only stored in the matching image
                        // field.
                        Uri PDr_Photo = uriSavedImage;
                        drv_photo_path = PDr_Photo.getPath();
                        path = img_file_path;
                        uploadToServer("photo", new File(path));

                    } catch (Exception e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }

                    break;
                // Voter-id gallery pick: the field first takes the reserved name, and the upload
                // uses the path resolved from the URI.
                case 2:
                    drv_voter_id_img_path = img_file_path;
                     path = getPath(data.getData());


                    if (path != null) {
                        uploadToServer("voter_id", new File(path));
                    }
                    break;
                case 3:
                    try {
                        Uri PDr_Photo = uriSavedImage;
                        drv_voter_id_img_path = PDr_Photo.getPath();
                        path = img_file_path;
                        uploadToServer("voter_id", new File(path));

                    } catch (Exception e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    drv_pan_img_path = img_file_path;
                    path = getPath(data.getData());
                    if (path != null) {
                        uploadToServer("pan", new File(path));
                    }
                    break;
                case 7:
                    try {
                        Uri PDr_Photo = uriSavedImage;
                        drv_pan_img_path = PDr_Photo.getPath();
                        path = img_file_path;
                        uploadToServer("pan", new File(path));

                    } catch (Exception e) {
                        GLogger.error(e);

                        e.printStackTrace();
                    }
                    break;
                case 8:
                    drv_licence_path = img_file_path;
                    path = getPath(data.getData());
                    if (path != null) {
                        uploadToServer("license", new File(path));
                    }
                    break;
                case 9:
                    try {
                        Uri PDr_Photo = uriSavedImage;
                        drv_licence_path = PDr_Photo.getPath();
                        path = img_file_path;
                        uploadToServer("license", new File(path));

                    } catch (Exception e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }

                    break;
                case 10:
                    drv_police_certificate = img_file_path;
                    path = getPath(data.getData());
                    if (path != null) {
                        uploadToServer("verification", new File(path));
                    }
                    break;
                case 11:
                    try {
                        Uri PDr_Photo = uriSavedImage;
                        drv_police_certificate = PDr_Photo.getPath();
                        path = img_file_path;
                        uploadToServer("verification", new File(path));

                    } catch (Exception e) {
                        GLogger.error(e);
                        e.printStackTrace();
                    }
                    break;
            }
        } else if (requestCode == 3) {
            Uri PDr_Photo = uriSavedImage;
            drv_voter_id_img_path = PDr_Photo.getPath();
            uploadToServer("voter_id", new File(drv_voter_id_img_path));
        } else if (requestCode == 5) {

            try {
                if (data != null) {
                    textarrlist.clear();
                    idarrlist.clear();
                    HashMap<Integer, String> multiarr = (HashMap<Integer, String>) data.getSerializableExtra("hashmap");
                    for (int m : multiarr.keySet()) {
                        System.out.println("id=" + m + " Country=" + multiarr.get(m));
                        idarrlist.add(m);
                        textarrlist.add(multiarr.get(m));
                    }
                    if (idarrlist.size() > 0) {
                        // The id list's text form loses its brackets and whitespace, for example
                        // [3, 7, 12] becomes "3,7,12". With no ids selected, the previous string
                        // is kept even though the label below becomes empty.
                        data_known_language = idarrlist.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s", "");
                    }


                    // Names are joined with bare commas, e.g. "A,B", unlike saveProfile's "A, B"
                    // form.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < textarrlist.size(); i++) {
                        sb.append(textarrlist.get(i));
                        if (i != textarrlist.size() - 1) {
                            sb.append(",");
                        }
                    }
                    System.out.println(sb.toString());
                    driver_tvlanguage.setText(sb.toString());
                }
            } catch (Exception e) {
                GLogger.error(e);

                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the form from a reply using the keys user_id, drv_city_id and drv_state_id, which
     * differ from those read by saveProfile. org.json's getString throws on a missing key, so the
     * first absent field ends the method and the exception is only logged; widgets set before it
     * keep their new values.
     */
    public void processImg(String result) {
        try {
            oHttpEIClient = oHttpDriverClient.getHttpInstance();
            JSONObject datajsonobject = new JSONObject(result);

            JSONObject data = datajsonobject.getJSONObject("data");
            drv_id = GUtil.defaultIfNull(data.getString("user_id"), "");
            drv_name = GUtil.defaultIfNull(data.getString("drv_name"), "");
            drv_phone = GUtil.defaultIfNull(data.getString("drv_phone"), "");
            drv_email = GUtil.defaultIfNull(data.getString("drv_email"), "");
            drv_address = GUtil.defaultIfNull(data.getString("drv_address"), "");
            value_city_id = GUtil.defaultIfNull(data.getString("drv_city_id"), "");
            value_state_id = GUtil.defaultIfNull(data.getString("drv_state_id"), "");
            cityname = GUtil.defaultIfNull(data.getString("drv_city_name"), "");
            String state_name = GUtil.defaultIfNull(data.getString("drv_state_name"), "");
            drv_zip = GUtil.defaultIfNull(data.getString("drv_zip"), "");
            String driverRating = GUtil.defaultIfNull(data.getString("rating"), "");
            menu_tvrating_profile.setText(driverRating + " " + star_symbol);


            menu_tvname.setText(drv_name);
            menu_drv_code.setText("Profile ID : " + userSession.getDrv_code());
            drv_lic_number = GUtil.defaultIfNull(data.getString("drv_lic_number"), "");


            // Server dates are yyyy-MM-dd and the widgets show dd-MM-yyyy, so "1990-03-05" is
            // shown as "05-03-1990".
            drv_dob_date = GUtil.defaultIfNull(EIDateFormat.format(GUtil.defaultIfNull(data.getString("drv_dob_date"), ""), "yyyy-MM-dd", "dd-MM-yyyy"), "");
            drv_lic_exp_date = GUtil.defaultIfNull(EIDateFormat.format(GUtil.defaultIfNull(data.getString("drv_lic_exp_date"), ""), "yyyy-MM-dd", "dd-MM-yyyy"), "");


            driver_etState.setText(state_name);
            // The city list for the state comes from the local CityFromStateDTL lookup, not from a
            // network call.
            listcity = citystatedtl.getCityStateModel(value_state_id);
            final AutoCityFromStateAdapter adapter = new AutoCityFromStateAdapter(this, R.layout.edit_driver_layout, R.id.spin_item, listcity);
            driver_etCity.setThreshold(1);
            driver_etCity.setAdapter(adapter);
            driver_etCity.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    driver_etCity.showDropDown();
                    return false;
                }
            });
            driver_etCity.setText(cityname);
            driver_etDrivername.setText(drv_name);
            driver_etMobileno.setText(drv_phone);
            driver_etAddress.setText(drv_address);
            driver_etEmail.setText(drv_email);
            driver_tvDob.setText(drv_dob_date);
            driver_tvexDate.setText(drv_lic_exp_date);
            driver_etZip.setText(drv_zip);
            driver_etLicense.setText(drv_lic_number);
            drv_photo_path = GUtil.defaultIfNull(data.getString("drv_photo_path"), "");
            drv_pan_img_path = GUtil.defaultIfNull(data.getString("drv_pan_img_path"), "");
            drv_voter_id_img_path = GUtil.defaultIfNull(data.getString("drv_voter_id_img_path"), "");
            drv_licence_path = GUtil.defaultIfNull(data.getString("drv_licence_path"), "");
            drv_police_certificate = GUtil.defaultIfNull(data.getString("drv_police_certificate"), "");

            // Image URLs are the host URL plus "/" plus the stored relative path; an empty path
            // skips the load, so the image view keeps whatever it already shows.
            String hostUrl = oHttpEIClient.getHostUrl()+"/";
            String drv_photo_path_url = hostUrl + drv_photo_path;

            if(!drv_photo_path.equalsIgnoreCase("")) {
                Picasso.get().load(drv_photo_path_url).noFade().into(capturePhotoSelfie);
            }
            if(!drv_pan_img_path.equalsIgnoreCase("")) {
                Picasso.get().load(hostUrl + drv_pan_img_path).noFade().into(capturePhotoPan);
            }
            if(!drv_voter_id_img_path.equalsIgnoreCase("")) {
                Picasso.get().load(hostUrl + drv_voter_id_img_path).noFade().into(capturePhotoVoter);
            }
            if(!drv_licence_path.equalsIgnoreCase("")) {
                Picasso.get().load(hostUrl + drv_licence_path).noFade().into(capturePhotoDriverLicense);
            }
            if(!drv_police_certificate.equalsIgnoreCase("")) {
                Picasso.get().load(hostUrl + drv_police_certificate).noFade().into(captureVerifyCertificate);
            }

            // The reply's top-level drv_language array replaces the app-wide
            // AppData.laguage_list_Selected; per the casts, langmap's index 0 holds the ids and
            // index 1 the names.
            drv_language = datajsonobject.getJSONArray("drv_language");
            if (AppData.laguage_list_Selected != null && AppData.laguage_list_Selected.length() > 0) {
                AppData.laguage_list_Selected = null;
            }
            AppData.laguage_list_Selected = drv_language;

            textarrlist = (ArrayList<String>) langparser.langmap(AppData.laguage_list_Selected).get(1);
            idarrlist = (ArrayList<Integer>) langparser.langmap(AppData.laguage_list_Selected).get(0);
        } catch (Exception e) {
            GLogger.error(e);

        }

    }


    /**
     * Names and ids of the selected languages, kept as parallel lists; they are refilled by the
     * language picker result, processImg and saveProfile.
     */
    private ArrayList<String> textarrlist = new ArrayList<>();
    private ArrayList<Integer> idarrlist = new ArrayList<>();

    /**
     * Handles the editinfo and image-upload replies. A missing "success" counts as true, so only
     * an explicit false shows the retry toast. The data value is read as text and parsed again,
     * copied into a DriverProfileDo, saved locally, and only then shown through saveProfile.
     */
    public void processFinish(String result) {
        JSONObject jsondata;
        try {
            jsondata = new JSONObject(result);
            if (!jsondata.optBoolean("success", true)) {
                Toast.makeText(this, getResources().getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                String resultdata = jsondata.getString("data");
                JSONObject data = new JSONObject(resultdata);

                driverProfileDo = new DriverProfileDo();
                driverProfileDo.setDrv_id(String.valueOf(userSession.getDriverId()));
                driverProfileDo.setDrv_name(GUtil.defaultIfNull(data.getString("drv_name"), ""));
                driverProfileDo.setDrv_email(GUtil.defaultIfNull(data.getString("drv_email"), ""));
                // An empty date from the server leaves drv_dob_date as it was, still null on a
                // first load or a value from an earlier reply, and that value is what gets stored.
                if (data.getString("drv_dob_date").equalsIgnoreCase("")) {
                } else {
                    drv_dob_date = GUtil.defaultIfNull(EIDateFormat.format(GUtil.defaultIfNull(data.getString("drv_dob_date"), ""), "yyyy-MM-dd", "dd-MM-yyyy"), "");
                }
                driverProfileDo.setDrv_dob(drv_dob_date);
                driverProfileDo.setDrv_mobile(GUtil.defaultIfNull(data.getString("drv_phone"), ""));
                driverProfileDo.setDrv_address(GUtil.defaultIfNull(data.getString("drv_address"), ""));
                driverProfileDo.setDrv_state(GUtil.defaultIfNull(data.getString("drv_state"), ""));
                driverProfileDo.setDrv_city(GUtil.defaultIfNull(data.getString("drv_city"), ""));
                driverProfileDo.setDrv_zip(GUtil.defaultIfNull(data.getString("drv_zip"), ""));
                driverProfileDo.setDrv_licno(GUtil.defaultIfNull(data.getString("drv_lic_number"), ""));
                driverProfileDo.setDrv_paytemno(GUtil.defaultIfNull(data.getString("drv_paytm_phone"), ""));

                if (data.getString("drv_lic_exp_date").equalsIgnoreCase("")) {
                } else {
                    drv_lic_exp_date = GUtil.defaultIfNull(EIDateFormat.format(GUtil.defaultIfNull(data.getString("drv_lic_exp_date"), ""), "yyyy-MM-dd", "dd-MM-yyyy"), "");
                }
                driverProfileDo.setDrv_lic_no_expydate(drv_lic_exp_date);
                driverProfileDo.setDrv_bank_name(GUtil.defaultIfNull(data.getString("dad_bank_name"), ""));
                driverProfileDo.setDrv_bank_branch(GUtil.defaultIfNull(data.getString("dad_bank_branch"), ""));
                driverProfileDo.setDrv_bank_accouno(GUtil.defaultIfNull(data.getString("dad_bank_account_no"), ""));
                driverProfileDo.setDrv_bank_ifsc_co(GUtil.defaultIfNull(data.getString("dad_bank_ifsc"), ""));
                driverProfileDo.setDrv_bank_benf_nam(GUtil.defaultIfNull(data.getString("dad_beneficiary_name"), ""));
                driverProfileDo.setDrv_acc_typ(GUtil.defaultIfNull(data.getString("dad_account_type"), ""));


                // If driver rows exist and this driver is found, the row is updated; in every
                // other case a new row is inserted. saveProfile runs only after an update or after
                // an insert that returned an id above 0, and otherwise the retry toast is shown.
                if (driverProfileDao.isdriverdatafield()) {
                    if (driverProfileDao.driverexist(driverProfileDo)) {
                        driverProfileDao.updatedriver(driverProfileDo, String.valueOf(userSession.getDriverId()));
                        saveProfile(jsondata,data);
                    } else {
                        long id_save = driverProfileDao.saveDriverProfile(driverProfileDo);
                        if (id_save > 0) {
                            saveProfile(jsondata,data);
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    long id_save = driverProfileDao.saveDriverProfile(driverProfileDo);
                    if (id_save > 0) {
                        saveProfile(jsondata,data);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.PleaseTryagain), Toast.LENGTH_SHORT).show();
                    }
                }


            } catch (Exception e) {
                GLogger.error(e);

                e.printStackTrace();
            }
        } catch (Exception e) {
            GLogger.error(e);

            e.printStackTrace();
        }
    }

    /**
     * Copies a profile reply into the fields and widgets and sets the dropdown listeners again. It
     * reads drv_id, drv_city and drv_state where processImg reads user_id, drv_city_id and
     * drv_state_id. JSONException from a missing key propagates to processFinish's catch.
     */
    private void saveProfile(JSONObject jsondata, JSONObject data) throws JSONException {
        drv_id = GUtil.defaultIfNull(data.getString("drv_id"), "");
        drv_name = GUtil.defaultIfNull(data.getString("drv_name"), "");
        rating = GUtil.defaultIfNull(data.getString("rating"), "");
        drv_phone = GUtil.defaultIfNull(data.getString("drv_phone"), "");
        drv_email = GUtil.defaultIfNull(data.getString("drv_email"), "");
        drv_address = GUtil.defaultIfNull(data.getString("drv_address"), "");
        value_city_id = GUtil.defaultIfNull(data.getString("drv_city"), "");
        value_state_id = GUtil.defaultIfNull(data.getString("drv_state"), "");
        cityname = GUtil.defaultIfNull(data.getString("drv_city_name"), "");
        String state_name = GUtil.defaultIfNull(data.getString("drv_state_name"), "");
        drv_zip = GUtil.defaultIfNull(data.getString("drv_zip"), "");
        drv_paytm_phone = GUtil.defaultIfNull(data.getString("drv_paytm_phone"), "");
        dad_bank_name = GUtil.defaultIfNull(data.getString("dad_bank_name"), "");
        dad_bank_branch = GUtil.defaultIfNull(data.getString("dad_bank_branch"), "");
        dad_beneficiary_name = GUtil.defaultIfNull(data.getString("dad_beneficiary_name"), "");
        dad_beneficiary_id = GUtil.defaultIfNull(data.getString("dad_beneficiary_id"), "");
        dad_account_type = GUtil.defaultIfNull(data.getString("dad_account_type"), "");
        dad_bank_ifsc = GUtil.defaultIfNull(data.getString("dad_bank_ifsc"), "");
        dad_bank_account_no = GUtil.defaultIfNull(data.getString("dad_bank_account_no"), "");
        drv_lic_number = GUtil.defaultIfNull(data.getString("drv_lic_number"), "");


        // As in processFinish, an empty date keeps the previous field value instead of clearing
        // the widget.
        if (data.getString("drv_dob_date").equalsIgnoreCase("")) {
        } else {
            drv_dob_date = GUtil.defaultIfNull(EIDateFormat.format(GUtil.defaultIfNull(data.getString("drv_dob_date"), ""), "yyyy-MM-dd", "dd-MM-yyyy"), "");
        }
        if (data.getString("drv_lic_exp_date").equalsIgnoreCase("")) {
        } else {
            drv_lic_exp_date = GUtil.defaultIfNull(EIDateFormat.format(GUtil.defaultIfNull(data.getString("drv_lic_exp_date"), ""), "yyyy-MM-dd", "dd-MM-yyyy"), "");
        }

        driver_etState.setText(state_name);
        // With no state id the city adapter is left unchanged; otherwise the cities for that state
        // come from the local lookup.
        if (!value_state_id.equalsIgnoreCase("")) {
            listcity = citystatedtl.getCityStateModel(value_state_id);
            final AutoCityFromStateAdapter adapter = new AutoCityFromStateAdapter(this, R.layout.edit_driver_layout, R.id.spin_item, listcity);
            driver_etCity.setThreshold(1);
            driver_etCity.setAdapter(adapter);
        }
        driver_etCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                driver_etCity.showDropDown();
                return false;
            }
        });

            driver_etCity.setText(cityname);
            driver_etDrivername.setText(drv_name);
            driver_etMobileno.setText(drv_phone);
            driver_etAddress.setText(drv_address);
            driver_etEmail.setText(drv_email);
            driver_tvDob.setText(drv_dob_date);
            driver_tvexDate.setText(drv_lic_exp_date);
            driver_etZip.setText(drv_zip);
            driver_etpaytmno.setText(drv_paytm_phone);
            driver_etLicense.setText(drv_lic_number);
            menu_tvrating_profile.setText(rating + " " + star_symbol);
            menu_tvname.setText(drv_name);
            // The rating is also written to the session so other screens can read it after this
            // one closes.
            userSession.setRating(rating);
            userSession.apply();

            etBnkName.setText(dad_bank_name);
            etBnkBranch.setText(dad_bank_branch);
            etAccountNo.setText(dad_bank_account_no);
            etCode.setText(dad_bank_ifsc);
            etBname.setText(dad_beneficiary_name);
            etbid.setText(dad_beneficiary_id);
            // "0" checks savings, "1" checks current, and any other value falls back to savings.
            // The group listener from initializeView then sets ac_type to the same code.
            if (dad_account_type.equalsIgnoreCase("0")){
                RbSaving.setChecked(true);
            } else if (dad_account_type.equalsIgnoreCase("1")){
                RbCurr.setChecked(true);
            } else {
                RbSaving.setChecked(true);
            }


            drv_photo_path = GUtil.defaultIfNull(data.getString("drv_photo_path"), "");
            drv_pan_img_path = GUtil.defaultIfNull(data.getString("drv_pan_img_path"), "");
            drv_voter_id_img_path = GUtil.defaultIfNull(data.getString("drv_voter_id_img_path"), "");
            drv_licence_path = GUtil.defaultIfNull(data.getString("drv_licence_path"), "");
            drv_police_certificate = GUtil.defaultIfNull(data.getString("drv_police_certificate"), "");

            String hostUrl = oHttpEIClient.getHostUrl()+"/";

             if(!drv_photo_path.equalsIgnoreCase("")) {
                Picasso.get().load(hostUrl + drv_photo_path).noFade().into(capturePhotoSelfie);
            }
             if(!drv_pan_img_path.equalsIgnoreCase("")) {
                Picasso.get().load(hostUrl + drv_pan_img_path).noFade().into(capturePhotoPan);
            }
             if(!drv_voter_id_img_path.equalsIgnoreCase("")) {
                Picasso.get().load(hostUrl + drv_voter_id_img_path).noFade().into(capturePhotoVoter);
            }
             if(!drv_licence_path.equalsIgnoreCase("")) {
                Picasso.get().load(hostUrl + drv_licence_path).noFade().into(capturePhotoDriverLicense);
            }
             if(!drv_police_certificate.equalsIgnoreCase("")) {
                Picasso.get().load(hostUrl + drv_police_certificate).noFade().into(captureVerifyCertificate);
            }

        // Rebuilds the sorted state adapter as initializeView does, and this time adds the click
        // listener that turns a picked name back into an id.
        statemodel = new StateModel();
        hashmapstate = StateModel.getStateList();
        citystatedtl = new CityFromStateDTL(this);
        for (Object o : hashmapstate.entrySet()) {
            Map.Entry m = (Map.Entry) o;
            System.out.println(m.getKey() + " " + m.getValue());
            value_state = m.getValue().toString();
        }
        ArrayList<String> list = new ArrayList<>(hashmapstate.values());
        Collections.sort(list);
        AutoCompleteTextAdapter adapter = new AutoCompleteTextAdapter(EditExistDriverActivity.this, R.layout.spin_item_white, R.id.spin_item, list);
        driver_etState.setThreshold(1);
        driver_etState.setAdapter(adapter);
        driver_etState.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Look up the id of the chosen state by its name
                    for (Object o : hashmapstate.entrySet()) {
                        Map.Entry m = (Map.Entry) o;
                        System.out.println(m.getKey() + " " + m.getValue());
                        value_state = m.getValue().toString();
                        if (driver_etState.getText().toString().equalsIgnoreCase(value_state)) {
                            value_state_id = m.getKey().toString();
                            System.out.println("value_state_id" + value_state_id);

                            break;
                        }
                    }
                    // A city chosen under the old state is cleared before the new state's list is
                    // requested.
                    if (!driver_etCity.getText().toString().equalsIgnoreCase("")) {
                        driver_etCity.setText("");
                    }
                    // CityListController is given the handler name handleCityListResponse, and
                    // that method parses the reply into the city adapter.
                    loadCitys(value_state_id,"");
                } catch (Exception e) {
                    GLogger.error(e);
                    e.printStackTrace();
                }


            }
        });

        driver_etCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                driver_etCity.showDropDown();
                return false;
            }
        });
        // Registers the city id listener again, the same as in initializeView.
        driver_etCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                value_city_id = String.valueOf(id);
            }
        });

            menu_drv_code.setText(getResources().getString(R.string.profileid) + userSession.getDrv_code());
            // Takes the language array from the top-level reply object, not from data;
            // languagelist keeps the full id-to-name table used by the matching below.
            drv_language = jsondata.getJSONArray("drv_language");
            if (AppData.laguage_list_Selected != null && AppData.laguage_list_Selected.length() > 0) {
                AppData.laguage_list_Selected = null;
            }
            AppData.laguage_list_Selected = drv_language;
            textarrlist = (ArrayList<String>) langparser.langmap(AppData.laguage_list_Selected).get(1);
            idarrlist = (ArrayList<Integer>) langparser.langmap(AppData.laguage_list_Selected).get(0);
            languagelist = langparser.languageList(AppData.laguage_list_Selected);

        // Turns the stored id string into names, e.g. "3,7" becomes [3,7]. Each id is looked up in
        // languagelist and ids without a match are dropped. Names display as "A, B" once the
        // brackets of the list's text form are removed.
        if (data.has("drv_known_language")) {
        String drv_known_language = data.getString("drv_known_language");
           if (drv_known_language!=null){
                if (!drv_known_language.isEmpty()){
                    data_known_language = drv_known_language;
                    ArrayList<Integer> data_lang = processLine(Arrays.asList(drv_known_language.trim().split(",")));
                    idarrlist = data_lang;
                    zonearrlistnew.clear();
                    zonearridlistnew.clear();
                    for (int i=0; i< data_lang.size(); i++)
                    {
                        for (int j=0; j<languagelist.size(); j++){
                            // The Integer from the list is unboxed for comparison with the parsed
                            // int, so values are compared, not references.
                            if (data_lang.get(i) == Integer.parseInt(languagelist.get(j).getId())){
                                 zonearrlistnew.add(languagelist.get(j).getname());
                                 zonearridlistnew.add(data_lang.get(i));
                                 break;
                            }
                        }
                    }
                    driver_tvlanguage.setText(zonearrlistnew.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
                    idarrlist = zonearridlistnew;
                    textarrlist= zonearrlistnew;
                }
            }
             }

    }

    /**
     * Closes the screen without calling super.onBackPressed.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Copies the local database file gozodriver_db into a test_gozo_driver folder on external
     * storage in chunks of 1024 bytes; the loop stops when read returns 0 or -1.
     */
    public void getBackupDB() {
        final int BUFFER = 1024;
        try {
            String out_filename = "driverDB";
            String db_filename = getDatabasePath("gozodriver_db").getPath();
            InputStream input = new FileInputStream(db_filename);
            File cacheDir = new File(Environment.getExternalStorageDirectory(),
                    "/test_gozo_driver" + "/");
            cacheDir.mkdirs();
            File cacheFile = new File(cacheDir, out_filename);
            OutputStream output = new FileOutputStream(cacheFile);
            byte[] buffer = new byte[BUFFER];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            input.close();
            output.close();
        } catch (Exception e) {
            GLogger.error(e);
            e.printStackTrace();
        }
    }
    /**
     * Shows the loading spinner and sends a multipart POST; the method argument only feeds URL
     * building. After a reply, the editinfo URI goes to processFinish; other URIs relaunch the
     * screen when imgField is empty (form save) and go to processFinish for image uploads. Errors
     * close the spinner and go to exceptionProcess.
     */
    private void volleyRequest(String _uri, int method, final String imgField) {

        ProgressDialogClass.DialogShow_Spin(this, getResources().getString(R.string.Loading));
        String url = oHttpEIClient.getHostUrl(method, _uri);

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                ProgressDialogClass.DialogEnd();
                // Decodes the body bytes with the platform default charset, UTF-8 on Android.
                String resultResponse = new String(response.data);
                System.out.println("resultResponse = "+resultResponse);

                if ("driver/users/editinfo?XDEBUG_SESSION_START=netbeans-xdebug".equals(_uri)) {
                    processFinish(resultResponse);
                } else {
                if (imgField.equalsIgnoreCase("")){
                    // Profile saved: reload the screen
                    finish();
                  // finish followed by startActivity(getIntent()) starts a fresh instance whose
                  // onCreate fetches editinfo again, so the form shows the saved values.
                  startActivity(getIntent());
                } else {
                    processFinish(resultResponse);
                }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogClass.DialogEnd();
                oHttpDriverClient.exceptionProcess(error, EditExistDriverActivity.this);
                error.printStackTrace();
            }
        }) {

            // Params, file parts and headers are read from the shared client when Volley builds
            // the request, not copied when volleyRequest is called.
            @Override
            protected Map<String, String> getParams() {

                return oHttpDriverClient.getParam();
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                return oHttpDriverClient.get_oFileData();
            }

            @Override
            public Map<String, String> getHeaders() {
                return oHttpDriverClient.getHeader();
            }
        };


        // AppData.geRetryPolicy(5000) supplies the retry and timeout settings for this request.
        multipartRequest.setRetryPolicy(AppData.geRetryPolicy(5000));
        //adding the request to volley
        VolleySingleton.getInstance(this).addToRequestQueue(multipartRequest);

    }
    /**
     * Asks for the city list of a state through CityListController; only state_id is sent, and the
     * same JSON is also stored as the shared "data" param. When offline, nothing happens.
     */
    private void loadCitys(String state, String queryString) {
        if (oHttpDriverClient.isConnected()) {
            oHttpEIClient = oHttpDriverClient.getHttpInstance();
            JSONObject objrequesting;
            objrequesting = new JSONObject();
            try {
                objrequesting.put("state_id", state);
                String request_String = objrequesting.toString();
                oHttpDriverClient.setParam("data", request_String);


                CityListController.getInstance(this, CityListController.class).CityList(this,"handleCityListResponse", request_String);

            } catch (Exception e) {
                GLogger.error(e);

                e.printStackTrace();
            }

        }
    }
    /**
     * Reads the whole image into memory and stores it as a JPEG part named after the field (photo,
     * voter_id, pan, license or verification). It then posts to the edit endpoint with that field
     * as imgField, so the reply goes through processFinish. A missing file is only logged, and
     * offline nothing is sent.
     */
    private void uploadToServer(final String img, File file) {

        if (oHttpDriverClient.isConnected()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                WeakReference<FileInputStream> fisweak = new WeakReference<FileInputStream>(fis);
                byte[] byteData;
                try {
                    byteData = IOUtils.toByteArray(fisweak.get());
                } finally {
                    // The stream is closed in finally, so it is released even if the read fails.
                    fis.close();
                }
                oHttpEIClient = oHttpDriverClient.getHttpInstance();
                oHttpDriverClient.set_oFileData(img, new DataPart(file.getName(), byteData, "image/jpeg"));
                volleyRequest("driver/users/edit?XDEBUG_SESSION_START=netbeans-xdebug", Request.Method.POST, img);
            } catch (java.lang.Exception e) {
                GLogger.error(e);
                e.printStackTrace();
            }
        }
    }
    /**
     * AsynResponse callback: on "success" true, each {id, text} item of the data array becomes a
     * StateModel city entry and the city adapter is replaced; a false success changes nothing.
     */
    @Override
    public void processFinishWithAsync(String result) {
        try {

            JSONObject datajsonobject = new JSONObject(result);
            boolean sucess = datajsonobject.getBoolean("success");

            if (sucess == true) {
                final ArrayList <StateModel> listcity = new ArrayList <StateModel>();
                StateModel statemodel;
                JSONArray city_list = datajsonobject.getJSONArray("data");
                for (int i = 0; i < city_list.length(); i++) {


                    JSONObject statelistjsonobject = city_list.getJSONObject(i);

                    String id = statelistjsonobject.getString("id");

                    String text = statelistjsonobject.getString("text");

                    statemodel = new StateModel();
                    statemodel.setCity_id(id);
                    statemodel.setCity_name(text);
                    listcity.add(statemodel);
                }
                final AutoCityFromStateAdapter adapter = new AutoCityFromStateAdapter(this, R.layout.edit_driver_layout, R.id.spin_item, listcity);
                driver_etCity.setThreshold(1);
                driver_etCity.setAdapter(adapter);


            }
        } catch (Exception e) {
            GLogger.error(e);

        }

    }
    /**
     * Handler named in loadCitys; it logs the reply and parses it in processfinish.
     */
    public void handleCityListResponse(String response) {
        Log.d("city_response", response);
        processfinish(response);
    }
    /**
     * Same parsing as processFinishWithAsync, but a false success shows the try-again toast; a
     * null reply does nothing, and parse errors are only logged.
     */
    private void processfinish(String result) {
            if (result != null) {
                try {
                    final  ArrayList<StateModel> listcity = new ArrayList<>();
                    StateModel statemodel;
                    JSONObject datajsonobject = new JSONObject(result);
                    boolean sucess = datajsonobject.getBoolean("success");

                    if (sucess == true) {
                        JSONArray city_list = datajsonobject.getJSONArray("data");
                        for (int i = 0; i < city_list.length(); i++) {


                            JSONObject statelistjsonobject = city_list.getJSONObject(i);

                            String id = statelistjsonobject.getString("id");

                            String text = statelistjsonobject.getString("text");

                            statemodel = new StateModel();
                            statemodel.setCity_id(id);
                            statemodel.setCity_name(text);
                            listcity.add(statemodel);
                        }
                        final AutoCityFromStateAdapter adapter = new AutoCityFromStateAdapter(this, R.layout.edit_driver_layout, R.id.spin_item, listcity);
                        driver_etCity.setThreshold(1);
                        driver_etCity.setAdapter(adapter);

                    } else {
                        Toast.makeText(this, getResources().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    GLogger.error(e);

                }
            }

    }
    /**
     * Clears the app-wide isAlreadyInProfileActivity flag whenever this screen stops; onDestroy
     * does the same.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (AppApplicationState.getInstance().isAlreadyInProfileActivity) {
            AppApplicationState.getInstance().isAlreadyInProfileActivity = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppApplicationState.getInstance().isAlreadyInProfileActivity) {
            AppApplicationState.getInstance().isAlreadyInProfileActivity = false;
        }
    }
    /**
     * Trims and parses each item, e.g. [" 3", "7 "] gives [3, 7]. A non-number, including the
     * empty item from "3,,7", is rethrown as IllegalArgumentException, which ends saveProfile and
     * is logged by processFinish.
     */
    private ArrayList<Integer> processLine(List<String> items) {
        ArrayList<Integer> arrayAnswers = new ArrayList<>();
        for (String item: items){
            try {
               item = item.trim();
                arrayAnswers.add(Integer.parseInt(item));
            } catch (NumberFormatException e) {
                GLogger.error(e);

                throw new IllegalArgumentException("Not a number: " + item + " at index 0", e);
            } catch (Exception e) {
                com.galrarel.lib.components.GLogger.error(e);

            }
        }
        return arrayAnswers;
    }


    /**
     * Offline view: loads this driver's row from the local store. The state id is turned into its
     * name through the state map, and the city text is not set. Touches and clicks on the city
     * field only show the network-check toast.
     */
    private void MyProfileDataShowOffline() {
        final String DRIVER_ID = String.valueOf(userSession.getDriverId());

        DriverProfileDo curremtDriverData = driverProfileDao.getCurrntDriverData(DRIVER_ID);
        driver_etDrivername.setText(curremtDriverData.getDrv_name());
        driver_etEmail.setText(curremtDriverData.getDrv_email());
        driver_tvDob.setText(curremtDriverData.getDrv_dob());
        driver_etMobileno.setText(curremtDriverData.getDrv_mobile());
        driver_etAddress.setText(curremtDriverData.getDrv_address());
        final HashMap<String, String> hashMapStateList = StateModel.getStateList();
        driver_etState.setText(hashMapStateList.get(curremtDriverData.getDrv_state()));
        driver_etZip.setText(curremtDriverData.getDrv_zip());
        driver_etLicense.setText(curremtDriverData.getDrv_licno());
        driver_etpaytmno.setText(curremtDriverData.getDrv_paytemno());
        driver_tvexDate.setText(curremtDriverData.getDrv_lic_no_expydate());
        etBnkName.setText(curremtDriverData.getDrv_bank_name());
        etBnkBranch.setText(curremtDriverData.getDrv_bank_branch());
        etAccountNo.setText(curremtDriverData.getDrv_bank_accouno());
        etCode.setText(curremtDriverData.getDrv_bank_ifsc_co());
        etBname.setText(curremtDriverData.getDrv_bank_benf_nam());
        // An empty or null stored account type leaves both radio buttons unchanged; otherwise "1"
        // checks current and anything else checks savings.
        if (curremtDriverData.getDrv_acc_typ()!=null&&!curremtDriverData.getDrv_acc_typ().isEmpty()){
            if (curremtDriverData.getDrv_acc_typ().equalsIgnoreCase("0")){
                RbSaving.setChecked(true);
            } else if (curremtDriverData.getDrv_acc_typ().equalsIgnoreCase("1")){
                RbCurr.setChecked(true);
            } else {
                RbSaving.setChecked(true);
            }
        }
        driver_etCity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Toast.makeText(EditExistDriverActivity.this,R.string.netwok_check,Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        driver_etCity.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(EditExistDriverActivity.this,R.string.netwok_check,Toast.LENGTH_SHORT).show();
            }
        });
    }
    LinearLayout total_view,li_bankaccoutaccouttype,llvname;
    EditText etBnkName, etBnkBranch, etAccountNo, etCode, etBname, etbid;
    /**
     * Locks the form for offline use. The radio buttons are made non-clickable but stay enabled,
     * and the city field is not touched here because MyProfileDataShowOffline gives it toast-only
     * listeners.
     */
    private void ClickOff() {
        capturePhotoSelfie.setClickable(false);
        capturePhotoSelfie.setEnabled(false);

        driver_etDrivername.setClickable(false);
        driver_etDrivername.setEnabled(false);

        driver_etEmail.setClickable(false);
        driver_etEmail.setEnabled(false);

        driver_tvDob.setClickable(false);
        driver_tvDob.setEnabled(false);


        driver_etMobileno.setClickable(false);
        driver_etMobileno.setEnabled(false);

        driver_etAddress.setClickable(false);
        driver_etAddress.setEnabled(false);

        driver_etState.setClickable(false);
        driver_etState.setEnabled(false);
        driver_etZip.setClickable(false);
        driver_etZip.setEnabled(false);

        driver_etLicense.setClickable(false);
        driver_etLicense.setEnabled(false);

        driver_etpaytmno.setClickable(false);
        driver_etpaytmno.setEnabled(false);

        driver_tvexDate.setClickable(false);
        driver_tvexDate.setEnabled(false);


        driver_tvlanguage.setClickable(false);
        driver_tvlanguage.setEnabled(false);

        li_bankaccoutaccouttype.setEnabled(false);
        li_bankaccoutaccouttype.setClickable(false);

        capturePhotoVoter.setClickable(false);
        capturePhotoVoter.setEnabled(false);

        capturePhotoPan.setClickable(false);
        capturePhotoPan.setEnabled(false);

        capturePhotoDriverLicense.setClickable(false);
        capturePhotoDriverLicense.setEnabled(false);

        RbSaving.setClickable(false);
        RbCurr.setClickable(false);

        captureVerifyCertificate.setClickable(false);
        captureVerifyCertificate.setEnabled(false);

        btn_UpdateDriver.setClickable(false);
        btn_UpdateDriver.setEnabled(false);



    }
    /**
     * Unlocks the same set of views that ClickOff locks, including the update button, on the
     * online path.
     */
    private void ClickOpen() {
        capturePhotoSelfie.setClickable(true);
        capturePhotoSelfie.setEnabled(true);

        driver_etDrivername.setClickable(true);
        driver_etDrivername.setEnabled(true);

        driver_etEmail.setClickable(true);
        driver_etEmail.setEnabled(true);

        driver_tvDob.setClickable(true);
        driver_tvDob.setEnabled(true);


        driver_etMobileno.setClickable(true);
        driver_etMobileno.setEnabled(true);

        driver_etAddress.setClickable(true);
        driver_etAddress.setEnabled(true);

        driver_etState.setClickable(true);
        driver_etState.setEnabled(true);
        driver_etZip.setClickable(true);
        driver_etZip.setEnabled(true);

        driver_etLicense.setClickable(true);
        driver_etLicense.setEnabled(true);

        driver_etpaytmno.setClickable(true);
        driver_etpaytmno.setEnabled(true);

        driver_tvexDate.setClickable(true);
        driver_tvexDate.setEnabled(true);


        driver_tvlanguage.setClickable(true);
        driver_tvlanguage.setEnabled(true);

        li_bankaccoutaccouttype.setEnabled(true);
        li_bankaccoutaccouttype.setClickable(true);

        capturePhotoVoter.setClickable(true);
        capturePhotoVoter.setEnabled(true);

        capturePhotoPan.setClickable(true);
        capturePhotoPan.setEnabled(true);

        RbSaving.setClickable(true);
        RbCurr.setClickable(true);

        capturePhotoDriverLicense.setClickable(true);
        capturePhotoDriverLicense.setEnabled(true);

        captureVerifyCertificate.setClickable(true);
        captureVerifyCertificate.setEnabled(true);

        btn_UpdateDriver.setClickable(true);
        btn_UpdateDriver.setEnabled(true);



    }
    /**
     * Starts as "0" (savings), so an update sends an account type even if no radio button was
     * touched.
     */
    private String ac_type = "0";
    long megAvailable;
    /**
     * Free space on external storage in whole megabytes: available blocks times block size divided
     * by 1048576. For example, 500000 blocks of 4096 bytes give 2048000000 bytes, which integer
     * division turns into 1953.
     */
    private long getInternalMerory() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        megAvailable = (availableBlocks * blockSize) / (1024 * 1024);
        Log.e("", "Available MB : " + megAvailable);
        return megAvailable;
    }
}
