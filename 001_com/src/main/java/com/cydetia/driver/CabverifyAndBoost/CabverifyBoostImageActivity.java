/*
 * Lets a driver photograph the cab from two sides (front and back) or, when the launching intent's
 * BoostEnable extra is 1, from four sides, then hand each photo to a local store and an upload.
 * Tapping a slot shows an instruction dialog, and its OK button starts the camera with that slot's
 * request code. onActivityResult compresses and checksums the photo, shows it, and passes it to
 * saveCabVerification. saveCabVerification saves a Boost record through BoostDTL and uploads it
 * through BoostController, naming handleValidboostResponse as the handler. ProcessFinish counts
 * distinct successful slot types into the static imageupload, which the upload button checks
 * before marking the booking verified and moving on.
 */
package com.cydetia.driver.CabverifyAndBoost;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.image.spectrum.ImageUtil;
import com.cydetia.driver.Activity.CurrentBookingListActivity;
import com.cydetia.driver.Activity.RideDashPage;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BoostDTL;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.BoostController;
import com.cydetia.driver.model.SessionManager;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.squareup.picasso.Picasso;

import gozo.com.booking.Boost;
import gozo.com.util.DataParser;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.simonvt.menudrawer.MenuDrawer;

public class CabverifyBoostImageActivity extends BaseActivity {

    public static final String MyPREFERENCES = "MyPrefs";

