/*
 * Second step of driver registration: reads the driver record passed in the "output" extra and
 * shows the known leading phone digits and licence prefix. The driver types the remaining six
 * phone digits and four licence characters into single-character boxes. onCreate parses the JSON
 * into fields and wires the focus-moving watchers. The Next button rebuilds both values from the
 * fixed prefixes plus the typed boxes and compares them with the record. On a match it routes on
 * isPhoneVerified to social linking or OTP verification; on a mismatch it shows a dialog, and
 * after the third dismissed failure it returns to Activity_register.
 */
package com.cydetia.driver.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.R;
import com.cydetia.driver.account.SocialLinkingActivity;
import com.cydetia.driver.utils.ProgressDialogClass;

import org.json.JSONObject;

public class Activity_register_step2 extends Activity implements TextWatcher {
    private EditText editText;
    private EditText phone1, phone2, phone3, phone4, phone5, phone6;
    /**
     * Set from the record in onCreate. firstFourDigits holds everything before the last six
     * digits, so its length follows the number's length rather than being fixed at four.
     */
    private String firstFourDigits, phone_no, lastSixDigitPhn;
    private String ctt_license_no;
    private EditText etlic,etlic3,etlic4,etlic5,etlic6;
    /**
     * Licence prefix shown in etlic and the hidden last four characters; both stay empty when the
     * licence is six characters or shorter.
     */
    private String firsedigit="",lastsixdigt="";
    private String drv_id, output,currentBkgId,bkg_booking_id;
    private Integer isPhoneVerified,isLinked;
    /**
     * Counts failed attempts whose dialog was dismissed with OK; onCreate resets it, so a
     * recreated activity starts again at zero.
     */
    private int failed_count = 0;

