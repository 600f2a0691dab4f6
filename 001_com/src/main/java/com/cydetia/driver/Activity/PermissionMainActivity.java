/*
 * Shows a location-use disclosure dialog and, once the user agrees, either continues to
 * NewSplashScreenActivity or asks for a fixed set of permissions. On API 30 (R) and above,
 * checkPermission returns true without querying, so agreeing opens the splash screen. Below that,
 * the runtime request uses request code 30, and onRequestPermissionsResult reports the answer only
 * as a toast. A second row opens this app's system settings page so permissions can be granted by
 * hand.
 */
package com.cydetia.driver.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.R;
import com.cydetia.driver.account.NewSplashScreenActivity;

public class PermissionMainActivity extends AppCompatActivity  {
    Context context;
    LinearLayout ll_location_main,ll_permission;
    ActivityResultLauncher<Intent> activityResultLauncher ;
    /**
     * Order matters: onRequestPermissionsResult reads grantResults by index in this same order (0
     * read storage through 5 contacts), so reordering or adding entries here must be mirrored
     * there.
     */
    String[] permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CONTACTS
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_main);
        initialiseView();
        GLogger.init(this);
        context = this;
    }

    public void initialiseView() {
        ll_location_main = findViewById(R.id.ll_location_main);
        ll_permission = findViewById(R.id.ll_permission);
        ll_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // navigating user to app settings
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        ll_location_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing else happens on this tap; continuing depends on the dialog's positive
                // button.
                getCheckPermissionAlert();
            }
        });

        // registerForActivityResult must be called before the activity is started, which holds
        // because initialiseView runs from onCreate.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Feedback appears only for RESULT_OK on API 30+, and the toast then
                        // reflects Environment.isExternalStorageManager() rather than the result
                        // code; any other outcome shows nothing.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                if (Environment.isExternalStorageManager()) {
                                    Toast.makeText(PermissionMainActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PermissionMainActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                                }

                            }

                        }

                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        permission();
    }

    public boolean gpschecking(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isAirplaneModeOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }
    public void permission() {

    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }
    private void getCheckPermissionAlert() {
        // With setCancelable(false), back presses and outside touches do not dismiss the dialog;
        // only the positive button closes it.
        new AlertDialog.Builder(PermissionMainActivity.this)
                .setTitle("Gozo’s use of your location data").setCancelable(false)
                .setMessage("Gozo collects your location data to determine if you are expected to on-time or likely to be delayed for your next pickup. We minimize trip delay by reassigning a trip to a driver who may be able to serve the trip without delay due to their proximity to the pickup location. Gozo collects your location data even when the app is closed or not in use.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // On API 30+ this is always true, so the splash screen opens directly.
                        // Below that, all six permissions must already be granted; otherwise the
                        // request flow starts instead. This activity is not finished in either
                        // case.
                        if (checkPermission()) {
                            startActivity(new Intent(PermissionMainActivity.this, NewSplashScreenActivity.class));
                        } else {

                            requestPermission();
                        }
                    }
                }).show();
    }
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        } else {
            // Each permission is checked on its own, and all six must be PERMISSION_GRANTED; a
            // single denial, such as contacts, makes the whole result false.
            int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
            int result3 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int result4 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
            int result5 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS);


            return result == PackageManager.PERMISSION_GRANTED
                    && result1 == PackageManager.PERMISSION_GRANTED
                    && result2 == PackageManager.PERMISSION_GRANTED
                    && result3 == PackageManager.PERMISSION_GRANTED
                    && result4 == PackageManager.PERMISSION_GRANTED
                    && result5 == PackageManager.PERMISSION_GRANTED;
        }
    }
    private void requestPermission() {
        // On API 30+ the user is sent to this app's settings page instead of a runtime prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } catch (Exception e) {
                // If opening the package-specific page throws, the same action is retried without
                // a data URI.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                startActivity(intent);
            }
        } else {
            // The request code 30 must match the check in onRequestPermissionsResult, where the
            // system delivers the answer asynchronously.
            ActivityCompat.requestPermissions(this, permission, 30);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 30) {
            // An empty results array means the request was interrupted, and it is reported as
            // denied.
            if (grantResults.length > 0) {
                // The indices follow the order of the permission field, one entry per requested
                // permission, so six entries are read.
                boolean READ_EXTERNAL_STORAGE = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean WRITE_EXTERNAL_STORAGE = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean PHONE = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                boolean LOCATION = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                boolean ACCESS_FINE_LOCATION = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                boolean READ_CONTACTS = grantResults[5] == PackageManager.PERMISSION_GRANTED;


                // All six must be granted for the "Permission Granted." toast. Nothing else
                // happens, so the user has to tap the location row again to continue.
                if (READ_EXTERNAL_STORAGE && WRITE_EXTERNAL_STORAGE && PHONE && LOCATION && ACCESS_FINE_LOCATION && READ_CONTACTS) {
                    Toast.makeText(this, "Permission Granted.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Permission Denied.", Toast.LENGTH_SHORT).show();
            }

        }
    }
}
