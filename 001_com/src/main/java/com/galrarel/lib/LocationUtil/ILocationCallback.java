package com.galrarel.lib.LocationUtil;

import android.location.Location;

/**
 * Receives a location fix.
 */
public interface ILocationCallback {
    void onNewLocation(Location location);
}
