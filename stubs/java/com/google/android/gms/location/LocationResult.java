package com.google.android.gms.location;

import android.location.Location;

/** Stand-in for Google Play services' LocationResult (stubs/): one fix of the device's location. */
public final class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
