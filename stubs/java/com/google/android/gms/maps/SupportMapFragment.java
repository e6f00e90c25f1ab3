package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' SupportMapFragment (stubs/), also as a layout's fragment: its view is a plain
 * map (GoogleMap), and getMapAsync hands that map to the callback once the view exists.
 */
public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext());
        map = new GoogleMap(surface);
        surface.map = map;
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        for (OnMapReadyCallback callback : waiting) ready(callback);
        waiting.clear();
    }

    /**
     * This may be called from any thread here; the real fragment throws IllegalStateException when
     * it is called off the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) ready(callback);
        else waiting.add(callback);
    }

    /** As the real map does, onMapReady comes on the main thread, after the caller has returned. */
    private void ready(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** The map's view. A finger's tap on it at a point (the start's "type <map view> lat,lng") is a map click. */
    public static final class MapSurface extends FrameLayout {
        private GoogleMap map;

        MapSurface(Context context) {
            super(context);
            setClickable(true);
        }

        public void tap(LatLng point) {
            map.click(point);
        }
    }
}
