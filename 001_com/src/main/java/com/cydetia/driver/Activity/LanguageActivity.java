/*
 * Lets the driver choose a preferred app language, sends the choice to the server and, once the
 * server confirms, applies it as the app locale. onCreate loads display names from
 * LanguageModel.getPreferedLanguage() into the list and preselects either nothing (fresh-install
 * launch) or the name mapped from the stored code. Row taps arrive in onAction and set
 * selectedLanguage. The save button maps that name back to a map key and posts it through
 * LanguageController, which calls handleLanguageResponse by name. processfinish then stores and
 * applies the locale through storePrefLanguageInSharedPreference and setLocal, which move on to
 * HomeActivity.
 */
package com.cydetia.driver.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.http.HttpEIClient;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.Interfaces.ListItemClickListener;
import com.cydetia.driver.R;
import com.cydetia.driver.account.NewSplashScreenActivity;
import com.cydetia.driver.adapter.PreferredLanguageAdapter;
import com.cydetia.driver.controller.LanguageController;
import com.cydetia.driver.model.LanguageModel;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.ProgressDialogClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageActivity extends BaseActivity implements ListItemClickListener{

    private HttpDriverClient oHttpDriverClient;
    ImageView menubar;
    List<String> langList;
    RecyclerView language_recyclerView;
    private SessionManager userSession;
    private final StringRequest stringRequest=null;
    private final RequestQueue requestQueue=null;
    private final HttpEIClient oHttpEIClient=null;
    LanguageModel langmodel;
    PreferredLanguageAdapter adapter;
    Button btn_save_language;
    /**
     * Display name of the chosen language, shared by onCreate, onAction, the save button and
     * processfinish; null means the save button only shows a prompt.
     */
    String selectedLanguage =null;
    private Locale myLocale = null;
    private TextView tv_app_version,tv_sync_date;
    public static MenuDrawer mMenuDrawer;
    /**
     * True only when started with the fresh-install extra; processfinish then also hands the
     * choice back as an activity result.
     */
    private boolean isFirstTime = false;
    TextView header_tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLogger.init(this);
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.activity_language);
        mMenuDrawer.setMenuView(R.layout.menu);
        oHttpDriverClient = new HttpDriverClient(this);
        menubar = (ImageView) findViewById(R.id.menubar);
        userSession = new SessionManager(this);
        initBase(this);

        try {
            header_tv_title = (TextView) findViewById(R.id.header_tv_title);
            header_tv_title.setVisibility(View.VISIBLE);
            header_tv_title.setText("Language");
            userSession = new SessionManager(LanguageActivity.this);
            language_recyclerView = (RecyclerView) findViewById(R.id.recycler_view_language);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(LanguageActivity.this);
            language_recyclerView.setLayoutManager(mLayoutManager);
            language_recyclerView.setHasFixedSize(true);
            btn_save_language=(Button) findViewById(R.id.btn_save_language);
        }catch (Exception ex){
            GLogger.error(ex);
            ProgressDialogClass.getAlertErrorCode(this, "Error","LANGUAGE-FN-01");
        }

        try {
            // The map's values give the list order, so the positions onAction receives index into
            // this list and not into the map.
            langList = new ArrayList<>(LanguageModel.getPreferedLanguage().values());
            System.out.println(" Size of Value list: " + langList.size());
        }catch (Exception ex){
            GLogger.error(ex);
            ProgressDialogClass.getAlertErrorCode(this, "Error","LANGUAGE-FN-02");
        }

        try {

            Bundle oBundle = getIntent().getExtras();
            // A fresh-install launch builds the adapter with "nothingSelected" and leaves
            // selectedLanguage null, so the driver must tap a row before saving.
            if (null != oBundle && oBundle.containsKey(NewSplashScreenActivity.INTENT_FLAG_KEY_FOR_FRESH_INSTALL)) {
                String string = oBundle.getString(NewSplashScreenActivity.INTENT_FLAG_KEY_FOR_FRESH_INSTALL);
                if (null != string) {
                    oBundle.remove(NewSplashScreenActivity.INTENT_FLAG_KEY_FOR_FRESH_INSTALL);
                    isFirstTime = true;
                    adapter = new PreferredLanguageAdapter(langList, this, this,"nothingSelected");
                }
            } else {
                // For a stored code such as "hi" this is "Hindi", which lets save work without a
                // new tap.
                selectedLanguage = getAlreadySelectedLanguage();
                adapter = new PreferredLanguageAdapter(langList, this, this,selectedLanguage);
            }
            language_recyclerView.setAdapter(adapter);
        }catch (Exception ex){
            GLogger.error(ex);
            ProgressDialogClass.getAlertErrorCode(this, "Error","LANGUAGE-FN-03");
        }

        btn_save_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedLanguage!= null) {
                    try {
                        String key=null;
                        // Reverse lookup: the first entry whose value is contained in the selected
                        // name gives the key sent to the server, e.g. "Hindi" matches the entry
                        // whose value is "Hindi". With no match key stays null, and org.json's put
                        // with a null value drops the field, so "{}" is sent.
                        for (Map.Entry<String, String> entry : LanguageModel.getPreferedLanguage().entrySet()) {
                            if (selectedLanguage.contains(entry.getValue())){
                                key = entry.getKey();
                                break;
                            }
                        }

                        JSONObject oJSONObject = new JSONObject();
                        try {
                            oJSONObject.put("drv_pref_language", key);
                            // Offline, nothing is sent and no spinner appears, so the tap has no
                            // visible effect.
                            if(oHttpDriverClient.isConnected()) {
                                // The controller answers by calling the method named
                                // "handleLanguageResponse", so that method must keep this name and
                                // stay public; the spinner opened next is closed in processfinish.
                                LanguageController.getInstance(LanguageActivity.this, LanguageController.class).versionPrefLaguage(LanguageActivity.this,"handleLanguageResponse",oJSONObject.toString());
                                ProgressDialogClass.DialogShow_Spin(LanguageActivity.this,"Loading...");
                            }

                        } catch (JSONException e) {
                            GLogger.error(e);
                            e.printStackTrace();
                        }
                    }catch (Exception ex){
                        GLogger.error(ex);
                        ProgressDialogClass.getAlertErrorCode(LanguageActivity.this, "Error","LANGUAGE-FN-05");
                    }
                } else {
                    ProgressDialogClass.getAlertErrorCode(LanguageActivity.this, "Select",getString(R.string.languageerror));
                }
            }
        });

        menubar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuDrawer.openMenu();
            }
        });

        tv_app_version=(TextView)findViewById(R.id.tv_app_version);
        tv_sync_date=(TextView)findViewById(R.id.tv_sync_date);

        try {
            tv_app_version.setEnabled(false);
            tv_app_version.setText("App Version : " + "7.24.20622");

            // Zero means no sync has been recorded, so the label keeps its layout text.
            Long syncDate = userSession.getsyncdate();
            if (syncDate != 0) {
                Long diff = System.currentTimeMillis() - syncDate;
                // Elapsed time since the last sync as hours modulo 24, minutes and seconds without
                // zero padding: a diff of 3,725,000 ms gives 1:2:5, and a diff of 25 hours shows
                // 1:0:0 because whole days are dropped.
                String time = (diff / (1000 * 60 * 60)) % 24 + ":"
                        + (diff / (1000 * 60)) % 60 + ":"
                        + (diff / 1000) % 60;
                tv_sync_date.setText("Last update " + time);
            }
        }catch (Exception ex){
            GLogger.error(ex);
            ProgressDialogClass.getAlertErrorCode(this, "Error","LANGUAGE-FN-06");
        }

    }

    /**
     * Callback for the save request; it hands the raw response to processfinish.
     */
    public void handleLanguageResponse(String response) {
        Log.d("Language response",response);
        processfinish(response);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The views are looked up again and the sync label recomputed so the elapsed time is
        // current whenever the screen comes back to the front.
        tv_app_version=(TextView)findViewById(R.id.tv_app_version);
        tv_sync_date=(TextView)findViewById(R.id.tv_sync_date);

        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");

        Long syncDate = userSession.getsyncdate();
        if (syncDate != 0) {
            Long diff = System.currentTimeMillis() - syncDate;
            String time = (diff / (1000 * 60 * 60)) % 24 + ":"
                    + (diff / (1000 * 60)) % 60 + ":"
                    + (diff / 1000) % 60;
            tv_sync_date.setText("Last update " + time);
        }
    }

    /**
     * Turns the stored short code into the display name the adapter preselects. These codes must
     * stay the same as the ones storePrefLanguageInSharedPreference passes to setLocal. A code
     * outside the list returns null, so nothing is preselected.
     */
    private String getAlreadySelectedLanguage() {
        String prefLang=null;
        String lang = userSession.getAppLanguage();
        switch (lang){
            case "en":
                prefLang="English";
                break;

            case "hi":
                prefLang="Hindi";
                break;

            case "gj":
                prefLang="Gujarati";
                break;

            case "bn":
                prefLang="Bangla";
                break;

            case "mar":
                prefLang="Marathi";
                break;

            case "pan":
                prefLang="Punjabi";
                break;

            case "mal":
                prefLang="Malayalam";
                break;

            case "kan":
                prefLang="Kannada";
                break;

            case "tel":
                prefLang="Telugu";
                break;

            case "tam":
                prefLang="Tamil";
                break;
        }
        return prefLang;
    }


    @Override
    public void onAction(int position) {
        // The position comes from the adapter and is used directly as an index into langList.
        selectedLanguage =langList.get(position);
    }

    /**
     * Maps the display name back to a short code by substring match, first match wins, so a name
     * containing "Hindi" anywhere becomes "hi". A name that matches no branch changes neither the
     * locale nor the stored code, and the screen stays open.
     */
    private void storePrefLanguageInSharedPreference(String selectedLanguage) {
        try {
            selectedLanguage = selectedLanguage.trim();
            if (selectedLanguage.contains("Hindi")) {
                setLocal("hi", true);
            } else if (selectedLanguage.contains("English")) {
                setLocal("en", true);
            } else if (selectedLanguage.contains("Gujarati")) {
                setLocal("gj", true);
            } else if (selectedLanguage.contains("Bangla")) {
                setLocal("bn", true);
            } else if (selectedLanguage.contains("Marathi")) {
                setLocal("mar", true);
            } else if (selectedLanguage.contains("Punjabi")) {
                setLocal("pan", true);
            } else if (selectedLanguage.contains("Malayalam")) {
                setLocal("mal", true);
            } else if (selectedLanguage.contains("Kannada")) {
                setLocal("kan", true);
            } else if (selectedLanguage.contains("Telugu")) {
                setLocal("tel", true);
            } else if (selectedLanguage.contains("Tamil")) {
                setLocal("tam", true);
            }
        }catch (Exception ex){
            GLogger.error(ex);
            ProgressDialogClass.getAlertErrorCode(this, "Error","LANGUAGE-FN-07");
        }
    }

    /**
     * Sets the process default locale and pushes it into the base context resources so strings
     * load in the new language. With isFirst true it also saves the code, opens HomeActivity and
     * finishes this screen. Both callers in this class pass true.
     */
    private void setLocal(String lang,boolean isFirst) {
        if (lang != null)
            myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());

        if (isFirst){
            Intent i = new Intent(this,HomeActivity.class);
            userSession.setAppLanguage(lang);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Besides the default back handling, HomeActivity is started, so leaving this screen by
        // back always lands there.
        Intent i = new Intent(this,HomeActivity.class);
        startActivity(i);
    }

    /**
     * Handles the server reply to the language save. The spinner is closed first, whatever the
     * outcome.
     */
    private void processfinish(String response) {

        ProgressDialogClass.DialogEnd();

        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                // A reply that is not JSON or has no "success" field throws JSONException, which
                // is only logged, so the driver stays on this screen.
                if (jsonObject.getBoolean("success")) {

                    try {
                        // On a fresh install the chosen name is also returned under "lang", with
                        // HomeActivity.REQUEST_CODE_FOR_LANG_UPDATE as the result code.
                        if(isFirstTime){
                            storePrefLanguageInSharedPreference(selectedLanguage);
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("lang",selectedLanguage);
                            setResult(HomeActivity.REQUEST_CODE_FOR_LANG_UPDATE,returnIntent);
                            finish();
                        }else{
                            storePrefLanguageInSharedPreference(selectedLanguage);
                        }
                    }catch (Exception ex){
                        GLogger.error(ex);
                        ProgressDialogClass.getAlertErrorCode(LanguageActivity.this, "Error","DRI-LANGUAGE-08");
                    }
                }else {
                    // When the server refuses the change, the driver is sent to HomeActivity and
                    // the local language is left as it was.
                    startActivity(new Intent(LanguageActivity.this, HomeActivity.class));
                    finish();
                }
            }
        } catch (JSONException oJSONException) {
            GLogger.error(oJSONException);
            oJSONException.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
