/*
 * Collects photos of trip vouchers after a ride is stopped, then completes the trip. Stop-ride
 * values arrive as intent extras in onCreate. Each photo taken with the camera or picked from the
 * gallery returns through onActivityResult, is compressed, logged by imgUpload as a voucher event
 * with its file checksum in the local trip log, and shown by ImageSet in one of five
 * ImageCaptureLayout grids chosen by a ref value. A long press deletes the logged rows by
 * checksum, img_Delete removes the thumbnail, and count and imgUploaded track whether any image is
 * left. The complete button checks the radio choice against imgUploaded before EndTripValueUpdate
 * hands the stop-ride values to RideEventController and proceed leaves the screen, while sync
 * status labels follow local broadcasts received between onResume and onPause.
 */
package com.cydetia.driver.Activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Fade;
import android.transition.Transition;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.velvavan.lib.ImageAdapter;
import com.velvavan.lib.ListView.ImageCaptureLayout;
import com.velvavan.lib.LocationWithType;
import com.velvavan.lib.http.HttpEIClient;
import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.SessionManager;
import com.galrarel.lib.components.image.spectrum.ImageUtil;
import com.cydetia.driver.AppApplicationState;
import com.cydetia.driver.BaseActivity;
import com.cydetia.driver.DTL.BookingDTL;
import com.cydetia.driver.DTL.TripTrackingLogDTL;
import com.cydetia.driver.HttpDriverClient;
import com.cydetia.driver.R;
import com.cydetia.driver.controller.sync.RideEventController;
import com.cydetia.driver.model.BookingDetails;
import com.cydetia.driver.model.Event;
import com.cydetia.driver.utils.AppData;
import com.cydetia.driver.utils.AppUtils;
import com.cydetia.driver.utils.ProgressDialogClass;
import com.cydetia.driver.utils.SynchronizeEventApp;
import com.cydetia.driver.utils.sync.SyncData;

import gozo.com.booking.VoucherData;
import gozo.com.common.Document;
import gozo.com.place.Coordinate;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import net.simonvt.menudrawer.MenuDrawer;

public class VoucherUpoadActivity extends BaseActivity {


