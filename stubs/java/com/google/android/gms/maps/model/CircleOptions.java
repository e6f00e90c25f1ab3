/*
 * Unlike Google's CircleOptions, this stub has no getters, so these values cannot be read back.
 */
package com.google.android.gms.maps.model;

/** Stand-in for Google Play services' CircleOptions (stubs/): a circle's centre, radius (metres) and colours. */
public final class CircleOptions {
    private LatLng center;
    private double radius;
    private int strokeColor;
    private float strokeWidth;
    private int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }
}