    private Context mContext;
    private ImageView ivBack, ivFront, ivRight, ivLeft;
    private Button btn_upload;
    private TextView header_tv_title, time_view;
    /**
     * Free space in whole megabytes, written only by getInternalMemory, which runs right after the
     * camera is launched. It stays 0 until then.
     */
    private long megAvailable;
    /**
     * Each value doubles as the startActivityForResult request code and as the showAlert switch
     * key, so onActivityResult can tell which slot the photo belongs to.
     */
    private final int FRONT = 1, BACK = 2, LEFT = 3, RIGHT = 4;
    private Uri imgUri;
    /**
     * Minimum free space, in MB, that megAvailable must reach before a captured photo is shown and
     * saved. Otherwise an insufficient-memory toast is shown instead.
     */
    private final int FREE_SPACE_AVLBL_IN_MB = 190;
    private File photoFile;
    private String imagePath, saveImgPath;
    private SessionManager userSession;
    /**
     * Checksum of the compressed photo, set in onActivityResult before saveCabVerification copies
     * it into the Boost record. That order matters because the field is shared between the two
     * calls.
     */
    private String currentCheckSum = "";
    private SharedPreferences sharedpreferences;
    private BoostDTL boostDTL;
    /**
     * cabverify and boostverify are set as opposites from boostEnable in onCreate, so at most one
     * completion check in saveBoostToLocalDB can succeed or warn.
     */
    private int boostEnable,cabverify=0,boostverify=0;
    /**
     * Counts the distinct image slots whose upload response succeeded and carried data.
     * saveBoostToLocalDB compares it with 2 in verify mode and with 4 in boost mode. It is static,
     * so every instance of this activity shares the same value.
     */
    public static  int imageupload;
    /**
     * Slot type ("front", "back", "left" or "right") of the upload last started. ProcessFinish
     * adds it to uploadedTypes when that upload's response succeeds.
     */
    private String pendingUploadType;
    /**
     * A set, so retaking a slot does not inflate the count. For example, front, front again, then
     * back gives a size of 2, not 3.
     */
    private final Set<String> uploadedTypes = new HashSet<>();
    private List<Boost> boostList;
    private List<HashMap<String,File>> mapList;
    private ImageUtil oImageUtil = null;
    /**
     * Booking id from the intent extras, turned into a string as the Boost booking id.
     * saveBoostToLocalDB keys the verified table by userSession.getBkgId() instead.
     */
    private Long bkgId = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.activity_activate_boost);
        mMenuDrawer.setMenuView(R.layout.menu);
        menubar = (ImageButton) findViewById(R.id.menubar_button);
        RelativeLayout relativeLayout_Right = (RelativeLayout) findViewById(R.id.relativeLayout_Right);
        RelativeLayout relativeLayout_Left = (RelativeLayout) findViewById(R.id.relativeLayout_Left);
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        time_view = (TextView) findViewById(R.id.time_view);
        header_tv_title.setVisibility(View.VISIBLE);
        userSession = new SessionManager(this);
        // The launching intent must carry extras, or this throws. A missing BoostEnable reads as 0
        // and selects the two-photo verify mode.
        Bundle bundle = getIntent().getExtras();
        boostEnable = bundle.getInt("BoostEnable");
        bkgId = bundle.getLong("bkgId");
        // Reset here because the counter is static and would otherwise carry a previous instance's
        // successes into this screen.
        imageupload = 0;
         sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        boostDTL = new BoostDTL(this);
        oImageUtil = new ImageUtil(this.getContentResolver(), this);
        // The compressor must be initialised before onActivityResult passes it to
        // AppUtils.doImgConpress.
        oImageUtil.init();
        // Boost mode shows the left and right slots and needs four uploads. Verify mode hides them
        // and needs two.
        if (boostEnable==1)
        {
            header_tv_title.setText(R.string.gozo_boost);
            relativeLayout_Right.setVisibility(View.VISIBLE);
            relativeLayout_Left.setVisibility(View.VISIBLE);
            cabverify=0;
            boostverify=1;
        }
        else
        {
            header_tv_title.setText(R.string.label_gozo_boost);
            relativeLayout_Right.setVisibility(View.GONE);
            relativeLayout_Left.setVisibility(View.GONE);
            cabverify=1;
            boostverify=0;
        }
        menubar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboardFrom(CabverifyBoostImageActivity.this);

                mMenuDrawer.openMenu();
            }
        });
        initBase(this);
        mapList=new ArrayList<>();
        ivFront = (ImageView) findViewById(R.id.iv_front);
        boostList = new ArrayList<>();
        // A tap does not open the camera directly. showAlert shows guidance first and launches the
        // camera only from its OK button.
        ivFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(FRONT);

            }
        });

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(BACK);

            }
        });
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(LEFT);

            }
        });
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(RIGHT);

            }
        });
        btn_upload = (Button) findViewById(R.id.btn_upload);
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBoostToLocalDB();
            }
        });
        boostList = new ArrayList<>();
    }




    /**
     * Writes nothing to the database. It compares the count of successful uploads with the mode's
     * requirement (2 for verify, 4 for boost) and, if met, marks the booking and opens the ride
     * dashboard. Otherwise it shows a toast naming how many images are needed.
     */
    private void saveBoostToLocalDB()
    {
        try {
        if ((cabverify==1) && (imageupload==2)) {

            AppData.onthewayforpickup = true;
            // Removes and re-puts the entry under the session's booking id, leaving value 2 as
            // that booking's verified state for other screens reading AppData.
            AppData.verifiedCabTableWithBookingID.remove(userSession.getBkgId());
            AppData.verifiedCabTableWithBookingID.put(userSession.getBkgId(), 2);
            startActivity(new Intent(this, RideDashPage.class));
            finish();
        }   else if (cabverify == 1) {
            Toast.makeText(this, "Please upload both images",Toast.LENGTH_SHORT).show();
        }
        if ((boostverify==1) && (imageupload==4)) {

            AppData.onthewayforpickup = true;
            AppData.verifiedCabTableWithBookingID.remove(userSession.getBkgId());
            AppData.verifiedCabTableWithBookingID.put(userSession.getBkgId(), 2);
            startActivity(new Intent(this, RideDashPage.class));
            finish();
        }
        else if (boostverify == 1) {
            Toast.makeText(this, "Please upload all 4 images",Toast.LENGTH_SHORT).show();
        }

    }catch (Exception e)
        {
            GLogger.error(e);
        }
    }

    /**
     * Only starts the camera once AppData.checkPermission passes; otherwise
     * AppData.alertPermission is shown and nothing is captured. The temp file's path and Uri go
     * into fields, because onActivityResult reads them back rather than getting them from the
     * result intent.
     */
    private void getCameraIntent(int imgType) {


        if (AppData.checkPermission(this)) {
            try {
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                //dir for temporary files
                File directory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android/data");
                directory.mkdirs();
                // Name is date_time_random, and createTempFile adds its own unique part. Two
                // captures in the same second therefore still get distinct files.
                String imgName = getTodaysDate() + "_" + getCurrentTime() + "_" + Math.random();
                photoFile = File.createTempFile(imgName, ".jpg", directory);
                imagePath = photoFile.getAbsolutePath();

                // Below API 24 a plain file Uri is handed to the camera; from 24 a FileProvider
                // content Uri is used. Its authority packageName + ".provider" must match a
                // provider declared for the app.
                if (Build.VERSION.SDK_INT < 24) {
                    imgUri = Uri.fromFile(photoFile);
                } else {
                    imgUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);
                }
                i.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                startActivityForResult(i, imgType);
                // Refreshes megAvailable while the camera is open, so the space check in
                // onActivityResult uses a current value.
                getInternalMemory();
            } catch (Exception ex) {
                GLogger.error(ex);
            }
        } else {
            try {
                AppData.alertPermission(mContext);
            } catch (Exception ex) {
                GLogger.error(ex);
            }
        }
    }


    /**
     * Runs only for RESULT_OK, so a cancelled capture leaves the slot and counters untouched. The
     * photo is compressed first, and its path and Uri are replaced with the compressed file's, so
     * the preview, checksum and upload all use the compressed image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            System.out.println("IMAGE File:" + photoFile);
            System.out.println("imgUri:" + imgUri);
            currentCheckSum = "";

            currentCheckSum = "";
            AppUtils.doImgConpress(oImageUtil, imgUri, imagePath,this);
            imagePath = oImageUtil.getImgPath();
            imgUri = oImageUtil.getImgUri(imagePath);
            File imageFile = new File(imagePath);
            // Computed before the switch because saveCabVerification reads currentCheckSum instead
            // of taking it as a parameter.
            currentCheckSum = AppUtils.getFileChecksum(imageFile);
            switch (requestCode) {
                case FRONT:
                    if (megAvailable >= FREE_SPACE_AVLBL_IN_MB) {
                        Picasso.get().load(imgUri).into(ivFront);
                        saveCabVerification("front", String.valueOf(bkgId), oImageUtil.getImgPath());
                    } else
                        Toast.makeText(this, R.string.warn_insufficient_memory, Toast.LENGTH_LONG).show();
                    break;
                case BACK:
                    if (megAvailable >= FREE_SPACE_AVLBL_IN_MB) {
                        Picasso.get().load(imgUri).into(ivBack);
                        saveCabVerification("back", String.valueOf(bkgId), oImageUtil.getImgPath());
                    } else
                        Toast.makeText(this, R.string.warn_insufficient_memory, Toast.LENGTH_LONG).show();
                    break;

                case LEFT:
                    // Left and right results are ignored outside boost mode, matching the hidden
                    // slots in onCreate.
                    if (boostEnable==1) {
                        if (megAvailable >= FREE_SPACE_AVLBL_IN_MB) {
                            Picasso.get().load(imgUri).into(ivLeft);
                            saveCabVerification("left", String.valueOf(bkgId), oImageUtil.getImgPath());
                        } else
                            Toast.makeText(this, R.string.warn_insufficient_memory, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        return;
                    }
                    break;
                case RIGHT:
                    if (boostEnable==1) {
                        if (megAvailable >= FREE_SPACE_AVLBL_IN_MB) {
                            Picasso.get().load(imgUri).into(ivRight);
                            saveCabVerification("right", String.valueOf(bkgId), oImageUtil.getImgPath());
                        } else
                            Toast.makeText(this, R.string.warn_insufficient_memory, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        return;
                    }
                    break;
            }
        }
    }

    /*
        Logging Exception if any occurs.
    */

    private void logExceptionToSentry(Exception ex) {
        Breadcrumb breadcrumb = new Breadcrumb();
        breadcrumb.setData("temporary file path : ", photoFile);
        breadcrumb.setData("temporary file uri : ", imgUri);
        Sentry.addBreadcrumb(breadcrumb);
        Sentry.captureException(ex);
        Toast.makeText(this, R.string.warn_insufficient_memory, Toast.LENGTH_LONG).show();
    }



    /**
     * Builds, but does not create, a .jpg path under the app's Pictures/Android/data/upload
     * folder. The folder is created if absent, and the name uses the same date_time_random pattern
     * as the camera temp files.
     */
    public String getFilename() {
        String imgsaved = getTodaysDate() + "_" + getCurrentTime() + "_" + (Math.random());
        File directory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Android/data/upload");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String uriSting = (directory.getAbsolutePath() + "/" + imgsaved + ".jpg");
        return uriSting;
    }

    /**
     * A null cursor means the Uri is not served by a provider, so its own path is returned.
     * Otherwise the first row's MediaStore DATA column is read.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);

        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(index);
        }
    }

    /**
     * Starts from the rounded ratio of the image size to the requested size, then raises it until
     * the decoded pixel count is at most twice the requested count. For example, 4000x3000 with a
     * request of 1000x750 gives min(4,4)=4, and 12,000,000/16 = 750,000 ≤ 1,500,000, so it returns
     * 4.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(halfHeight, halfWidth);
        }

        final float totalPixels = width * height;
        final float totalReqPixels = reqWidth * reqHeight * 2;
        while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixels) {
            inSampleSize++;
        }


        return inSampleSize;
    }

    //alert to show images
    private void showAlert(final int imgType)
    {
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_boost_image_in_full_screen);
        ImageView iv_full_img = (ImageView)dialog.findViewById(R.id.iv_full_img);
        TextView  tv_instruction = (TextView)dialog.findViewById(R.id.tv_instruction);
        Button btn_ok = (Button)dialog.findViewById(R.id.btn_ok);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wmlp);
        switch (imgType)
        {
            case FRONT:
                if (boostEnable==1) {
                    tv_instruction.setTypeface(tv_instruction.getTypeface(), Typeface.BOLD);
                    tv_instruction.setTextSize(18);
                    Drawable img = getResources().getDrawable(R.drawable.front);
                    iv_full_img.setImageDrawable(img);
                    tv_instruction.setText(R.string.front_instruc);
                }
                else
                {
                    Drawable img = getResources().getDrawable(R.drawable.view_front);
                    iv_full_img.setImageDrawable(img);
                    tv_instruction.setText(R.string.verify_fron_intst);
                }
                break;
            case BACK:
                if (boostEnable==1) {
                    tv_instruction.setTypeface(tv_instruction.getTypeface(), Typeface.BOLD);
                    tv_instruction.setTextSize(18);
                    Drawable img = getResources().getDrawable(R.drawable.back);
                    iv_full_img.setImageDrawable(img);
                    tv_instruction.setText(R.string.back_instruct);
                }
                else
                {
                    Drawable img = getResources().getDrawable(R.drawable.view_back);
                    iv_full_img.setImageDrawable(img);
                    tv_instruction.setText(R.string.verify_back_instr);
                }
                break;
            case LEFT:
                if (boostEnable==1) {
                    tv_instruction.setTypeface(tv_instruction.getTypeface(), Typeface.BOLD);
                    tv_instruction.setTextSize(18);
                    Drawable img = getResources().getDrawable(R.drawable.leftorright);
                    iv_full_img.setImageDrawable(img);
                    tv_instruction.setText(R.string.left_instrucy);
                }
                else
                {
                    Drawable img = getResources().getDrawable(R.drawable.view_left);
                    iv_full_img.setImageDrawable(img);
                    tv_instruction.setText(R.string.verify_left_instn);
                }
                break;
            case RIGHT:
                if (boostEnable==1) {
                    tv_instruction.setTypeface(tv_instruction.getTypeface(), Typeface.BOLD);
                    tv_instruction.setTextSize(18);
                    Drawable img = getResources().getDrawable(R.drawable.leftorright);
                    iv_full_img.setImageDrawable(img);
                    tv_instruction.setText(R.string.right_instruct);

                }
                else
                {
                    Drawable img = getResources().getDrawable(R.drawable.view_right);
                    iv_full_img.setImageDrawable(img);
                    tv_instruction.setText(R.string.verify_right_inst);
                }
                break;

        }

        // The same imgType goes on to the camera, keeping the dialog, request code and result slot
        // aligned.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getCameraIntent(imgType);
            }
        });

        dialog.show();

    }

    private String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        // Packs the time as HHMMSS in one integer, with no leading zero. For example, 9:05:03
        // gives 90000+500+3 = 90503.
        int time = (c.get(Calendar.HOUR_OF_DAY) * 10000) + (c.get(Calendar.MINUTE) * 100) + c.get(Calendar.SECOND);
        Log.w("TIME:", String.valueOf(time));
        return String.valueOf(time);

    }

    private String getTodaysDate() {

        final Calendar c = Calendar.getInstance();
        // Packs the date as year*10000 + month*100 + day. The +1 is needed because Calendar.MONTH
        // counts from zero.
        int today = (c.get(Calendar.YEAR) * 10000) + ((c.get(Calendar.MONTH) + 1) * 100) + (c.get(Calendar.DATE));
        Log.w("DATE:", String.valueOf(today));
        return String.valueOf(today);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean writeExternalFile = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (cameraPermission && writeExternalFile) {
                Toast.makeText(this, "Permission Granted Successfully.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Please Grant All Permission !", Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * Free space is block size times available blocks, in bytes, then divided by 1048576. For
     * example, 4096-byte blocks with 100,000 free give 409,600,000 bytes, or 390 MB, which passes
     * the 190 MB check.
     */
    private long getInternalMemory() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            megAvailable = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        } else {
            // Both factors are widened to long before multiplying, so a large card does not
            // overflow int arithmetic.
            megAvailable = (long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks();
        }
        // bytes to megabytes
        megAvailable = megAvailable / 1048576;

        return megAvailable;

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Returns explicitly to the current booking list and finishes this screen.
        startActivity(new Intent(CabverifyBoostImageActivity.this, CurrentBookingListActivity.class));
        finish();
    }

    /**
     * Response handler named in the uploadImage call. It closes the spinner opened in
     * saveCabVerification before parsing.
     */
    public  void handleValidboostResponse(String response){
        Log.d("response",response);
        ProgressDialogClass.DialogEnd();
        ProcessFinish(response);

    }

    /**
     * Parses the JSON as DataParser<Boost>. Only a success flag with non-null data counts the
     * pending slot and marks the returned Boost synced in the local store. A failure response or a
     * parse error is logged and leaves imageupload unchanged.
     */
    public void ProcessFinish(String data) {

        try {
            Gson gson = new Gson();

            DataParser<Boost> BoostData = gson.fromJson(data, new TypeToken<DataParser<Boost>>() {
            }.getType());
            if (BoostData.isSuccess()) {
                if (BoostData.getData() != null) {
                    Log.d("countsuccess","boostsuccess");
                    uploadedTypes.add(pendingUploadType);
                    // Taken from the set size instead of incremented, so repeated successes for
                    // one slot count once.
                    imageupload = uploadedTypes.size();
                    boostDTL.updateFileSyncStatus(BoostData.getData());
                }

            } else {
                GLogger.error(data);
            }
        } catch (Exception e) {
            GLogger.error(e);

        }
    }

    /**
     * Saves the photo as an unsynced Boost record (sync status 0, capture time in epoch
     * milliseconds, current checksum) and uploads it only if the save returned a positive id and
     * the device is online. An offline save stays local and is not counted, so the upload button
     * keeps blocking.
     */
    private int saveCabVerification(String imgTyp, String bkgid, String imagePaths)
    {
        Boost oBoost = new Boost();
        oBoost.setImgPath(""+imagePaths);
        oBoost.setType(imgTyp);
        oBoost.setBookingId(bkgid);
        oBoost.setCabNumber(AppData.CAB_NUMBER);
        oBoost.setSync_status(0);
        oBoost.setImgTakenOn(String.valueOf(System.currentTimeMillis()));
        oBoost.setChkSum(currentCheckSum);
        boostList.add(oBoost);
        int nRet = boostDTL.saveBoostIntoDB(oBoost);

        if(nRet > 0)
        {

            if(AppUtils.isConnected(this.getApplicationContext()))
            {

                pendingUploadType = imgTyp;
                BoostController.getInstance(this, BoostController.class).
                        uploadImage(this,"handleValidboostResponse",oBoost , oBoost.getImgPath());
                // The spinner opens after the upload call is issued and is closed by
                // handleValidboostResponse.
                ProgressDialogClass.DialogShow_Spin(this,"Loading...");
           } else{
                Toast.makeText(this,R.string.netwok_check, Toast.LENGTH_SHORT).show();
            }

        }else{
            GLogger.error("Image not save");
        }

        return nRet;
    }


}