    private final boolean isDutySlipRequired = false;
    /**
     * Keyed by integer; onCreate looks up keys 15 to 19 to pre-fill the toll, state, park, others
     * and duty grids, and a missing key leaves that grid as the layout builds it.
     */
    HashMap<Integer, ArrayList<String>> qImageList = new HashMap<>();
    /**
     * bkg_id must be a numeric string, because imgUpload parses it with Integer.parseInt. A null
     * or non-numeric value throws there, the exception is logged, and no event is saved. driver_Id
     * is the driver passed to saveEventLog for every voucher event.
     */
    String bkg_id, voucher_type = "", driver_Id, bkg_type;
    /**
     * Static, so it holds the drawer of the most recently created instance of this activity;
     * onCreate attaches it and sets this screen's layout through it.
     */
    public static MenuDrawer mMenuDrawer;
    /**
     * The five voucher grids. Each one carries its own camera and gallery request codes, matched
     * in onActivityResult, and maps to one ref value: toll "2", state "1", park "3", others "4",
     * duty "5".
     */
    ImageCaptureLayout icToll, icState, icPark, icOthers, icDuty;
    RadioButton rb_not_upload, rb_upload;
    HttpEIClient oHttpEIClient = null;
    BookingDetails bookingDetails = null;
    BookingDTL bookingDTL;
    Button btnskip;
    HttpDriverClient oHttpGozoClient;
    LocationWithType oLocationWithType;
    TextView tv_datanotsync, tv_datasync;
    private TextView tv_app_version;
    /**
     * receiving the broadcast msg from sync manager
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.cydetia.driver.data.sync.success":
                    onDataSyncSuccessfull();
                    break;
                case "com.cydetia.driver.data.sync.no":
                    noUnsyncdata();
                    break;
                case "com.cydetia.driver.data.sync.fail":
                    showPopUpForUnsyncData();
                    break;
            }
        }
    };
    /**
     * count is the number of voucher images logged and still shown on this screen. rg_Check_ID is
     * 1 for upload, 0 for not upload and 2 for no choice. It starts at 2, so the complete button
     * refuses until a radio button is picked.
     */
    int count = 0, rg_Check_ID = 2;
    Hashtable<String, String> htvoucherPair = new Hashtable<>(), htvouche1 = new Hashtable<>();
    private Uri uriSavedImage;
    private String drv_id;
    private File savedFile;
    /**
     * Overwritten on each upload with either the last known location or the stop-ride coordinates,
     * whichever imgUpload chooses.
     */
    private double latitude = 0.0d, longitude = 0.0d;
    private Button bt_complete;
    private RadioGroup radioGroup;
    private ImageView menubar, iv_viewImg;
    private TextView header_tv_title, tv_sync_date;
    private ImageView imageView1;
    private SessionManager sessionManagerlib;
    private Geocoder geocoder;
    private String strLoc;
    private Location location;
    private final com.android.volley.toolbox.StringRequest stringRequest = null;
    private final RequestQueue requestQueue = null;
    /**
     * True while at least one voucher image is logged; the complete button compares it with the
     * radio choice.
     */
    private boolean imgUploaded = false;
    private com.cydetia.driver.model.SessionManager userSession;
    /**
     * Two separate TripTrackingLogDTL objects: tripLogDetails saves, looks up and deletes voucher
     * rows, and tripLogTable is handed to completeTripHandler when the trip ends.
     */
    private TripTrackingLogDTL tripLogDetails = null;
    private TripTrackingLogDTL tripLogTable = null;
    /**
     * Stop-ride values copied from the intent extras in onCreate and passed unchanged to
     * completeTripHandler; the coordinates also serve as the fallback location for voucher events.
     */
    int stopRide_value, stopRide_additionalcharge;
    Double stopRide_latitude, stopRide_longtude, stopRide_totalamount, stopRide_extrakm, stopRide_amountrecive;
    String stopRide_odometer, stopRide_imagepath, stopRide_remark, stopRide_triptime;
    private LocalBroadcastManager broadcastManager = null;
    private ImageUtil oImageUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logger is initialised first so that every later GLogger.error call in this screen
        // has it ready.
        GLogger.init(this);
        // The content view is set through the drawer, so every findViewById below depends on these
        // two calls coming first.
        mMenuDrawer = MenuDrawer.attach(this);
        mMenuDrawer.setContentView(R.layout.voucher_upload_activity);
        mMenuDrawer.setMenuView(R.layout.menu);
        // Fixing the orientation keeps rotation from recreating the activity, which would reset
        // count, imgUploaded and the radio choice held only in memory.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setVisibility(View.VISIBLE);
        header_tv_title.setText(getResources().getString(R.string.ubill));

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rb_upload = (RadioButton) findViewById(R.id.rb_upload);
        rb_not_upload = (RadioButton) findViewById(R.id.rb_not_upload);
        sessionManagerlib = SessionManager.getInstance(getApplicationContext());
        bookingDTL = new BookingDTL(this);
        menubar = (ImageView) findViewById(R.id.menubar);
        // ImageUtil must be initialised here, before onActivityResult uses it to compress images
        // and report their paths.
        oImageUtil = new ImageUtil(getContentResolver(), this);
        oImageUtil.init();
        oHttpGozoClient = new HttpDriverClient(this);
        tripLogDetails = new TripTrackingLogDTL(this);

