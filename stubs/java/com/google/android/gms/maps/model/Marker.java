package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' Marker (stubs/): a marker on the map, with its title. The map that adds it
 * shows it, its icon and its info window.
 */
public abstract class Marker {
    private final String title;

    protected Marker(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public abstract void setIcon(BitmapDescriptor icon);

    public abstract void showInfoWindow();

    public abstract void hideInfoWindow();
}
