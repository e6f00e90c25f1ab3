package com.google.android.gms.location;

/**
 * Stand-in for Google Play services' LocationRequest (stubs/): a request for every fix. The device has one
 * provider, its GPS, so the priority asked for changes nothing.
 */
public class LocationRequest {
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
