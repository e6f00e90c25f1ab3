package com.google.android.gms.location;

/** Stand-in for Google Play services' LocationCallback (stubs/): what the app hears of a location request. */
public abstract class LocationCallback {
    /** A fix of the device's location. */
    public void onLocationResult(LocationResult result) { }

    /** Whether the device knows a location, heard when the request starts. */
    public void onLocationAvailability(LocationAvailability availability) { }
}
