package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' fused location client (stubs/): hands on to Android's LocationManager, whose
 * GPS provider is the device's location. The app checks the location permission before it asks.
 */
@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private final LocationManager manager;
    /** The LocationManager listener that stands for each callback, until its updates are removed. */
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = context.getSystemService(LocationManager.class);
    }

    /** A Task of the GPS provider's last known location: null when the device knows none. */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    /**
     * Each fix of the GPS provider goes to the callback's onLocationResult on that looper, until
     * removeLocationUpdates. First the callback hears whether a location is available: whether the device knows one.
     * The device has one provider, so the request's priority changes nothing.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Looper on = looper != null ? looper : Looper.myLooper();
        LocationListener listener = location -> callback.onLocationResult(new LocationResult(location));
        listeners.put(callback, listener);
        // The request's interval and distance are ignored, so every GPS fix is delivered. The
        // fused client spaces updates by the interval.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, on);
        boolean available = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null;
        new Handler(on).post(() -> {
            if (listeners.get(callback) == listener) callback.onLocationAvailability(new LocationAvailability(available));
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
