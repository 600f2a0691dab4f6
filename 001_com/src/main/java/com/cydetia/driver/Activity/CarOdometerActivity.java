/*
 * Lets the driver photograph the odometer, then passes that photo to StartTripActivity together
 * with the selfie and sanitizer images received in the intent extras. Tapping the image view runs
 * getCameraIntent. It records free space in megAvailable, creates an empty JPEG in the app's
 * pictures folder and starts the camera with that file as its output. onActivityResult then shows
 * the photo and raises the session image counter only if enough space was measured; otherwise it
 * clears the path and Uri. The next button goes on only when the counter is at least 3 and both
 * the Uri and the path are set.
 */
package com.cydetia.driver.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.R;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Captures the odometer photo before starting a trip.
 */
public class CarOdometerActivity extends BaseActivity {
    ImageView capturePhotoStartOdo;

    ImageView iv_back;
    private Map<String, String> eventLog = new HashMap<String, String>();
    private int TSP_2 = 1;
    /**
     * Static, so it is not stored in the saved-instance bundle and outlives this instance. It is
     * set when the camera is launched and cleared on cancel or when space is low.
     */
    private static Uri imgOdometerUri;

    Button btnnext;
    SessionManager userSession;
    String selfi,img2, img3,data, compresssefi, compresssanitazer, carsenitizer;
    private String imgOdometerPath;


