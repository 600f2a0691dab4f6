/*
 * Lets a driver photograph the sides of a cab and queue those photos as Boost records for later
 * processing. When the BoostEnable extra is 1, all four sides are required; otherwise only front
 * and back are shown and counted. Tapping a side opens an instruction dialog, then the camera
 * writes to a temp file whose path and Uri are kept in fields. onActivityResult adds or replaces
 * that side's entry while keeping mapList, boostList and picTaken in step. The upload button
 * checks picTaken against the mode's count, then stores every Boost through BoostDTL and marks the
 * booking in AppData.verifiedCabTableWithBookingID.
 */
package com.cydetia.driver.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.velvavan.lib.ImageCompress;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BoostDTL;
import com.cydetia.driver.R;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;

import gozo.com.booking.Boost;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

public class ActivateBoostActivity extends BaseActivity {
    private static final String IMAGE_DIRECTORY = "/demonuts";
    SessionManager userSession;
    ImageView ivFront, ivBack, ivLeft, ivRight;
    Button btn_upload;
    /**
     * Mode flag from the launching intent: 1 means four photos are required; any other value means
     * front and back only.
     */
    int boostEnable;
    /**
     * Free space in MB as last measured by getInternalMemory; onActivityResult compares it with
     * FREE_SPACE_AVLBL_IN_MB.
     */
    long megAvailable;
    /**
     * Pending records, at most one per side type, written out by saveBoostToLocalDB.
     */
    List<Boost> boostList;
    /**
     * Each map holds a single side key ("front", "back", "left" or "right") mapped to its file;
     * onActivityResult uses it to find an earlier photo of the same side.
     */
    List<HashMap<String, File>> mapList;
    /**
     * Set by getCameraIntent before the camera starts and read back in onActivityResult, so both
     * are saved in onSaveInstanceState.
     */
    private Uri uriSavedImage;
    private String saveImgPath;
    /**
     * Side ids passed to showAlert and used as camera request codes, so the result's requestCode
     * tells which side was shot.
     */
    private final int FRONT = 1, BACK = 2, LEFT = 3, RIGHT = 4;
    public static File Upload_File_image;
    private TextView header_tv_title, time_view;
    /**
     * picTaken counts sides with an accepted photo; a retake removes the old entry before adding
     * the new one, so it never exceeds the number of sides.
     */
    private int seconds = 0, picTaken = 0;
    private boolean running = true;
    /**
     * Minimum free space in MB needed before a new photo is accepted.
     */
    private final int FREE_SPACE_AVLBL_IN_MB = 190;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.activity_activate_boost);
        mMenuDrawer.setMenuView(R.layout.menu);

        menubar = findViewById(R.id.menubar_button);
        RelativeLayout m_right = findViewById(R.id.relativeLayout_Right);
        RelativeLayout m_left = findViewById(R.id.relativeLayout_Left);
        header_tv_title = findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);

        userSession = new SessionManager(ActivateBoostActivity.this);

        // The launching intent must carry extras; a missing BoostEnable key reads as 0 and selects
        // the two-photo mode.
        Bundle b = getIntent().getExtras();
        boostEnable = b.getInt("BoostEnable");
        if (boostEnable == 1) {
            header_tv_title.setText(R.string.gozo_boost);
            m_right.setVisibility(View.VISIBLE);
            m_left.setVisibility(View.VISIBLE);
        } else {
            header_tv_title.setText(R.string.label_gozo_boost);
            m_right.setVisibility(View.GONE);
            m_left.setVisibility(View.GONE);
        }

        // Any touch on the menu button opens the drawer and hides the keyboard; getCurrentFocus
        // can return null, which the catch absorbs. Returning true consumes the event.
        menubar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mMenuDrawer.openMenu();

                try {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        ActivateBoostActivity.this.initBase(ActivateBoostActivity.this);

        mapList = new ArrayList<>();

        // Restores the camera target after recreation so a pending camera result still finds its
        // file; megAvailable is not saved, so it is measured again here.
        if (savedInstanceState != null) {
            saveImgPath = savedInstanceState.getString("saveImgPath");
            uriSavedImage = savedInstanceState.getParcelable("uriSavedImage");
            getInternalMemory();
        }

        ivFront = findViewById(R.id.iv_front);
        ivFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert(FRONT);
            }
        });

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert(BACK);
            }
        });

        ivLeft = findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert(LEFT);
            }
        });

        ivRight = findViewById(R.id.iv_right);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlert(RIGHT);
            }
        });

        btn_upload = findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The required photo count depends on the mode: isValidBoost needs 4,
                // isValidcarVerify needs 2. Saving runs only when the check passes.
                if (boostEnable == 1) {
                    try {
                        if (isValidBoost()) {
                            saveBoostToLocalDB();
                        }
                    } catch (Exception e) {
                        Sentry.captureException(e);
                    }
                } else {
                    try {
                        if (isValidcarVerify()) {
                            saveBoostToLocalDB();
                        }
                    } catch (Exception e) {
                        Sentry.captureException(e);
                    }
                }
            }
        });
        time_view = findViewById(R.id.time_view);

        // Drops events at DEBUG level, because returning null from the before-send callback
        // discards the event; all other levels are sent.
        SentryAndroid.init(this, options ->
                options.setBeforeSend((event, hint) -> {
                    if (SentryLevel.DEBUG.equals(event.getLevel())) {
                        return null;
                    } else return event;
                })
        );

        // Attaches the cab number and booking id to the breadcrumb trail, so later Sentry reports
        // from this screen carry them.
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setData("cabNumber : ", AppData.CAB_NUMBER);
        breadcrumb.setData("bookingId : ", userSession.getBkgId());

        Sentry.addBreadcrumb(breadcrumb);

        boostList = new ArrayList<>();
    }

    /**
     * save imgPath of boost into local db for further process
     */
    private void saveBoostToLocalDB() {
        try {
            BoostDTL boostDTL = new BoostDTL(ActivateBoostActivity.this);
            // Each queued Boost is saved; an empty list saves nothing but still marks the booking
            // below.
            if (boostList != null && !boostList.isEmpty()) {
                for (Boost boost : boostList) {
                    boostDTL.saveBoostIntoDB(boost);
                }
            }
            // Records status 2 for the current booking id in the shared AppData table, replacing
            // any earlier value.
            AppData.verifiedCabTableWithBookingID.remove(userSession.getBkgId());
            AppData.verifiedCabTableWithBookingID.put(userSession.getBkgId(), 2);
            // Finishes only when saving succeeded; on an exception the screen stays open and the
            // error goes to Sentry.
            finish();
        } catch (Exception e) {
            Sentry.captureException(e);
        }
    }


    /**
     * check 2 necessary image is added or not
     */
    private boolean isValidcarVerify() {
        // Only the count is checked, not which sides; in this mode LEFT and RIGHT results are
        // ignored, so only front and back can raise picTaken.
        if (picTaken < 2) {
            Toast.makeText(ActivateBoostActivity.this, R.string.warn_take_all_img, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * check 4 necessary image is added or not
     */
    private boolean isValidBoost() {
        if (picTaken < 4) {
            Toast.makeText(ActivateBoostActivity.this, R.string.warn_take_all_img, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys must match the ones read back in onCreate.
        outState.putString("saveImgPath", saveImgPath);
        outState.putParcelable("uriSavedImage", uriSavedImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture changes nothing, so any earlier photo of that side stays
        // in place.
        if (resultCode == RESULT_OK) {
            try {
                // If saveImgPath is null this throws, and the outer catch reports it through
                // logExceptionToSentry.
                File file = new File(saveImgPath);
                switch (requestCode) {
                    case FRONT:
                        try {
                            // Drops any earlier front photo: its map, one count and its Boost. The
                            // break right after the removal ends the for-each before it can touch
                            // the changed list again.
                            for (HashMap<String, File> map : mapList) {
                                if (map.containsKey("front")) {
                                    mapList.remove(map);
                                    picTaken--;
                                    for (Iterator<Boost> iterator = boostList.iterator(); iterator.hasNext(); ) {
                                        if (iterator.next().getType().equals("front")) {
                                            iterator.remove();
                                        }
                                    }
                                    break;
                                }
                            }
                            // At this point any earlier front entry is already gone, so when space
                            // is short the side counts as not taken. Example: a retake of front
                            // with picTaken at 1 goes 1→0, then back to 1 only if at least 190 MB
                            // is free.
                            if (megAvailable >= FREE_SPACE_AVLBL_IN_MB) {
                                HashMap<String, File> map = new HashMap<>();
                                map.put("front", file);
                                mapList.add(map);
                                ivFront.setImageURI(uriSavedImage);

                                Boost boost = new Boost();
                                boost.setImgPath(saveImgPath);
                                boost.setType("front");
                                boost.setBookingId(userSession.getBkgId());
                                boost.setCabNumber(AppData.CAB_NUMBER);
                                boost.setSync_status(0);
                                // Capture time stored as epoch milliseconds in text form; sync
                                // status 0 marks the record as not yet synced.
                                boost.setImgTakenOn(String.valueOf(System.currentTimeMillis()));
                                boostList.add(boost);

                                picTaken++;
                            } else {
                                Toast.makeText(ActivateBoostActivity.this, R.string.warn_insufficient_memory, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            logExceptionToSentry(e);
                        }
                        break;
                    // Same replace-then-add steps as FRONT, for the "back" key and ivBack.
                    case BACK:
                        try {
                            for (HashMap<String, File> map : mapList) {
                                if (map.containsKey("back")) {
                                    mapList.remove(map);
                                    picTaken--;
                                    for (Iterator<Boost> iterator = boostList.iterator(); iterator.hasNext(); ) {
                                        if (iterator.next().getType().equals("back")) {
                                            iterator.remove();
                                        }
                                    }
                                    break;
                                }
                            }

                            if (megAvailable >= FREE_SPACE_AVLBL_IN_MB) {
                                HashMap<String, File> map = new HashMap<>();
                                map.put("back", file);
                                mapList.add(map);
                                ivBack.setImageURI(uriSavedImage);

                                Boost boost = new Boost();
                                boost.setImgPath(saveImgPath);
                                boost.setType("back");
                                boost.setBookingId(userSession.getBkgId());
                                boost.setCabNumber(AppData.CAB_NUMBER);
                                boost.setSync_status(0);
                                boost.setImgTakenOn(String.valueOf(System.currentTimeMillis()));
                                boostList.add(boost);

                                picTaken++;
                            } else {
                                Toast.makeText(ActivateBoostActivity.this, R.string.warn_insufficient_memory, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            logExceptionToSentry(e);
                        }
                        break;
                    case LEFT:
                        // Left and right results are handled only in four-photo mode; otherwise
                        // the result is ignored and picTaken does not change.
                        if (boostEnable == 1) {
                            try {
                                for (HashMap<String, File> map : mapList) {
                                    if (map.containsKey("left")) {
                                        mapList.remove(map);
                                        picTaken--;
                                        for (Iterator<Boost> iterator = boostList.iterator(); iterator.hasNext(); ) {
                                            if (iterator.next().getType().equals("left")) {
                                                iterator.remove();
                                            }
                                        }
                                        break;
                                    }
                                }

                                if (megAvailable >= FREE_SPACE_AVLBL_IN_MB) {
                                    HashMap<String, File> map = new HashMap<>();
                                    map.put("left", file);
                                    mapList.add(map);
                                    ivLeft.setImageURI(uriSavedImage);

                                    Boost boost = new Boost();
                                    boost.setImgPath(saveImgPath);
                                    boost.setType("left");
                                    boost.setBookingId(userSession.getBkgId());
                                    boost.setCabNumber(AppData.CAB_NUMBER);
                                    boost.setSync_status(0);
                                    boost.setImgTakenOn(String.valueOf(System.currentTimeMillis()));
                                    boostList.add(boost);

                                    picTaken++;
                                } else {
                                    Toast.makeText(ActivateBoostActivity.this, R.string.warn_insufficient_memory, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                logExceptionToSentry(e);
                            }
                        }
                        break;
                    case RIGHT:
                        // Same as LEFT, for the "right" key and ivRight.
                        if (boostEnable == 1) {
                            try {
                                for (HashMap<String, File> map : mapList) {
                                    if (map.containsKey("right")) {
                                        mapList.remove(map);
                                        picTaken--;
                                        for (Iterator<Boost> iterator = boostList.iterator(); iterator.hasNext(); ) {
                                            if (iterator.next().getType().equals("right")) {
                                                iterator.remove();
                                            }
                                        }
                                        break;
                                    }
                                }

                                if (megAvailable >= FREE_SPACE_AVLBL_IN_MB) {
                                    HashMap<String, File> map = new HashMap<>();
                                    map.put("right", file);
                                    mapList.add(map);
                                    ivRight.setImageURI(uriSavedImage);

                                    Boost boost = new Boost();
                                    boost.setImgPath(saveImgPath);
                                    boost.setType("right");
                                    boost.setBookingId(userSession.getBkgId());
                                    boost.setCabNumber(AppData.CAB_NUMBER);
                                    boost.setSync_status(0);
                                    boost.setImgTakenOn(String.valueOf(System.currentTimeMillis()));
                                    boostList.add(boost);

                                    picTaken++;
                                } else {
                                    Toast.makeText(ActivateBoostActivity.this, R.string.warn_insufficient_memory, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                logExceptionToSentry(e);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                logExceptionToSentry(e);
            }
        }
    }

    /**
     * Adds the temp file path and Uri to a breadcrumb before capturing, so the report shows which
     * capture failed. The insufficient-memory toast is shown for any exception routed here.
     */
    private void logExceptionToSentry(Exception e) {
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setData("temporary file path : ", saveImgPath);
        breadcrumb.setData("temporary file uri : ", uriSavedImage);

        Sentry.addBreadcrumb(breadcrumb);
        Sentry.captureException(e);

        Toast.makeText(ActivateBoostActivity.this, R.string.warn_insufficient_memory, Toast.LENGTH_LONG).show();
    }

    /**
     * start camera interface
     *
     * @param id serial number of image
     */
    private void getCameraIntent(int id) {

        // Without permission the camera is not launched; the permission request is made instead,
        // and the user must tap the side again after granting it.
        boolean permission = AppData.checkPermission(ActivateBoostActivity.this);
        try {
            if (permission) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Photos go in a subfolder of the app-specific pictures directory; mkdirs leaves
                // an existing folder as it is.
                File photoDirectory = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android/data");

                photoDirectory.mkdirs();
                // The temp-file prefix joins the date number, the time number and a random double,
                // and createTempFile adds its own unique part before ".jpg".
                File mediaFile = File.createTempFile(getTodaysDate() +
                                "_" + getCurrentTime() +
                                "_" + Math.random(),
                        ".jpg", photoDirectory);
                saveImgPath = mediaFile.getAbsolutePath();

                // Before API 24 a plain file Uri is passed to the camera. From API 24 a file Uri
                // shared with another app raises FileUriExposedException, so a FileProvider
                // content Uri with authority "<package>.provider" is used instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uriSavedImage = Uri.fromFile(mediaFile);
                } else {
                    uriSavedImage = FileProvider.getUriForFile(this, getPackageName() + ".provider", mediaFile);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
                // The side id doubles as the request code that onActivityResult switches on.
                startActivityForResult(cameraIntent, id);
                // Free space is measured here, before the result arrives, so megAvailable is
                // current when onActivityResult checks it.
                getInternalMemory();
            } else {
                requestPermission(); // Code for permission
            }
        } catch (Exception e) {
            Sentry.captureException(e);
        }
    }

    // create Alert Dialog to show the instruction and sample of the image
    // for the given side before opening the camera intent
    private void showAlert(final int side) {
        final Dialog dialog = new Dialog(ActivateBoostActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_boost_image_in_full_screen);

        ImageView iv_full_img = (ImageView) dialog.findViewById(R.id.iv_full_img);
        TextView tv_instruction = (TextView) dialog.findViewById(R.id.tv_instruction);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        switch (side) {
            case FRONT: {
                // Four-photo mode uses bold 18sp instruction text and its own sample images, with
                // left and right sharing one drawable. The other mode uses the view_* samples and
                // the verification texts.
                if (boostEnable == 1) {
                    tv_instruction.setTypeface(tv_instruction.getTypeface(), Typeface.BOLD);
                    tv_instruction.setTextSize(18);
                    iv_full_img.setImageDrawable(getResources().getDrawable(R.drawable.front));
                    tv_instruction.setText(R.string.front_instruc);
                } else {
                    iv_full_img.setImageDrawable(getResources().getDrawable(R.drawable.view_front));
                    tv_instruction.setText(R.string.verify_fron_intst);
                }
                break;
            }
            case BACK: {
                if (boostEnable == 1) {
                    tv_instruction.setTypeface(tv_instruction.getTypeface(), Typeface.BOLD);
                    tv_instruction.setTextSize(18);
                    iv_full_img.setImageDrawable(getResources().getDrawable(R.drawable.back));
                    tv_instruction.setText(R.string.back_instruct);
                } else {
                    iv_full_img.setImageDrawable(getResources().getDrawable(R.drawable.view_back));
                    tv_instruction.setText(R.string.verify_back_instr);
                }
                break;
            }
            case LEFT: {
                if (boostEnable == 1) {
                    tv_instruction.setTypeface(tv_instruction.getTypeface(), Typeface.BOLD);
                    tv_instruction.setTextSize(18);
                    iv_full_img.setImageDrawable(getResources().getDrawable(R.drawable.leftorright));
                    tv_instruction.setText(R.string.left_instrucy);
                } else {
                    iv_full_img.setImageDrawable(getResources().getDrawable(R.drawable.view_left));
                    tv_instruction.setText(R.string.verify_left_instn);
                }
                break;
            }
            case RIGHT: {
                if (boostEnable == 1) {
                    tv_instruction.setTypeface(tv_instruction.getTypeface(), Typeface.BOLD);
                    tv_instruction.setTextSize(18);
                    iv_full_img.setImageDrawable(getResources().getDrawable(R.drawable.leftorright));
                    tv_instruction.setText(R.string.right_instruct);
                } else {
                    iv_full_img.setImageDrawable(getResources().getDrawable(R.drawable.view_right));
                    tv_instruction.setText(R.string.verify_right_inst);
                }
                break;
            }
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first so the dialog does not stay over the screen while the camera is
                // open, then starts the capture for the side this dialog was built for.
                dialog.dismiss();
                getCameraIntent(side);
            }
        });
        dialog.show();

    }

    private String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        // Packs the time as hour*10000 + minute*100 + second, with no zero padding. Example:
        // 09:05:07 gives 90000 + 500 + 7 = 90507.
        int time = c.get(Calendar.HOUR_OF_DAY) * 10000 +
                c.get(Calendar.MINUTE) * 100 +
                c.get(Calendar.SECOND);
        Log.w("TIME:", String.valueOf(time));
        return String.valueOf(time);
    }

    /**
     * Get Current System Date
     */
    private String getTodaysDate() {

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added; year*10000 + month*100 + day gives an
        // eight-digit yyyymmdd number.
        int date = c.get(Calendar.YEAR) * 10000 +
                (c.get(Calendar.MONTH) + 1) * 100 +
                c.get(Calendar.DAY_OF_MONTH);
        Log.w("DATE:", String.valueOf(date));
        return String.valueOf(date);
    }

    private void requestPermission() {

        // Request code 123; onRequestPermissionsResult reads results in the order of this array
        // (camera first, phone state second).
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
    }

    /**
     * Compresses the last captured image with ImageCompress and returns the new path, or null. It
     * needs both uriSavedImage and a non-empty saveImgPath. OutOfMemoryError has its own catch
     * because it is an Error and the Exception catch would not cover it.
     */
    private String compressImgFromCamera() {
        String path = null;
        if (uriSavedImage != null && saveImgPath != null && !saveImgPath.equals("")) {
            try {
                ImageCompress imageCompress = new ImageCompress(ActivateBoostActivity.this);
                try {
                    path = imageCompress.compressImageNew(saveImgPath);
                } catch (final OutOfMemoryError ofm) {
                    Log.e("Exception: ", ofm.getLocalizedMessage());
                } catch (final FileNotFoundException nfe) {
                    Log.e("Exception: ", nfe.getLocalizedMessage());
                } catch (final IOException io) {
                    Log.e("Exception: ", io.getLocalizedMessage());
                } catch (final Exception e) {
                    Log.e("Exception: ", e.getLocalizedMessage());
                }
                // An empty or null result is reported to Sentry as messages with the temp path and
                // Uri; no exception is thrown.
                if (path == null || path.equals("")) {
                    Sentry.captureMessage("path " + path);
                    Sentry.captureMessage("temporary file path : " + saveImgPath);
                    Sentry.captureMessage("temporary file uri : " + uriSavedImage);
                }
            } catch (Exception e) {
                Sentry.captureMessage("path " + path);
                Sentry.captureMessage("temporary file path : " + saveImgPath);
                Sentry.captureMessage("temporary file uri : " + uriSavedImage);
                Sentry.captureException(e);
            }
        } else {
            Toast.makeText(ActivateBoostActivity.this, "Error occured !!!", Toast.LENGTH_SHORT).show();
            Sentry.captureMessage("temporary file path : " + saveImgPath);
            Sentry.captureMessage("temporary file uri : " + uriSavedImage);
        }
        return path;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked. The success toast needs the first two results granted,
        // and an empty result array shows nothing.
        if (grantResults.length > 0) {

            boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean recordAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (cameraAccepted && recordAccepted)
                Toast.makeText(this, "Permission Granted Successfully.", Toast.LENGTH_LONG).show();
            else {

                Toast.makeText(this, "Please Grant All Permission !", Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; the booking list is then started so back always leads
        // there.
        super.onBackPressed();
        Intent mainIntent = new Intent(this, CurrentBookingListActivity.class);
        startActivity(mainIntent);
        finish();
    }

    private long getInternalMemory() {
        // Measures the external storage volume. Free bytes = block size × available blocks,
        // converted to whole MB: 4096-byte blocks × 51200 blocks = 209715200 bytes = 200 MB, which
        // passes the 190 MB check.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        // Also stored in the field, so callers may ignore the return value, as onCreate and
        // getCameraIntent do.
        megAvailable = bytesAvailable / (1024 * 1024);
        return megAvailable;
    }
}
