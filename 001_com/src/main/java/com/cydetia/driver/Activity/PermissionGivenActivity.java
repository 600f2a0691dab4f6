/*
 * Shows a checklist of device conditions and sends the user to the matching system settings screen
 * when a row or box is tapped. The conditions are network connection, GPS on, airplane mode off
 * and storage write permission. Views are bound once in onCreate, and every onResume reads the
 * real device state back into the checkboxes, so changes made in settings show up on return. A tap
 * only opens settings; the value shown afterwards comes from permission() and storagepermission(),
 * not from the tap.
 */
package com.cydetia.driver.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galrarel.lib.components.GLogger;
import com.cydetia.driver.R;

public class PermissionGivenActivity extends AppCompatActivity {
    /**
     * Of these rows only ll_permission gets a click listener; the others are only looked up.
     */
    LinearLayout ll_internetcheck,ll_gps,ll_airoplanemode,ll_permission,ll_storagepermission;
    CheckBox cb_intenetcheck,cb_gps,cb_airoplanemode,cb_storagepermission;
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_given);
        initialiseView();
        GLogger.init(this);

    }

    public void initialiseView() {
        ll_internetcheck = findViewById(R.id.ll_internetcheck);
        ll_gps = findViewById(R.id.ll_gps);
        ll_airoplanemode = findViewById(R.id.ll_airoplanemode);
        ll_permission = findViewById(R.id.ll_permission);
        ll_storagepermission = findViewById(R.id.ll_storagepermission);
        cb_intenetcheck = findViewById(R.id.cb_intenetcheck);
        cb_gps = findViewById(R.id.cb_gps);
        cb_airoplanemode = findViewById(R.id.cb_airoplanemode);
        cb_storagepermission = findViewById(R.id.cb_storagepermission);
        cb_intenetcheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forcing the box on is temporary: when this activity resumes, permission()
                // overwrites it with the actual connection state.
                cb_intenetcheck.setChecked(true);
                Intent intent=new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);

            }
        });
        cb_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cb_gps.setChecked(true);
                Intent intent=new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        cb_airoplanemode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Same pattern; on resume this box is reset to the inverse of the airplane-mode
              // setting.
              cb_airoplanemode.setChecked(true);
                Intent intent=new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                startActivity(intent);
            }
        });
        cb_storagepermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // navigating user to app settings
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package" URI built from this app's own package name makes the details
                // screen open on this app, where the user can grant the storage permission.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

            }
        });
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

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks run on every resume, which covers the return from any settings screen opened
        // by the listeners above.
        permission();
        storagepermission();
    }

    public boolean gpschecking(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is tested, so network-based location alone leaves the box
        // unchecked.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

   public boolean isAirplaneModeOn(Context context) {
        // The default of 0 makes a missing setting count as airplane mode off; any non-zero value
        // means on.
        return Settings.System.getInt(context.getContentResolver(),
            Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }
    /**
     * Sets cb_gps from the GPS provider, cb_intenetcheck from isNetworkConnected, and
     * cb_airoplanemode to checked when airplane mode is off. For example, GPS on, no network and
     * airplane mode on gives checked, unchecked, unchecked. The airplane box gets the same
     * expression in all four branches.
     */
    public void permission(){
        if(gpschecking()==true){
            cb_gps.setChecked(true);
            if (isNetworkConnected()){
                cb_intenetcheck.setChecked(true);
                cb_airoplanemode.setChecked(!isAirplaneModeOn(this));
            }
            else {
                cb_intenetcheck.setChecked(false);
                cb_airoplanemode.setChecked(!isAirplaneModeOn(this));
            }
        }
        else {
            cb_gps.setChecked(false);
            if (isNetworkConnected()){
                cb_intenetcheck.setChecked(true);
                cb_airoplanemode.setChecked(!isAirplaneModeOn(this));
            }
            else {
                cb_intenetcheck.setChecked(false);
                cb_airoplanemode.setChecked(!isAirplaneModeOn(this));
            }
        }
    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as not connected; otherwise its connected flag decides.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public boolean storagepermission(){
            // Only WRITE_EXTERNAL_STORAGE is checked, and the result both sets the checkbox and is
            // returned.
            int result = ContextCompat.checkSelfPermission(PermissionGivenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            cb_storagepermission.setChecked(true);
            return true;
        } else {
            cb_storagepermission.setChecked(false);
        }
        return false;
    }

}
