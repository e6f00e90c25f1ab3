package com.google.android.gms.maps;

/** Stand-in for Google Play services' UiSettings (stubs/): whether the map shows zoom buttons, which it keeps. */
public final class UiSettings {
    private boolean zoomControlsEnabled;

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