    public static final String BUNDLE_KEY_ODOMETER_PATH = "odometerPath";
    public static final String BUNDLE_KEY_ODOMETER_URI = "odometerUri";
    /**
     * Free space in whole MiB, measured when the camera is launched and checked in
     * onActivityResult. It is saved in the bundle because the activity may be recreated while the
     * camera app is in front.
     */
    long megAvailable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_odomiture);
        // Restores the target file path and the measured space, so a result that arrives after
        // recreation still finds them.
        if (savedInstanceState != null) {
            imgOdometerPath = savedInstanceState.getString(BUNDLE_KEY_ODOMETER_PATH);
            megAvailable = savedInstanceState.getLong("megAvailable");
        }

        GLogger.init(this);
        capturePhotoStartOdo = findViewById(R.id.capturePhotoStartOdo);
        iv_back = findViewById(R.id.iv_back);

        capturePhotoStartOdo.setTag("NAN");
        userSession = new SessionManager(CarOdometerActivity.this);

        capturePhotoStartOdo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult does not look at the request code, so any OK camera result is
                // taken as the odometer shot.
                getCameraIntent(2);
            }
        });
        Bundle bd = getIntent().getExtras();
        if (bd != null) {

            // These extras are passed unchanged to the next screen when the driver proceeds.
            data = bd.getString("data");
            img2 = getIntent().getExtras().getString("selfiePath");
            selfi = getIntent().getExtras().getString("selfieUri");
            compresssefi = getIntent().getExtras().getString("img_selfie");
            compresssanitazer = getIntent().getExtras().getString("img_Sanitzer");
            carsenitizer = getIntent().getExtras().getString("sanitizerUri");
            img3 = getIntent().getExtras().getString("sanitizerPath");
        }

        btnnext = findViewById(R.id.btnnext);
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter lives in SessionManager, not in this activity, so it holds whatever
                // was stored before this screen opened. Each accepted photo here adds one, so a
                // counter of 2 reaches 3 after one good shot.
                if (userSession.getImageCounter() >= 3 && imgOdometerUri != null && imgOdometerPath != null) {
                    System.gc();
                    System.runFinalization();

                    Intent i = new Intent(CarOdometerActivity.this, StartTripActivity.class);
                    i.putExtra("data", data);
                    // The Uri is sent as its string form, so the receiver must parse it back.
                    i.putExtra(BUNDLE_KEY_ODOMETER_URI, String.valueOf(imgOdometerUri));
                    i.putExtra("sanitizerUri", carsenitizer);
                    i.putExtra("selfieUri", selfi);
                    i.putExtra("selfiePath", img2);
                    i.putExtra("sanitizerPath", img3);
                    i.putExtra(BUNDLE_KEY_ODOMETER_PATH, imgOdometerPath);

                    startActivity(i);
                    // Finishing here keeps Back on StartTripActivity from returning to this
                    // screen.
                    finish();
                } else {
                    ProgressDialogClass.getAlertErrorCode(CarOdometerActivity.this, "Error", "Please capture the image");
                }

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_KEY_ODOMETER_PATH, imgOdometerPath);
        outState.putLong("megAvailable", megAvailable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (resultCode == RESULT_OK) {
            try {
                // The photo is only shown and counted if at least 190 MiB were free when the
                // camera was launched. Otherwise the Uri and path are cleared and the counter is
                // not raised.
                if (megAvailable >= 190) {
                    Picasso.get().load(imgOdometerUri).into(capturePhotoStartOdo);
                    // Retaking the photo raises the counter again: 3 becomes 4, and the check in
                    // the next button still passes.
                    userSession.setImageCounter(userSession.getImageCounter() + 1);
                    userSession.apply();
                } else {
                    Toast.makeText(CarOdometerActivity.this, "Insufficient memory.please delete unnecessary apps and files ", Toast.LENGTH_LONG).show();

                    ProgressDialogClass.getAlertErrorCode(this, "Error", "DRI-DestinationNotes-FN-01");
                    imgOdometerPath = null;
                    imgOdometerUri = null;

                }

            } catch (Exception e) {
                JSONObject eventLog = new JSONObject();
                try {
                    eventLog.put("user_id:", userSession.getUserID());
                    eventLog.put("session_id", userSession.getSessionID());
                    eventLog.put("errror", e);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                GLogger.error(eventLog);
                Toast.makeText(CarOdometerActivity.this, "Insufficient memory.please delete unnecessary apps and files ", Toast.LENGTH_LONG).show();

                ProgressDialogClass.getAlertErrorCode(this, "Error", "Insufficient memory.please delete unnecessary apps and files");
            }

        } else if (resultCode == RESULT_CANCELED) {
            // With the Uri and path cleared, the next button is blocked until a new photo is
            // taken, even if the counter already reaches 3.
            imgOdometerPath = null;
            imgOdometerUri = null;
        }
    }

    private void getCameraIntent(int requestCode) {
        // Measured before the permission check, so megAvailable reflects the space at the moment
        // the camera is launched.
        getInternalMerory();

        if (AppData.checkPermission(CarOdometerActivity.this)) {

            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File outputFolder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android/data");
                outputFolder.mkdirs();

                // The prefix is the date digits, the time digits and a random fraction joined by
                // underscores. createTempFile adds its own unique part and creates the empty file.
                File file = File.createTempFile(getTodaysDate() + "_" + getCurrentTime() + "_"
                        + Math.random(), ".jpg", outputFolder);

                imgOdometerPath = file.getAbsolutePath();
                // Below API 24 a file Uri is handed to the camera. From 24 on, FileProvider gives
                // a content Uri whose authority is the package name plus ".provider", and a
                // provider with that authority must exist.
                if (Build.VERSION.SDK_INT < 24) {
                    imgOdometerUri = Uri.fromFile(file);
                } else {
                    imgOdometerUri = FileProvider.getUriForFile(
                            this, getPackageName() + ".provider", file);
                }

                // The camera writes the full image into this Uri, so the result intent's data is
                // not needed.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgOdometerUri);
                startActivityForResult(intent, requestCode);

            } catch (Exception e) {

                JSONObject eventLog = new JSONObject();
                try {
                    eventLog.put("user_id:", userSession.getUserID());
                    eventLog.put("session_id", userSession.getSessionID());
                    eventLog.put("errror", e);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                GLogger.error(eventLog);
                ProgressDialogClass.getAlertErrorCode(this, "Error", "Insufficient memory.please delete unnecessary apps and files");
            }
        } else
            AppData.alertPermission(CarOdometerActivity.this);
    }

    private String getCurrentTime() {
        Calendar oCalendar = Calendar.getInstance();
        // Packs the time as HHmmss without leading zeros: 9:05:07 gives 9*10000 + 5*100 + 7 =
        // 90507.
        int currentTime = ((oCalendar.get(Calendar.HOUR_OF_DAY) * 10000) + (oCalendar.get(Calendar.MINUTE) * 100) + (oCalendar.get(Calendar.SECOND)));
        return String.valueOf(currentTime);
    }

    private String getTodaysDate() {
        Calendar oCalendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. Month 3 and day 7 add 307 to the year times
        // 10000.
        int currentDate = (oCalendar.get(Calendar.YEAR) * 10000) + ((oCalendar.get(Calendar.MONTH) + 1) * 100) + (oCalendar.get(Calendar.DATE));
        return String.valueOf(currentDate);
    }

    private long getInternalMerory() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available blocks times block size, divided by 1048576 and truncated to whole MiB. For
        // example, 50,000 blocks of 4096 bytes is 204,800,000 bytes, which gives 195 and passes
        // the 190 check.
        megAvailable = stat.getAvailableBlocksLong()
                * stat.getBlockSizeLong()/1048576;
        Log.e("", "Available MB : " + megAvailable);
        return megAvailable;
    }
}
