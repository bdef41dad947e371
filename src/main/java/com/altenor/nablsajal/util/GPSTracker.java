package com.altenor.nablsajal.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the last known position from the GPS provider, or from the network provider when GPS
 * has none. The caller must hold the location permission.
 */
public class GPSTracker {

    private Location location;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The array order sets precedence. The network provider is read only when GPS is off or
        // has no last fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (location == null && locationManager.isProviderEnabled(provider))
                location = locationManager.getLastKnownLocation(provider);
        }
    }

    public boolean isCanGetLocation() {
        return location != null;
    }

    /**
     * getLatitude() and getLongitude() need isCanGetLocation() to be true first; otherwise
     * location is null.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
