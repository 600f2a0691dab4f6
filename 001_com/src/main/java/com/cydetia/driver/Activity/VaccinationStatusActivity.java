/*
 * Collects the user's vaccination status from two radio groups, sends it to the server, and moves
 * to the home screen once the server accepts it. Radio clicks go to onRadioButtonClicked, which
 * writes the status and dose flags into a shared Vaccination object. The submit button checks the
 * selections and, when connected, passes that object to VaccinationController with the callback
 * name VaccinationStatusResponse. The reply string reaches VaccinationStatusResponse, which hands
 * it to processResponseData. That method closes the spinner, parses a DataParser envelope, and
 * either goes home or lists the errors.
 */
package com.cydetia.driver.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.VaccinationController;
import com.cydetia.driver.utils.ProgressDialogClass;

import gozo.com.common.Vaccination;
import gozo.com.common.VaccineDose;
import gozo.com.util.DataParser;

import java.lang.reflect.Type;

import net.simonvt.menudrawer.MenuDrawer;

public class VaccinationStatusActivity extends BaseActivity {

    RadioGroup rg_type, rg_dose;
    RadioButton rb_yes, rb_no, rb_1stdz, rb_2ndDz;
    Button buttonSubmit;
    /**
     * Created in initializeView and filled in by onRadioButtonClicked. This is the object sent on
     * submit, so its status reflects the last radio button clicked rather than a fresh read of the
     * groups.
     */
    Vaccination vaccine;
    /**
     * One dose object serves every click and is re-attached to vaccine each time, so each click
     * overwrites the flags set by the previous one.
     */
    VaccineDose vaccinationDetails;
    /**
     * Used here only for the connectivity check before submitting. When it reports no connection,
     * a submit click shows nothing at all.
     */
    private HttpDriverClient oHttpVendorClient;
    private View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // setting the base for the menu drawer layout.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.vaccination_layout);
        mMenuDrawer.setMenuView(R.layout.menu);
        // disabling the auto rotation..
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // setting up the base preferences.
        initBase(this);

        GLogger.init(this);

        oHttpVendorClient = new HttpDriverClient(this);

