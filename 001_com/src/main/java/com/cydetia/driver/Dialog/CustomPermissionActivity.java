/*
 * Walks the user through granting location and storage/camera permissions before moving on to the
 * splash screen. Two tappable rows each open a non-cancelable explanation dialog. The dialog's OK
 * button either requests the missing permission or, when everything it needs is granted, launches
 * NewSplashScreenActivity and finishes. onResume re-reads permission state each time the activity
 * returns to the foreground, swaps each granted row for its "after" counterpart, and leaves once
 * both groups are granted. Location requests use code 200 and are also handled in
 * onRequestPermissionsResult, which offers the app's settings page when access is still refused.
 */
package com.cydetia.driver.Dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galrarel.lib.components.GLogger;
import com.galrarel.lib.components.GUtil;
import com.cydetia.driver.R;
import com.cydetia.driver.account.NewSplashScreenActivity;
import com.cydetia.driver.utils.AppData;

public class CustomPermissionActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Rows shown while a permission group is still missing; tapping one opens its explanation
     * dialog.
     */
    public LinearLayout ll_click_location, ll_click_media;
    /**
     * Counterparts swapped in once the matching permission is granted; only their visibility is
     * ever changed.
     */
    private LinearLayout ll_click_location_after, ll_click_media_after;
    /**
     * Settings-redirect dialog, built when location access is still refused after a request.
     */
    private AlertDialog alert1;
    public Context mContext;
    /**
     * Explanation dialogs for location and storage, kept as fields so click handlers and
     * onRequestPermissionsResult can dismiss them later.
     */
    private AlertDialog dialog,dialogstorage;
    public Dialog d;
    String strPermMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_permission_dialog);
        GLogger.init(this);
        // Stored so anonymous listeners below can build intents with the activity as context.
        mContext=this;
        ll_click_location = (LinearLayout) findViewById(R.id.ll_click_location);
        ll_click_media = (LinearLayout) findViewById(R.id.ll_click_media);
        ll_click_location_after = (LinearLayout) findViewById(R.id.ll_click_location_after);
        ll_click_media_after = (LinearLayout) findViewById(R.id.ll_click_media_after);

        // All four rows share this activity as listener, and onClick tells them apart by view id.
        ll_click_location.setOnClickListener(this);
        ll_click_media.setOnClickListener(this);
        ll_click_location_after.setOnClickListener(this);
        ll_click_media_after.setOnClickListener(this);

    }

    @Override
    public void onClick(View v)
    {
        // Only the two "before" rows have cases, so taps on the "after" rows fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.ll_click_location:
                getalertLocation();
                break;
            case R.id.ll_click_media:
                getalertStorage();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the foreground, including after a system permission dialog
        // closes. That is how the result of the storage request (code 100, which has no case in
        // onRequestPermissionsResult) reaches the screen.
        Boolean showAfterLocation= ContextCompat.checkSelfPermission(this, GUtil.getLocationAccessPermission())
                == PackageManager.PERMISSION_GRANTED;
        // Because of the else-if, the media row is left untouched here while location is granted;
        // the combined check below covers both being granted. Example: location denied and storage
        // granted leaves the location row visible and shows the media "after" row.
        if (showAfterLocation)
        {
            ll_click_location_after.setVisibility(View.VISIBLE);
            ll_click_location.setVisibility(View.GONE);
        } else if (checkStoragePermission()) {
            ll_click_media_after.setVisibility(View.VISIBLE);
            ll_click_media.setVisibility(View.GONE);
        }
        // With both groups granted the screen is skipped; permissionCheckAlert is set before every
        // splash launch in this class.
        if (showAfterLocation && checkStoragePermission()) {
            ll_click_location_after.setVisibility(View.VISIBLE);
            ll_click_location.setVisibility(View.GONE);
            ll_click_media_after.setVisibility(View.VISIBLE);
            ll_click_media.setVisibility(View.GONE);
            AppData.permissionCheckAlert = true;
            Intent intent = new Intent(this, NewSplashScreenActivity.class);
            CustomPermissionActivity.this.startActivity(intent);
            CustomPermissionActivity.this.finish();
        }
    }


    private void getalertLocation()
    {

        // The dialog is non-cancelable, so OK is the only way to close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        builder.setCancelable(false);
        builder.setTitle(Html.fromHtml("  <b>" + getString(R.string.label_location_title) + "</b>"));
        builder.setTitle(getString(R.string.label_location_title));
        builder.setMessage(getString(R.string.label_location_message));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With location granted, the overlay permission decides the outcome: without it
                // the dialog just closes and the user stays here, and with it the splash screen
                // opens.
                if (checkLocationPermission()) {
                    boolean permission = Settings.canDrawOverlays(CustomPermissionActivity.this);
                    if (!permission) {
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();

                        AppData.permissionCheckAlert = true;
                        Intent intent = new Intent(mContext, NewSplashScreenActivity.class);
                        CustomPermissionActivity.this.startActivity(intent);
                        CustomPermissionActivity.this.finish();
                    }
                } else {
                    // While location is missing, the request result comes back to
                    // onRequestPermissionsResult under code 200.
                    requestPermissionlocation();
                }
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * On Android Q and later the permission tested comes from GUtil.getLocationAccessPermission();
     * earlier versions test ACCESS_FINE_LOCATION.
     */
    private boolean checkLocationPermission() {
        int result;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            result = ContextCompat.checkSelfPermission(getApplicationContext(), GUtil.getLocationAccessPermission());
        } else {
            result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissionlocation() {
        // Both branches issue the same request with code 200 and differ only in the log text, so
        // the rationale case shows no extra UI.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Log.i("WoosmapGeofencing", "Displaying permission rationale to provide additional context.");
            ActivityCompat.requestPermissions(CustomPermissionActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    200);

        } else {
            Log.i("WoosmapGeofencing", "Requesting permission");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    200);
        }
    }

    //Alert for media/storage permission
    private void getalertStorage()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);

        builder.setCancelable(false);
        builder.setTitle(getString(R.string.label_media_title));
        builder.setMessage(getString(R.string.label_media_message));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // OK requests the three permissions if any is missing. When all are granted,
                // location is also required before going to the splash screen; otherwise the
                // dialog only closes.
                if (checkStoragePermission()) {
                    if (checkLocationPermission()) {
                        dialogstorage.dismiss();
                        AppData.permissionCheckAlert = true;
                        Intent intent = new Intent(mContext, NewSplashScreenActivity.class);
                        CustomPermissionActivity.this.startActivity(intent);
                        CustomPermissionActivity.this.finish();
                    } else {
                        dialogstorage.dismiss();
                    }
                } else {
                    requestPermission();
                }
            }
        });
        dialogstorage = builder.create();
        dialogstorage.show();
    }

    /**
     * True only when read storage, write storage and camera are all granted; one denial makes the
     * whole group count as missing.
     */
    private boolean checkStoragePermission() {
        int read_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int write_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        return read_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED
                && write_EXTERNAL_STORAGE == PackageManager.PERMISSION_GRANTED
                && camera == PackageManager.PERMISSION_GRANTED;

    }

    private void requestPermission() {

        // All three are requested together, matching the group that checkStoragePermission tests.
        ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 200 (location) is handled here; any other code only reaches the superclass
        // call.
        switch (requestCode)
        {
            case 200:

                // Grant state is re-read from the system rather than taken from grantResults, so
                // the arrays passed in are never indexed.
                Boolean locationAccepted = ContextCompat.checkSelfPermission(this, GUtil.getLocationAccessPermission())
                        == PackageManager.PERMISSION_GRANTED;

                if (ContextCompat.checkSelfPermission(this, GUtil.getLocationAccessPermission()) != PackageManager.PERMISSION_GRANTED) {
                    locationAccepted = false;
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            CharSequence backgroundPermissionOptionLabel = getPackageManager().getBackgroundPermissionOptionLabel();
                            strPermMessage = backgroundPermissionOptionLabel.toString();
                        }
                        strPermMessage = "To function properly, Gozo Driver needs access to your phone's location all the time. Click OK below and go to permissions to grant location access all the time. ";
                    } else {
                        strPermMessage = strPermMessage.concat("Location permission is required");
                    }
                    // The dialog shows a fixed message, and its OK button sends the user to system
                    // settings to grant location there.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setCancelable(true);
                    dialog.setTitle("Permissions required");
                    dialog.setMessage("To function properly, Gozo Driver needs access to your phone's location all the time. Click OK below and go to permissions to grant location access all the time.");
                    dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The URI has the form package:<this app's package name>, which
                            // selects this app's details page. Any failure to start that page is
                            // logged instead of propagating.
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            try {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                dialog.dismiss();
                            } catch (Exception e) {
                                GLogger.error(e);
                            }
                        }
                    });

                    alert1 = dialog.create();
                    alert1.show();
                }

                // Once location is granted, its row flips to the "after" view and the flow moves
                // on to storage.
                if (locationAccepted) {
                    ll_click_location_after.setVisibility(View.VISIBLE);
                    ll_click_location.setVisibility(View.GONE);

                    // While storage is still missing, its "before" row is shown and the location
                    // explanation dialog is closed.
                    if (!checkStoragePermission()) {
                        ll_click_media_after.setVisibility(View.GONE);
                        ll_click_media.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    } else {

                        // When AppData.rideDashPage is set the activity only finishes, returning
                        // to whatever opened it; otherwise the splash screen is started.
                        if (AppData.rideDashPage) {
                            finish();
                        } else {
                            AppData.permissionCheckAlert = true;
                            startActivity(new Intent(this, NewSplashScreenActivity.class));
                            finish();
                        }
                    }
                }
                break;
        }
    }
}
