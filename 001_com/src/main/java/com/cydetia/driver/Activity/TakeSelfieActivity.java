/*
 * First step of a two-photo flow: takes a selfie with the device camera, shows it, and opens
 * TakeSanitizerImageActivity with its path and URI. Tapping the image measures free storage,
 * creates a unique JPEG in the app's external Pictures folder and starts the camera writing to it.
 * onActivityResult shows the photo and raises the SessionManager image counter only if 190 MB or
 * more were free at launch. It also appends the current heap use to a list handed to LoggerData.
 * Next requires a counter of at least 1 plus a stored path and URI.
 */
package com.cydetia.driver.Activity;

import android.content.Intent;
import android.net.Uri;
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
import com.cydetia.driver.model.LoggerData;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeSelfieActivity extends BaseActivity {
    /**
     * Static, so one URI is shared by all instances of this screen; it is set on camera launch and
     * cleared on cancel or low storage.
     */
    private static Uri imgUri;
    ImageView imgViewSelfie, iv_back;
    Button btnselfinext;
    /**
     * These keys match the "selfiePath" and "selfieUri" extras the sanitizer screen reads back.
     */
    public static final String BUNDLE_KEY_SELFIE_PATH = "selfiePath";
    public static final String BUNDLE_KEY_SELFIE_URI = "selfieUri";
    SessionManager userSession;
    private String imagePath;
    private Map<String, String> eventLog = new HashMap<>();
    private int TSP_2 = 1;
    String data;
    long megAvailable;
    /**
     * Grows by one heap reading for each RESULT_OK this instance receives.
     */
    ArrayList<String> profilerData=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GLogger.init(this);
        setContentView(R.layout.activity_selfi_taken);
        imgViewSelfie = (ImageView) findViewById(R.id.img_Selfie);
        iv_back = findViewById(R.id.iv_back);
        btnselfinext = findViewById(R.id.btnselfinext);
        imgViewSelfie.setTag("NAN");
        userSession = new SessionManager(this);

        imgViewSelfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCameraIntent(2);
            }
        });

        if (getIntent().getExtras() != null) {
            // Only "data" is read here; it is passed on untouched to the next screen.
            data = getIntent().getExtras().getString("data");
        }

        btnselfinext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter persists in SessionManager, so the non-null path and URI are what
                // show a capture was kept since the last cancel or low-storage discard.
                if (userSession.getImageCounter() >= 1 && imagePath != null && imgUri != null) {
                    System.gc();
                    System.runFinalization();
                    Intent intent = new Intent(TakeSelfieActivity.this, TakeSanitizerImageActivity.class);
                    intent.putExtra("data", data);
                    // The sanitizer screen blocks its own Next button if this URI extra is
                    // missing.
                    intent.putExtra(BUNDLE_KEY_SELFIE_URI, String.valueOf(imgUri));
                    intent.putExtra(BUNDLE_KEY_SELFIE_PATH, imagePath);

                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(TakeSelfieActivity.this, "Please capture the image", Toast.LENGTH_SHORT).show();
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

    private void getCameraIntent(int request_code) {
        // Sets megAvailable, which onActivityResult later compares against 190.
        getInternalMerory();
        if (AppData.checkPermission(TakeSelfieActivity.this)) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File dirctory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // Nested folder under the app's external Pictures directory; mkdirs() creates it
                // on first use.
                File file = new File(dirctory, "Android/data");
                file.mkdirs();
                // createTempFile adds random digits between prefix and suffix, so each tap yields
                // a new file.
                File image = File.createTempFile(
                        getTodaysDate() + "_" + getCurrentTime() + "_" + Math.random(), ".jpg", file);
                imagePath = image.getAbsolutePath();
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                    imgUri = Uri.fromFile(image);
                } else {
                    imgUri = FileProvider.getUriForFile(TakeSelfieActivity.this,
                            (getPackageName() + ".provider"), image);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(intent, request_code);

            } catch (Exception e) {
                // Failures to create the file or start the camera are only logged with user and
                // session ids.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id:", userSession.getUserID());
                    jsonObject.put("session_id",userSession.getSessionID());
                    jsonObject.put("errror", e);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                GLogger.error(jsonObject);
            }
        } else {
            AppData.alertPermission(TakeSelfieActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not compared, and the photo is already in the EXTRA_OUTPUT file, so
        // the returned Intent is ignored.
        if (resultCode == RESULT_OK) {
            try {
                // Uses the reading taken at launch; e.g. 100,000 free blocks of 4096 bytes give
                // 409,600,000 bytes, or 390 MB after truncation, which passes.
                if (megAvailable>=190) {
                    Picasso.get().load(imgUri).into(imgViewSelfie);
                    // The new count is stored through SessionManager and read again by the
                    // sanitizer screen, which needs 2.
                    int imgCounter = userSession.getImageCounter() + 1;
                    userSession.setImageCounter(imgCounter);
                    userSession.apply();
                }else{
                    // Under 190 MB the photo is discarded and path and URI cleared, which blocks
                    // Next.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("user_id:", userSession.getUserID());
                        jsonObject.put("session_id",userSession.getSessionID());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GLogger.error(jsonObject);
                    Toast.makeText(TakeSelfieActivity.this, "Insufficient memory.please delete unnecessary apps and files ", Toast.LENGTH_LONG).show();
                    imagePath = null;
                    imgUri = null;
                }
            } catch (Exception e) {
                // Exceptions here are only logged; no message is shown and path and URI stay set.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id:", userSession.getUserID());
                    jsonObject.put("session_id",userSession.getSessionID());
                    jsonObject.put("errror", e);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                GLogger.error(jsonObject);
            }
            // Runs for every RESULT_OK, including the low-storage and exception cases, and passes
            // the whole accumulated list to LoggerData each time.
            profilerData.add(""+getUsedMemory());
            LoggerData.setData(profilerData);
        } else if (resultCode ==RESULT_CANCELED) {
            // A cancelled camera leaves no usable photo, so Next is blocked until a new capture is
            // kept.
            imagePath = null;
            imgUri = null;

        }
    }

    /**
     * Packs time as digits: 14:05:09 gives 140509, 09:05:03 gives 90503.
     */
    private String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        return "" + (cal.get(Calendar.HOUR_OF_DAY) * 10000 + cal.get(Calendar.MINUTE) * 100
                + cal.get(Calendar.SECOND));
    }

    /**
     * Calendar.MONTH starts at 0, hence the +1 in the yyyymmdd number.
     */
    private String getTodaysDate() {
        final Calendar cal = Calendar.getInstance();
        return "" + ((cal.get(Calendar.YEAR)) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100
                + (cal.get(Calendar.DAY_OF_MONTH)));
    }

    //Memory method
    private long getInternalMerory() {
        // Free megabytes under the external storage root: available blocks times block size,
        // divided by 1024*1024 and truncated.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        megAvailable= ((stat.getAvailableBlocksLong() * stat.getBlockSizeLong())/ (1024 * 1024));
        Log.e("","Available MB : "+megAvailable);
        return megAvailable;
    }

    private long getUsedMemory() {
        Runtime info = Runtime.getRuntime();
        // Heap in use is what the VM has reserved minus what is free in it: 64 MB total with 24 MB
        // free gives 40.
        long usedMemoryInMB=(info.totalMemory() - info.freeMemory()) / (1024L * 1024L);
        long maxMemoryInMB=info.maxMemory() / (1024L * 1024L);
        return usedMemoryInMB;
    }

}