        // Without extras every stop-ride field stays null or zero and bkg_id stays null, so
        // imgUpload then fails on parsing and logs the error.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bkg_id = bundle.getString("bookingId");
            bkg_type = bundle.getString("bookingType");
            driver_Id = bundle.getString("driver_Id");
            // Bundle.getDouble returns 0.0 for a missing key, so absent coordinates become 0.0
            // rather than null.
            stopRide_latitude = bundle.getDouble("stopRide_Latitude");
            stopRide_longtude = bundle.getDouble("stopRide_Longtude");
            stopRide_odometer = bundle.getString("stopRide_Odometer");
            stopRide_imagepath = bundle.getString("stopRide_Imagepath");
            stopRide_totalamount = bundle.getDouble("stopRide_Totalamount");
            stopRide_extrakm = bundle.getDouble("stopRide_Extra_km");
            stopRide_value = bundle.getInt("stopRide_Value");
            // The charge arrives as a double and is truncated toward zero, so 150.75 becomes 150.
            stopRide_additionalcharge = (int) bundle.getDouble("stopRide_Additionalcharge");
            // The amount received arrives as a string. Double.valueOf throws on a null or
            // non-numeric value, and onCreate does not catch it.
            stopRide_amountrecive = Double.valueOf(bundle.getString("stopRide_Amountrecive"));
            stopRide_remark = bundle.getString("stopRide_Remark");
            stopRide_triptime = bundle.getString("stopRide_Triptime");
        }

        // The menu icon is shown but made unclickable and drawer touch is switched off, so the
        // drawer cannot be opened from this screen.
        menubar = (ImageView) findViewById(R.id.menubar);
        menubar.setVisibility(View.VISIBLE);
        menubar.setClickable(false);
        mMenuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_NONE);

        ivcall = (ImageView) findViewById(R.id.ivcall);
        ivcall.setVisibility(View.GONE);

        bt_complete = (Button) findViewById(R.id.bt_complete);
        userSession = new com.cydetia.driver.model.SessionManager(this);
        // The driver id from the app's own session, kept as a string.
        drv_id = String.valueOf(userSession.getDriverId());
        tripLogTable = new TripTrackingLogDTL(this);


        icToll = findViewById(R.id.ic_toll);
        icState = findViewById(R.id.ic_state);
        icPark = findViewById(R.id.ic_park);
        icDuty = findViewById(R.id.ic_duty);
        icOthers = findViewById(R.id.ic_others);
        tv_datanotsync = findViewById(R.id.tv_datanotsync);
        tv_datasync = findViewById(R.id.tv_datasync);
        iv_viewImg = findViewById(R.id.iv_viewImg);

        // Only a tap on the first cell calls iclCameraClick; taps on the other cells do nothing.
        // The four handlers below follow the same rule.
        icToll.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    icToll.iclCameraClick(v);
                }
            }
        });
        icState.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    icState.iclCameraClick(v);
                }
            }
        });
        icPark.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    icPark.iclCameraClick(v);
                }
            }
        });
        icDuty.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    icDuty.iclCameraClick(v);
                }
            }
        });
        icOthers.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position == 0) {
                    icOthers.iclCameraClick(v);
                }
            }
        });


        // Long press on a toll thumbnail: the file path comes from the adapter at that position,
        // and the file's checksum identifies its logged voucher rows. Rows are deleted only after
        // the driver confirms, and the thumbnail is removed with ref "2" only when at least one
        // row was actually deleted. Unlike the four handlers below, this one has no try block
        // around the checksum and dialog.
        icToll.gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                final String itempath = ((ImageAdapter) parent.getAdapter()).mThumbIds.get(position).toString();
                final String cheksum = AppUtils.getFileChecksum(new File(itempath));
                AlertDialog alertDialog = new AlertDialog.Builder(VoucherUpoadActivity.this)
                        .setTitle("Warning")
                        .setMessage("Do you want to delete the file?")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                int count = tripLogDetails.deleteVoucherdata(cheksum);
                                if (count > 0) {
                                    img_Delete(itempath, "2");
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    GLogger.error(e);
                                    e.printStackTrace();
                                }
                            }
                        })
                        .show();
                // Touches outside the dialog do not close it, so the driver has to answer Delete
                // or No.
                alertDialog.setCanceledOnTouchOutside(false);
                // Returning false does not mark the long press as consumed.
                return false;
            }
        });
        // Same delete flow as the toll grid with ref "1". An exception while reading the checksum
        // or building the dialog is logged and no dialog is shown.
        icState.gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                final String itempath = ((ImageAdapter) parent.getAdapter()).mThumbIds.get(position).toString();
                try {
                    final String cheksum = AppUtils.getFileChecksum(new File(itempath));
                    AlertDialog alertDialog = new AlertDialog.Builder(VoucherUpoadActivity.this)
                            .setTitle("Warning")
                            .setMessage("Do you want to delete the file?")
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    int count = tripLogDetails.deleteVoucherdata(cheksum);
                                    if (count > 0) {
                                        img_Delete(itempath, "1");
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        GLogger.error(e);
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .show();
                    alertDialog.setCanceledOnTouchOutside(false);

                } catch (Exception e) {
                    GLogger.error(e);
                }
                return false;
            }
        });
        // Same delete flow with ref "3" for the park grid.
        icPark.gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                final String itempath = ((ImageAdapter) parent.getAdapter()).mThumbIds.get(position).toString();
                try {
                    final String cheksum = AppUtils.getFileChecksum(new File(itempath));
                    AlertDialog alertDialog = new AlertDialog.Builder(VoucherUpoadActivity.this)
                            .setTitle("Warning")
                            .setMessage("Do you want to delete the file?")
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    int count = tripLogDetails.deleteVoucherdata(cheksum);
                                    if (count > 0) {
                                        img_Delete(itempath, "3");
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        GLogger.error(e);
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .show();
                    alertDialog.setCanceledOnTouchOutside(false);

                } catch (Exception e) {
                    GLogger.error(e);
                }
                return false;
            }
        });
        // Same delete flow with ref "5" for the duty grid.
        icDuty.gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                final String itempath = ((ImageAdapter) parent.getAdapter()).mThumbIds.get(position).toString();
                try {
                    final String cheksum = AppUtils.getFileChecksum(new File(itempath));
                    AlertDialog alertDialog = new AlertDialog.Builder(VoucherUpoadActivity.this)
                            .setTitle("Warning")
                            .setMessage("Do you want to delete the file?")
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    int count = tripLogDetails.deleteVoucherdata(cheksum);
                                    if (count > 0) {
                                        img_Delete(itempath, "5");
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        GLogger.error(e);
                                    }
                                }
                            })
                            .show();
                    alertDialog.setCanceledOnTouchOutside(false);

                } catch (Exception e) {
                    GLogger.error(e);
                }
                return false;
            }
        });
        // Same delete flow with ref "4" for the others grid.
        icOthers.gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                final String itempath = ((ImageAdapter) parent.getAdapter()).mThumbIds.get(position).toString();
                try {
                    final String cheksum = AppUtils.getFileChecksum(new File(itempath));
                    AlertDialog alertDialog = new AlertDialog.Builder(VoucherUpoadActivity.this)
                            .setTitle("Warning")
                            .setMessage("Do you want to delete the file?")
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    int count = tripLogDetails.deleteVoucherdata(cheksum);
                                    if (count > 0) {
                                        img_Delete(itempath, "4");
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        GLogger.error(e);
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .show();
                    alertDialog.setCanceledOnTouchOutside(false);
                } catch (Exception e) {
                    GLogger.error(e);
                }
                return false;
            }
        });


        // Pre-fills each grid from qImageList, using key 15 for toll, 16 for state, 17 for park,
        // 18 for others and 19 for duty.
        if (qImageList.containsKey(15))
            icToll.addImages(qImageList.get(15));
        if (qImageList.containsKey(16))
            icState.addImages(qImageList.get(16));
        if (qImageList.containsKey(17))
            icPark.addImages(qImageList.get(17));
        if (qImageList.containsKey(18))
            icOthers.addImages(qImageList.get(18));
        if (qImageList.containsKey(19))
            icDuty.addImages(qImageList.get(19));

        // Keeps rg_Check_ID in step with the radio buttons: 1 when upload is checked, 0 when not
        // upload is checked, otherwise 2.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rb_upload.isChecked()) {
                    rg_Check_ID = 1;
                } else if (rb_not_upload.isChecked()) {
                    rg_Check_ID = 0;
                } else {
                    rg_Check_ID = 2;
                }
            }
        });

        // The trip ends only when the choice matches the images: not upload with no image logged,
        // or upload with at least one. For example, picking upload and then deleting the only
        // image leaves imgUploaded false, so a press shows the toast and nothing else happens.
        bt_complete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (rg_Check_ID == 0 && imgUploaded == false) {
                    EndTripValueUpdate();
                } else if (rg_Check_ID == 1 && imgUploaded == true) {
                    EndTripValueUpdate();
                } else {
                    Toast.makeText(VoucherUpoadActivity.this, "please select any one option", Toast.LENGTH_SHORT).show();
                }
            }
        });


        tv_app_version = findViewById(R.id.tv_app_version);
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");


    }

    @Override
    protected void onResume() {
        super.onResume();
        doSomethingMemoryIntensive(this);
        // Registered on each resume and unregistered in onPause, so at most one registration is
        // active and sync broadcasts are handled only while the screen is in front.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cydetia.driver.data.sync.success");
        filter.addAction("com.cydetia.driver.data.sync.fail");
        filter.addAction("com.cydetia.driver.data.sync.no");
        broadcastManager.registerReceiver(broadcastReceiver, filter);
        SyncData.changeDataFlag(this);

        tv_app_version = findViewById(R.id.tv_app_version);
        tv_app_version.setEnabled(false);
        tv_app_version.setText("App Version : " + "7.24.20622");

        // Recomputed on every resume, so the elapsed time since the last sync is current when the
        // driver returns.
        setLastUpdatedTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // broadcastManager is always set, because onResume runs before every onPause.
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }


    /**
     * A normal session clears the trip state, opens HomeActivity and closes this screen. A
     * temporary session is logged out only when getUnSyncLogFlag reports no unsynced logs: the
     * current booking row is deleted, the trip state cleared, and both the local session and the
     * HTTP client log out. While unsynced logs remain, the temporary session goes home instead, so
     * those logs are not dropped by the logout.
     */
    private void proceed() {
        if (!userSession.getTemporary()) {
            userSession.setTripState(false);
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            TripTrackingLogDTL tripTrackingLogDTL = new TripTrackingLogDTL(this);
            if (!tripTrackingLogDTL.getUnSyncLogFlag()) {
                bookingDTL.deleteOldBooking("current_booking", bkg_id);
                userSession.setTripState(false);
                userSession.logoutUser();
                oHttpGozoClient.logout(userSession, VoucherUpoadActivity.this);
            } else {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        }
    }


    /**
     * Hands every stop-ride value to completeTripHandler. When it returns false nothing happens
     * and the driver stays on this screen.
     */
    public void EndTripValueUpdate() {
        RideEventController rideEventController = new RideEventController(this);
        boolean result = rideEventController.completeTripHandler(bkg_id, stopRide_odometer, stopRide_imagepath, stopRide_totalamount, stopRide_value, stopRide_additionalcharge, stopRide_remark, stopRide_amountrecive, stopRide_triptime, tripLogTable, String.valueOf(userSession.getDriverId()));
        if (result == true) {
            Toast.makeText(VoucherUpoadActivity.this, getResources().getString(R.string.trip_stopped), Toast.LENGTH_SHORT).show();
            proceed();
            // This runs after proceed has set the trip state to false, so the stored trip state
            // ends up equal to the SOS state.
            userSession.setTripState(userSession.getSosState());
        }
    }

    /**
     * Cancelled or failed results are ignored. On RESULT_OK a spinner covers the work, and the
     * request code selects the grid and its ref value. Camera results are compressed from the
     * grid's saved image path; gallery results are compressed from the returned URI and its
     * resolved path. In both cases imgUpload receives the path oImageUtil reports after
     * compression. A code that matches no branch just opens and closes the spinner.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            ProgressDialogClass.DialogShow_Spin(this, "Saving Image");
            // for Toll tax
            if (requestCode == icToll.requestCode) {
                icToll.setVisibility(View.VISIBLE);
                AppUtils.doImgConpress(oImageUtil, oImageUtil.getImgUri(icToll.saveImgPath), icToll.saveImgPath, this);
                imgUpload(oImageUtil.getImgPath(), "2");
            }
            // for State tax
            else if (requestCode == icState.requestCode) {
                icState.setVisibility(View.VISIBLE);
                AppUtils.doImgConpress(oImageUtil, oImageUtil.getImgUri(icState.saveImgPath), icState.saveImgPath, this);
                imgUpload(oImageUtil.getImgPath(), "1");
            }
            // for Park tax
            else if (requestCode == icPark.requestCode) {
                icPark.setVisibility(View.VISIBLE);
                AppUtils.doImgConpress(oImageUtil, oImageUtil.getImgUri(icPark.saveImgPath), icPark.saveImgPath, this);
                imgUpload(oImageUtil.getImgPath(), "3");
            }
            // for other tax
            else if (requestCode == icOthers.requestCode) {
                icOthers.setVisibility(View.VISIBLE);
                AppUtils.doImgConpress(oImageUtil, oImageUtil.getImgUri(icOthers.saveImgPath), icOthers.saveImgPath, this);
                imgUpload(oImageUtil.getImgPath(), "4");
            }
            // for duty slip
            else if (requestCode == icDuty.requestCode) {
                icDuty.setVisibility(View.VISIBLE);
                AppUtils.doImgConpress(oImageUtil, oImageUtil.getImgUri(icDuty.saveImgPath), icDuty.saveImgPath, this);
                imgUpload(oImageUtil.getImgPath(), "5");
            }


            // for gallery
            // for Toll tax
            else if (requestCode == icToll.requestCodeGal) {
                icToll.setVisibility(View.VISIBLE);
                // A gallery result must carry a data URI, because it is read here without a null
                // check.
                uriSavedImage = data.getData();
                String realPath = icToll.getRealPathFromURI(uriSavedImage);
                AppUtils.doImgConpress(oImageUtil, uriSavedImage, realPath, this);
                imgUpload(oImageUtil.getImgPath(), "2");
            }
            // for State tax
            else if (requestCode == icState.requestCodeGal) {
                icState.setVisibility(View.VISIBLE);
                uriSavedImage = data.getData();
                String realPath = icState.getRealPathFromURI(uriSavedImage);
                AppUtils.doImgConpress(oImageUtil, uriSavedImage, realPath, this);
                imgUpload(oImageUtil.getImgPath(), "1");
            }
            // for Park tax
            else if (requestCode == icPark.requestCodeGal) {
                icPark.setVisibility(View.VISIBLE);
                uriSavedImage = data.getData();
                String realPath = icPark.getRealPathFromURI(uriSavedImage);
                AppUtils.doImgConpress(oImageUtil, uriSavedImage, realPath, this);
                imgUpload(oImageUtil.getImgPath(), "3");
            }
            // for other tax
            else if (requestCode == icOthers.requestCodeGal) {
                icOthers.setVisibility(View.VISIBLE);
                uriSavedImage = data.getData();
                String realPath = icOthers.getRealPathFromURI(uriSavedImage);
                AppUtils.doImgConpress(oImageUtil, uriSavedImage, realPath, this);
                imgUpload(oImageUtil.getImgPath(), "4");
            }
            // for duty slip
            else if (requestCode == icDuty.requestCodeGal) {
                icDuty.setVisibility(View.VISIBLE);
                uriSavedImage = data.getData();
                String realPath = icDuty.getRealPathFromURI(uriSavedImage);
                AppUtils.doImgConpress(oImageUtil, uriSavedImage, realPath, this);
                imgUpload(oImageUtil.getImgPath(), "5");
            }


            ProgressDialogClass.DialogEnd();
        }
    }

    /**
     * Uses the last known location when getCurrentLocation succeeds, and otherwise the stop-ride
     * coordinates from the intent. The event is saved first; only a positive row id counts as
     * success. It then gets that id, the checksum and the path recorded, the thumbnail shown,
     * imgUploaded set and count raised. Any exception, including one thrown by ImageSet, is logged
     * and leaves count and imgUploaded unchanged.
     */
    private void imgUpload(String path, String ref_value) {
        try {
            if (AppUtils.getCurrentLocation(VoucherUpoadActivity.this)) {
                location = sessionManagerlib.getLastLocation();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            } else {
                latitude = stopRide_latitude;
                longitude = stopRide_longtude;
            }
            Event oEvent = new Event();

            // The checksum is taken from the compressed file at path; ImageSet uses it to find the
            // voucher row, and the long-press handlers use it to delete that row.
            String checksum = AppUtils.getFileChecksum(new File(path));
            oEvent.setBookingId(Integer.parseInt(bkg_id));
            Coordinate oCoordinate = new Coordinate();
            oCoordinate.setLatitude(latitude);
            oCoordinate.setLongitude(longitude);
            oEvent.setCoordinate(oCoordinate);
            // The ref value and image path travel inside a Document attached through setOdometer.
            oEvent.setType(Integer.parseInt(AppData.VOC_UPLOAD));

            Document document = new Document();
            document.setRefValue(ref_value);
            document.setFrontPath(path);
            oEvent.setOdometer(document);
            String time = AppData.getDateCurrentTimeZone(AppData.getRealDate(this));
            oEvent.setDateTime(time);
            long id = tripLogDetails.saveEventLog(oEvent, driver_Id);
            if (id > 0) {
                // The row id returned by saveEventLog is narrowed to int for the event's app id.
                oEvent.setAppId((int) id);
                tripLogDetails.updateTripLogForImgCompress(oEvent, checksum, path);
                ImageSet(AppData.VOC_UPLOAD, ref_value, checksum);
                imgUploaded = true;
                count++;
            } else {
                Toast.makeText(VoucherUpoadActivity.this, "NO Data Found", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            GLogger.error(e);
        }
    }

    /**
     * Reads the stored voucher row back by event type, ref value and checksum, and chooses the
     * grid by the row's own voucher type rather than by refValue. For a stored type "3", for
     * example, the path goes to the park grid's images list and thumbnail, and the adapter is
     * notified. Any other type changes no grid.
     */
    private void ImageSet(String eventType, String refValue, String checksum) {
        VoucherData voucherimg = tripLogDetails.getVoucherimg(eventType, refValue, checksum);
        if (voucherimg.getVoucher_type().equals("2")) {
            icToll.images.add(voucherimg.getImg_path());
            icToll.addImage(voucherimg.getImg_path());
            icToll.imageAdapter.notifyDataSetChanged();
        } else if (voucherimg.getVoucher_type().equals("1")) {
            icState.images.add(voucherimg.getImg_path());
            icState.addImage(voucherimg.getImg_path());
            icState.imageAdapter.notifyDataSetChanged();
        } else if (voucherimg.getVoucher_type().equals("3")) {
            icPark.images.add(voucherimg.getImg_path());
            icPark.addImage(voucherimg.getImg_path());
            icPark.imageAdapter.notifyDataSetChanged();
        } else if (voucherimg.getVoucher_type().equals("4")) {
            icOthers.images.add(voucherimg.getImg_path());
            icOthers.addImage(voucherimg.getImg_path());
            icOthers.imageAdapter.notifyDataSetChanged();
        } else if (voucherimg.getVoucher_type().equals("5")) {
            icDuty.images.add(voucherimg.getImg_path());
            icDuty.addImage(voucherimg.getImg_path());
            icDuty.imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the thumbnail from the grid and clears imgUploaded once no image is left, because
     * the caller has already deleted the log row. An unknown ref value shows an error toast and
     * changes nothing.
     */
    private void img_Delete(String path, String ref_value) {

        if (ref_value.equals("2")) {
            icToll.removeImagespath(path);
        } else if (ref_value.equals("1")) {
            icState.removeImagespath(path);
        } else if (ref_value.equals("3")) {
            icPark.removeImagespath(path);
        } else if (ref_value.equals("4")) {
            icOthers.removeImagespath(path);
        } else if (ref_value.equals("5")) {
            icDuty.removeImagespath(path);
        } else {
            AppUtils.showToast(this, "Something went wrong please try again.");
            return;
        }
        // Example: with two images logged, deleting one leaves count at 1 and imgUploaded true;
        // deleting the second brings count to 0 and imgUploaded to false.
        count--;
        imgUploaded = count > 0;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // show the view after syncing data successfully
    private void onDataSyncSuccessfull() {
        Transition transition = new Fade();
        transition.setDuration(600);
        transition.addTarget(R.id.tv_datasync);
        tv_datanotsync.setVisibility(View.GONE);
        tv_datasync.setVisibility(View.VISIBLE);
        // The Handler uses this thread's looper, and both labels are hidden again 5000 ms after
        // the success label appears.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_datanotsync.setVisibility(View.GONE);
                tv_datasync.setVisibility(View.GONE);
            }
        }, 5000);
    }

    // show the view if unsync data available at local database
    private void showPopUpForUnsyncData() {
        // Each call replaces the click listener. A tap starts a sync through SynchronizeEventApp
        // unless one is already in progress, in which case the label only switches to the sync
        // text.
        tv_datanotsync.setVisibility(View.VISIBLE);
        tv_datasync.setVisibility(View.GONE);
        tv_datanotsync.setText(getResources().getString(R.string.dataunsync));
        tv_datanotsync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (!AppApplicationState.getInstance().isSyncInProgress) {
                    SynchronizeEventApp.getSynchronizeEventApp(VoucherUpoadActivity.this);
                } else {
                    tv_datanotsync.setText(getResources().getString(R.string.sync));
                }

            }
        });
    }

    // hide the sync data view when no unsynced data is left in the local database
    private void noUnsyncdata() {
        tv_datanotsync.setVisibility(View.GONE);
        tv_datasync.setVisibility(View.GONE);
    }

    /**
     * update The last updated time of the syncing date time
     */
    private void setLastUpdatedTime() {
        tv_sync_date = (TextView) findViewById(R.id.tv_sync_date);
        try {
            // The session is created here when it is missing, so this method does not depend on
            // onCreate having set it.
            if (userSession == null) userSession = new com.cydetia.driver.model.SessionManager(this);
            // A null sync date fails when it is unboxed in the subtraction below; the exception is
            // logged and the label keeps its earlier text.
            Long lastSyncTime = userSession.getsyncdate();
            // Elapsed time since the last sync, shown as h:m:s without zero padding, with whole
            // days counted as hours. Example: 90,061,000 ms is 1 day 1 h 1 min 1 s and
            // shows "25:1:1".
            Long diff = System.currentTimeMillis() - lastSyncTime;
            Long ss = diff / 1000 % 60;
            Long mm = diff / (60 * 1000) % 60;
            Long hh = diff / (60 * 60 * 1000);
            String tempTime = hh + ":" + mm + ":" + ss;
            tv_sync_date.setText("Last update " + tempTime);
        } catch (Exception e) {
            GLogger.error(e);
        }
    }
}
