package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Stand-in for Google Play services' BitmapDescriptor (stubs/): a marker's icon, a bitmap or the default pin. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The icon's picture; null for the default pin, which the plain map draws as no picture. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
