/*
 * Listens to the GPS provider with zero minimum time and distance and forwards every fix to the
 * client Messenger. The messenger is kept in a field, so a later start replaces it, and a start
 * with a null intent keeps the current one. A failed send stops the service, and onDestroy
 * unregisters the listener.
 */
package com.cydetia.driver.gpsLogger;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Sends each GPS fix, as Message.obj, to the Messenger its starter puts in the extra
 * "msg-intent-key".
 */
public class LocationUpdatesService extends Service implements LocationListener {

    private Messenger messenger;

    @SuppressLint("MissingPermission")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            messenger = intent.getParcelableExtra("msg-intent-key");
        }
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
        // START_STICKY lets the system restart a killed service with a null intent. In that case
        // no messenger is set, and fixes are dropped until a client starts the service again.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (messenger == null) {
            return;
        }
        Message message = Message.obtain();
        message.obj = location;
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            // A RemoteException on send means the receiving side is gone, so there is no one left
            // to deliver to.
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
