/*
 * Captures a second photo with the device camera, shows it, and sends it on to CarOdometerActivity
 * together with the selfie that arrived in the launching Intent. Tapping the image first measures
 * free storage. It then creates a unique JPEG in the app's external Pictures folder and starts the
 * camera with that file as output. onActivityResult shows the photo and raises the SessionManager
 * image counter only if at least 190 MB were free when the camera was launched. Next passes on
 * only when that counter reaches 2 and both the new path and the selfie URI are present.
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
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeSanitizerImageActivity extends BaseActivity {
    /**
     * Selfie URI and path come in as extras from the previous step and are forwarded unchanged;
     * Next refuses to continue while the URI is null.
     */
    String imgSelfieUri,imgSelfiePath;
    String data, compresssefi;
    public static final String BUNDLE_KEY_SANITIZER_PATH = "sanitizerPath";
    public static final String BUNDLE_KEY_SANITIZER_URI = "sanitizerUri";
    ImageView imgViewSanitizer, iv_back;
    Button btnnext;
    SessionManager userSession;
    /**
     * Static, so the URI of the last capture is shared by every instance of this screen; it is set
     * when the camera is launched and cleared on a cancelled or low-storage capture.
     */
    private static Uri imgSanitizerUri;
    private String imgSanitizerPath;
    private Map<String, String> eventLog = new HashMap<>();
    private int TSP_2 = 1;
    //Memory

    long megAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_senetizersparay);
        GLogger.init(this);

        imgViewSanitizer =  findViewById(R.id.img_Sanitizer);
        iv_back=findViewById(R.id.iv_back);
        imgViewSanitizer.setTag("NAN");
        btnnext = findViewById(R.id.btnnext);
        userSession=new SessionManager(this);

        imgViewSanitizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 is never compared in onActivityResult, so any result returned to
                // this screen is handled as this capture.
                getCameraIntent(2);
            }
        });


        // Each extra is optional; a missing key leaves its field null, which keeps Next blocked
        // when the selfie URI is absent.
        if (getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("data");
            imgSelfieUri = getIntent().getExtras().getString("selfieUri");
            imgSelfiePath = getIntent().getExtras().getString("selfiePath");
            compresssefi = getIntent().getExtras().getString("img_selfie");

        }

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a kept selfie sets the counter to 1 and a kept capture here sets it to
                // 2, which passes; a cancelled capture here leaves the path null and blocks even
                // with the counter at 2.
                if (userSession.getImageCounter() >= 2 && imgSanitizerPath != null && imgSelfieUri!=null) {
                    System.gc();
                    System.runFinalization();
                    Intent intent = new Intent(TakeSanitizerImageActivity.this, CarOdometerActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra(BUNDLE_KEY_SANITIZER_URI, String.valueOf(imgSanitizerUri));
                    intent.putExtra(BUNDLE_KEY_SANITIZER_PATH, imgSanitizerPath);
                    intent.putExtra("selfiePath",imgSelfiePath);
                    intent.putExtra("selfieUri",imgSelfieUri);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(TakeSanitizerImageActivity.this, "Please capture the image", Toast.LENGTH_SHORT).show();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera writes straight into the EXTRA_OUTPUT file, so the returned Intent is not
        // read and the photo is loaded from the stored URI.
        if (resultCode == RESULT_OK) {
            try {
                // megAvailable was measured when the camera was launched, not now; e.g. 4,000,000
                // free blocks of 4096 bytes give 16,384,000,000 bytes, or 15625 MB, which clears
                // the 190 MB bar.
                if (megAvailable>=190) {
                    Picasso.get().load(imgSanitizerUri).into(imgViewSanitizer);
                    int imgCounter = userSession.getImageCounter() + 1;
                    userSession.setImageCounter(imgCounter);
                    userSession.apply();
                }else{
                    // Below 190 MB the capture is discarded: user and session ids are logged, and
                    // clearing path and URI keeps Next blocked.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("user_id:", userSession.getUserID());
                        jsonObject.put("session_id",userSession.getSessionID());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    GLogger.error(jsonObject);
                    Toast.makeText(TakeSanitizerImageActivity.this, "Insufficient memory.please delete unnecessary apps and files ", Toast.LENGTH_LONG).show();
                    imgSanitizerPath = null;
                    imgSanitizerUri = null;
                }
            } catch (Exception e) {
                // Any failure while loading or counting is logged with the exception and shows the
                // same storage message; path and URI keep their values.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user_id:", userSession.getUserID());
                    jsonObject.put("session_id",userSession.getSessionID());
                    jsonObject.put("errror", e);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                GLogger.error(jsonObject);
                Toast.makeText(TakeSanitizerImageActivity.this, "Insufficient memory.please delete unnecessary apps and files ", Toast.LENGTH_LONG).show();
            }
        } else if (resultCode ==RESULT_CANCELED) {
            // A cancelled camera leaves no usable photo, so path and URI are cleared until a new
            // capture succeeds.
            imgSanitizerPath = null;
            imgSanitizerUri=null;

        }
    }

    private void getCameraIntent(int request_code) {
        getInternalMerory();
        if (AppData.checkPermission(TakeSanitizerImageActivity.this)) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File dirctory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // The photo goes into a nested folder under the app's external Pictures directory;
                // mkdirs() creates it on first use and leaves an existing one alone.
                File file = new File(dirctory, "Android/data");
                file.mkdirs();
                // createTempFile inserts its own random digits between prefix and suffix, so every
                // tap gets a new file.
                File image = File.createTempFile(
                        getTodaysDate() + "_" + getCurrentTime() + "_" + Math.random(), ".jpg", file);

                imgSanitizerPath = image.getAbsolutePath();
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                    imgSanitizerUri = Uri.fromFile(image);
                } else {
                    imgSanitizerUri = FileProvider.getUriForFile(TakeSanitizerImageActivity.this,
                            (getPackageName() + ".provider"), image);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgSanitizerUri);
                startActivityForResult(intent, request_code);

            } catch (Exception e) {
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
            AppData.alertPermission(TakeSanitizerImageActivity.this);
        }
    }

    /**
     * Packs hour, minute and second as decimal digits: 14:05:09 gives 140509, while 09:05:03 gives
     * 90503 because there is no leading zero.
     */
    private String getCurrentTime() {
        Calendar cal = Calendar.getInstance();
        return "" + (cal.get(Calendar.HOUR_OF_DAY) * 10000 + cal.get(Calendar.MINUTE) * 100
                + cal.get(Calendar.SECOND));
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1; month index 2 and day 7 end the yyyymmdd number
     * in 0307.
     */
    private String getTodaysDate() {
        final Calendar cal = Calendar.getInstance();
        return "" + ((cal.get(Calendar.YEAR)) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100
                + (cal.get(Calendar.DAY_OF_MONTH)));
    }

    //Memory method
    private long getInternalMerory() {
        // Available blocks times block size, divided by 1024*1024, gives whole megabytes of free
        // space under the external storage root, with the remainder dropped.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        megAvailable= ((stat.getAvailableBlocksLong() * stat.getBlockSizeLong())/ (1024 * 1024));
        Log.e("","Available MB : "+megAvailable);
        return megAvailable;
    }
}