    private AutoCompleteTextView autotv_bookingid;
    TextView tv_bookingid, tvdrvid;
    LinearLayout ll_phone, ll_lic;
    Button buttonNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_registerstep2);
        GLogger.init(this);

        tv_bookingid = findViewById(R.id.tv_bookingid);
        tvdrvid = findViewById(R.id.tvdrvid);
        phone1 = (EditText) findViewById(R.id.phone1);
        phone2 = (EditText) findViewById(R.id.phone2);
        phone3 = (EditText) findViewById(R.id.phone3);
        phone4 = (EditText) findViewById(R.id.phone4);
        phone5 = (EditText) findViewById(R.id.phone5);
        phone6 = (EditText) findViewById(R.id.phone6);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_lic = (LinearLayout) findViewById(R.id.ll_lic);
        etlic3 = (EditText) findViewById(R.id.etlic3);
        etlic4 = (EditText) findViewById(R.id.etlic4);
        etlic5 = (EditText) findViewById(R.id.etlic5);
        etlic6 = (EditText) findViewById(R.id.etlic6);
        etlic = (EditText) findViewById(R.id.etlic);
        buttonNext = findViewById(R.id.btnnext);

        // Parsing depends on the "output" extra; without it the record fields stay unset and only
        // the listeners below are wired.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("output")) {
            output = getIntent().getExtras().getString("output");
            GLogger.debug("Driver information: " + output);
            if (output != null) {
                try {
                    JSONObject jsonObj = new JSONObject(output);
                    // A missing key or non-JSON text throws into the catch below, which logs it
                    // and shows the DRI-REGISTER-STEP-FN-01 alert.
                    if (jsonObj.getBoolean("success")) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        JSONObject driverInfo = data.getJSONObject("driverInfo");
                        currentBkgId = data.getString("currentBkgId");
                        drv_id = driverInfo.getString("drv_id");
                        String drv_code = driverInfo.getString("drv_code");
                        bkg_booking_id=driverInfo.getString("bkg_booking_id");
                        isLinked = data.getInt("isLinked");
                        isPhoneVerified = data.getInt("isPhoneVerified");
                        tv_bookingid.setText(bkg_booking_id);
                        tvdrvid.setText(drv_code);
                        phone_no = driverInfo.getString("bkg_driver_number");
                        // Numbers longer than ten characters lose only their first character, e.g.
                        // an 11-character "09876543210" becomes "9876543210"; a 12-character value
                        // would still be 11 long.
                        if (phone_no.length() > 10) {
                            phone_no = phone_no.substring(1);
                        }
                        // Splits off the last six digits for the driver to type: "9876543210"
                        // gives firstFourDigits "9876" and lastSixDigitPhn "543210". With fewer
                        // than six characters the whole number becomes the prefix.
                        if (phone_no.length() >= 6) {
                            firstFourDigits = phone_no.substring(0, phone_no.length() - 6);
                            lastSixDigitPhn = phone_no.substring(phone_no.length() - 6);
                        }else{
                            firstFourDigits = phone_no;
                        }
                        // Show the known leading digits as read-only boxes
                        char[] two = firstFourDigits.toCharArray();
                        // One disabled, cursorless EditText per known digit is appended to
                        // ll_phone, so the driver sees the prefix but cannot edit it.
                        for (int i = 0; i < two.length; i++) {
                            editText = new EditText(this);
                            editText.setWidth(40);
                            editText.setGravity(Gravity.CENTER);
                            editText.setTextSize(16);
                            editText.setTextColor(getResources().getColor(R.color.black));
                            editText.setText("" + two[i]);
                            editText.setCursorVisible(false);
                            editText.setEnabled(false);
                            ll_phone.addView(editText);
                        }

                        /*******CTT License Parsing ********************/
                        ctt_license_no = driverInfo.getString("ctt_license_no").toUpperCase();
                        // Only licences longer than six characters are split, after upper-casing:
                        // "AB12345678" gives prefix "AB1234" shown in etlic and hidden tail
                        // "5678". Shorter licences leave firsedigit empty, so the four typed
                        // characters alone must equal the whole licence.
                        if (ctt_license_no.length() > 6) {
                            lastsixdigt = ctt_license_no.substring(ctt_license_no.length() - 4);
                            firsedigit = ctt_license_no.substring(0, ctt_license_no.length() - 4);
                            etlic.setText(firsedigit);
                            char[] chaId = firsedigit.toCharArray();
                        }
                    } else {
                        // getString throws if "errors" is absent, which lands in the catch; an
                        // empty value falls back to a generic message.
                        String eror = jsonObj.getString("errors");
                        if (eror == null || eror.isEmpty())
                            eror = "Error occured.";
                        Toast.makeText(Activity_register_step2.this, eror, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    GLogger.error(e);
                    ProgressDialogClass.getAlertErrorCode(this, "Error", "DRI-REGISTER-STEP-FN-01");
                }
            }
        }


        // All six phone boxes share this activity's own afterTextChanged for moving focus.
        phone1.addTextChangedListener(this);
        phone2.addTextChangedListener(this);
        phone3.addTextChangedListener(this);
        phone4.addTextChangedListener(this);
        phone5.addTextChangedListener(this);
        phone6.addTextChangedListener(this);
        failed_count = 0;

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Every phone box must be non-empty before the licence boxes are checked;
                // otherwise the second error alert is shown.
                if (!phone1.getText().toString().equalsIgnoreCase("") && !phone2.getText().toString().equalsIgnoreCase("") && !phone3.getText().toString().equalsIgnoreCase("") &&
                        !phone4.getText().toString().equalsIgnoreCase("") && !phone5.getText().toString().equalsIgnoreCase("") && !phone6.getText().toString().equalsIgnoreCase("")) {
                    String p1 = phone1.getText().toString().trim();
                    String p2 = phone2.getText().toString().trim();
                    String p3 = phone3.getText().toString().trim();
                    String p4 = phone4.getText().toString().trim();
                    String p5 = phone5.getText().toString().trim();
                    String p6 = phone6.getText().toString().trim();
                    // Rebuilt as prefix plus six typed characters, e.g. "9876" + "543210"; it must
                    // equal phone_no, ignoring case, for the phone to pass.
                    String currently_entered_phone = firstFourDigits + p1 + p2 + p3 + p4 + p5 + p6;

                    boolean phone_not_ctn = !currently_entered_phone.equalsIgnoreCase(phone_no);

                    if (!etlic3.getText().toString().equalsIgnoreCase("") && !etlic4.getText().toString().equalsIgnoreCase("") && !etlic5.getText().toString().equalsIgnoreCase("") &&
                            !etlic6.getText().toString().equalsIgnoreCase("")) {
                        String l3 = etlic3.getText().toString().trim();
                        String l4 = etlic4.getText().toString().trim();
                        String l5 = etlic5.getText().toString().trim();
                        String l6 = etlic6.getText().toString().trim();
                        String c_e_l = firsedigit + l3 + l4 + l5 + l6;
                        // Whitespace anywhere is stripped before the case-insensitive comparison
                        // with the upper-cased licence, so a lowercase or space-containing entry
                        // still matches.
                        String currently_entered_lic = c_e_l.replaceAll("\\s", "");
                        boolean lic_not_ctn =  !currently_entered_lic.trim().equalsIgnoreCase(ctt_license_no);

                        // Either mismatch fails the whole attempt; the log line records both
                        // entered values.
                        if(lic_not_ctn || phone_not_ctn){
                            new AlertDialog.Builder(Activity_register_step2.this)
                                    .setTitle(getResources().getString(R.string.vfail))
                                    .setMessage(getResources().getString(R.string.drv_reg_failed))
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The count only rises when OK is pressed; the third
                                            // press (count 3 > 2) sends the driver back to
                                            // Activity_register and finishes this screen.
                                            failed_count = failed_count + 1;
                                            dialog.dismiss();
                                            if (failed_count > 2) {
                                                Intent intent = new Intent(Activity_register_step2.this, Activity_register.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }
                                    })
                                    .show();
                            GLogger.debug("Driver enter wrong phone number or license : " + currently_entered_phone + ", " + currently_entered_lic);

                        }else{
                            // Routing follows the server's isPhoneVerified: 1 goes to social
                            // linking with isLinked, 0 goes to OTP verification with the full
                            // output; any other value leaves the driver on this screen.
                            if (isPhoneVerified == 1) {
                                Intent intent = new Intent(Activity_register_step2.this, SocialLinkingActivity.class);
                                intent.putExtra("driver_id", drv_id);
                                intent.putExtra("LoginState", "notLoggedIn");
                                intent.putExtra("isLinked", isLinked);
                                intent.putExtra("bkg_id", currentBkgId);
                                startActivity(intent);
                                finish();
                            } else if (isPhoneVerified == 0) {
                                Intent intent = new Intent(Activity_register_step2.this, OtpVerifyActivity.class);
                                intent.putExtra("driver_id", drv_id);
                                intent.putExtra("output", output);
                                intent.putExtra("LoginState", "notLoggedIn");
                                intent.putExtra("bkg_id", currentBkgId);
                                startActivity(intent);
                                finish();
                            }
                        }

                    } else {
                        ProgressDialogClass.getAlertErrorCode(Activity_register_step2.this, "Error","2131951953");
                    }
                } else {
                    ProgressDialogClass.getAlertErrorCode(Activity_register_step2.this, "Error","2131951954");
                }
            }
        });


        // Licence boxes move focus forward from etlic3 through etlic6 when a character is typed
        // and back one box when cleared; etlic3 has no backward move and etlic6 no forward move.
        etlic3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 1) {
                    if (etlic3.length() == 1) {
                        etlic4.requestFocus();
                    }
                } else if (s.length() == 0) {
                    if (etlic3.length() == 0) {
                    }
                }

            }
        });

        etlic4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 1) {
                    if (etlic4.length() == 1) {
                        etlic5.requestFocus();
                    }
                } else if (s.length() == 0) {
                    if (etlic4.length() == 0) {
                        etlic3.requestFocus();
                    }
                }

            }
        });
        etlic5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 1) {
                    if (etlic5.length() == 1) {
                        etlic6.requestFocus();
                    }
                } else if (s.length() == 0) {
                    if (etlic5.length() == 0) {
                        etlic4.requestFocus();
                    }
                }

            }
        });
        etlic6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 0) {
                    if (etlic6.length() == 0) {
                        etlic5.requestFocus();
                    }
                }

            }
        });
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called for whichever phone box changed, without knowing which; each check runs in order, so
     * the last matching request wins. After typing, focus goes to the box after the highest filled
     * box among phone1 to phone5. After clearing, it goes to the box before the lowest empty box
     * among phone2 to phone6, e.g. an empty phone2 moves focus to phone1.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 1) {
            if (phone1.length() == 1) {
                phone2.requestFocus();
            }
            if (phone2.length() == 1) {
                phone3.requestFocus();
            }
            if (phone3.length() == 1) {
                phone4.requestFocus();
            }
            if (phone4.length() == 1) {
                phone5.requestFocus();
            }
            if (phone5.length() == 1) {
                phone6.requestFocus();
            }
        } else if (s.length() == 0) {
            if (phone6.length() == 0) {
                phone5.requestFocus();
            }
            if (phone5.length() == 0) {
                phone4.requestFocus();
            }
            if (phone4.length() == 0) {
                phone3.requestFocus();
            }
            if (phone3.length() == 0) {
                phone2.requestFocus();
            }
            if (phone2.length() == 0) {
                phone1.requestFocus();
            }
        }
    }
}
