package com.google.android.gms.maps;

/** Stand-in for Google Play services' OnMapReadyCallback (stubs/): hears when a map fragment's map is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
