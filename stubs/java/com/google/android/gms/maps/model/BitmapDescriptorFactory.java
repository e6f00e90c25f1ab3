package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Stand-in for Google Play services' BitmapDescriptorFactory (stubs/): marker icons from a bitmap, or the pin. */
public final class BitmapDescriptorFactory {
    public static final float HUE_GREEN = 120f;

    private BitmapDescriptorFactory() { }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    /** The default pin, in a colour the plain map doesn't draw. */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null);
    }
}
