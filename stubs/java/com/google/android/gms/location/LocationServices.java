package com.google.android.gms.location;

import android.content.Context;

/** Stand-in for Google Play services' LocationServices (stubs/): gives the fused location client of a context. */
public final class LocationServices {
    private LocationServices() { }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