        // Must follow setContentView on the drawer, because the findViewById calls in
        // initializeView need the layout already inflated.
        initializeView();


    }

    private void initializeView() {

        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        rg_dose = (RadioGroup) findViewById(R.id.rg_dose);
        rb_yes = (RadioButton) findViewById(R.id.rb_yes);
        rb_no = (RadioButton) findViewById(R.id.rb_no);
        rb_1stdz = (RadioButton) findViewById(R.id.rb_1stdz);
        rb_2ndDz = (RadioButton) findViewById(R.id.rb_2ndDz);
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);

        vaccine = new Vaccination();
        vaccinationDetails = new VaccineDose();

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id of -1 means no button in the group is checked, so a yes or no answer is
                // required before anything else is checked.
                if (rg_type.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(VaccinationStatusActivity.this, getResources().getString(R.string.warn_vaccine_status), Toast.LENGTH_SHORT).show();
                } else if (rb_yes.isChecked()) {
                    // A yes answer on its own sets no status value. A dose button must also be
                    // chosen, since onRadioButtonClicked assigns status 1 or 2 only from the dose
                    // buttons.
                    if (rg_dose.getCheckedRadioButtonId() == -1) {
                        Toast.makeText(VaccinationStatusActivity.this, getResources().getString(R.string.warn_dose), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // The spinner is shown after the request is handed to the controller
                            // and is closed in processResponseData when the reply arrives. Without
                            // a connection, neither the request nor the spinner happens.
                            if (oHttpVendorClient.isConnected()) {
                                Gson g = new Gson();
                                String vaccineStatus = g.toJson(vaccine);
                                VaccinationController.getInstance(VaccinationStatusActivity.this, VaccinationController.class).vaccinationStatusUpdate(VaccinationStatusActivity.this, "VaccinationStatusResponse", vaccine);
                                ProgressDialogClass.DialogShow_Spin(VaccinationStatusActivity.this, "Loading...");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            GLogger.error(e);
                        }
                    }
                } else if (rb_no.isChecked()) {
                    // Choosing no clears and locks both dose buttons before sending, so no dose
                    // stays selected next to a no answer.
                    rb_1stdz.setChecked(false);
                    rb_1stdz.setEnabled(false);
                    rb_2ndDz.setChecked(false);
                    rb_2ndDz.setEnabled(false);

                    try

                    {
                        if (oHttpVendorClient.isConnected()) {
                            Gson g = new Gson();
                            String vaccineStatus = g.toJson(vaccine);
                            VaccinationController.getInstance(VaccinationStatusActivity.this, VaccinationController.class).vaccinationStatusUpdate(VaccinationStatusActivity.this, "VaccinationStatusResponse", vaccine);
                            ProgressDialogClass.DialogShow_Spin(VaccinationStatusActivity.this, "Loading...");
                            Log.e("vaccine", vaccine.toString());
                        }
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                        GLogger.error(e);
                    }
                }


            }
        });

    }


    /**
     * Maps the clicked radio button, by view id, onto vaccine and its dose flags: no gives status
     * 0 with both doses false, first dose gives status 1 with first true and second false, and
     * second dose gives status 2 with both true. For example, clicking rb_2ndDz leaves vaccine
     * with status 2 and both firstDose and secondDose true. Clicking rb_yes matches no case and
     * changes nothing.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.rb_no:
                if (checked)

                    rb_1stdz.setChecked(false);
                rb_2ndDz.setChecked(false);
                vaccine.setVaccineStatus(0);
                vaccinationDetails.setFirstDose(false);
                vaccinationDetails.setSecondDose(false);
                vaccine.setVaccinationDetails(vaccinationDetails);
                break;

            case R.id.rb_1stdz:

                if (checked)

                    vaccinationDetails.setFirstDose(true);
                vaccinationDetails.setSecondDose(false);
                vaccine.setVaccinationDetails(vaccinationDetails);
                vaccine.setVaccineStatus(1);

                break;

            case R.id.rb_2ndDz:
                if (checked)

                    vaccinationDetails.setFirstDose(true);
                vaccinationDetails.setSecondDose(true);
                vaccine.setVaccinationDetails(vaccinationDetails);
                vaccine.setVaccineStatus(2);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Has the same name as the string passed to vaccinationStatusUpdate as the response target. It
     * logs the raw reply and hands it on for parsing.
     */
    public void VaccinationStatusResponse(String mResponse) {

        Log.d("VACCINE response", mResponse);
        processResponseData(mResponse);

    }


    public void processResponseData(String mResponse) {
        try {
            // Closes the spinner first so that it does not stay on screen whatever the parse
            // outcome.
            ProgressDialogClass.DialogEnd();

            // parse the response into the vaccination result.
            Gson g = new Gson();
            // The anonymous TypeToken subclass keeps the full generic type
            // DataParser<Vaccination>, which Gson needs because a plain class literal would lose
            // the type argument.
            Type type = new TypeToken<DataParser<Vaccination>>() {
            }.getType();
            DataParser<Vaccination> response = g.fromJson(mResponse.toString(), type);
            if (
                response.isSuccess()) {
                // if request is successfully completed. Move to the home screen.
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                callHomePage();
            } else {
                // On a failed response the user stays on this screen and sees the server's error
                // list, so they can change the answer and submit again.
                ProgressDialogClass.getErrors(this, "Errors!", response.getErrors());
            }
        } catch (Exception e) {
            // Any failure, including a null or malformed response, closes the dialog and shows
            // a failure message, leaving the user on this screen.
            ProgressDialogClass.DialogEnd();
            GLogger.error(e);
            e.printStackTrace();
            Toast.makeText(this, "Unable to update vaccination status. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onStart()

    {
        super.onStart();
    }

    @Override
    public void onStop()

    {
        super.onStop();
    }


    private void callHomePage() {

        Intent intent = new Intent(this,HomeActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so pressing back on the home screen does
        // not return to the form.
        finish();
    }
}
