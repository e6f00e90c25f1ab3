/*
 * Lets the user choose a point on a map for a location field. onCreate builds the layout in code,
 * reads the starting point and attaches a map fragment. The fragment's onMapReady shows that point
 * and moves the marker on each tap. The done button writes the point to the static target field
 * and closes the screen. The target has to be set with setRFLocation before the screen starts, and
 * it is cleared once the screen finishes.
 */
package com.torrivo.lavasa;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.button.MaterialButton;
import com.torrivo.lavasa.Views.RFLocation;

/**
 * Picks a point on a map for a location field: starts at the point given in the "latitude" and
 * "longitude" extras (empty when there is none), a tap moves the marker, and the button hands the
 * point to the field set with {@link #setRFLocation}.
 */
public class RFMapActivity extends RFFBaseActivity implements OnMapReadyCallback {

    private static final float ZOOM = 15;
    /**
     * Static, so the field reaches this screen without going through the intent; it is kept until
     * the screen finishes.
     */
    private static RFLocation sLocation;
    private LatLng mPoint;

    public static void setRFLocation(RFLocation location) {
        sLocation = location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout mapContainer = new FrameLayout(this);
        // The fragment transaction finds its container by id, so the container built in code needs
        // one.
        mapContainer.setId(View.generateViewId());
        root.addView(mapContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MaterialButton done = new MaterialButton(this);
        done.setText(R.string.okay);
        root.addView(done, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        try {
            // A missing extra (null) or unparsable text throws here, which is caught below as a
            // RuntimeException and leaves no starting point.
            mPoint = new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")),
                    Double.parseDouble(getIntent().getStringExtra("longitude")));
        } catch (RuntimeException e) {
            mPoint = null;
        }
        SupportMapFragment map = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(mapContainer.getId(), map).commit();
        map.getMapAsync(this);
        done.setOnClickListener(v -> {
            // Without a point or a target, the button only closes the screen.
            if (mPoint != null && sLocation != null) {
                sLocation.setLatAndLng(String.valueOf(mPoint.latitude), String.valueOf(mPoint.longitude));
            }
            finish();
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        if (mPoint != null) {
            map.addMarker(new MarkerOptions().position(mPoint));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(mPoint, ZOOM));
        }
        map.setOnMapClickListener(point -> {
            mPoint = point;
            // Clearing first keeps a single marker on the map.
            map.clear();
            map.addMarker(new MarkerOptions().position(point));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreation such as a rotation is not finishing, so the target survives it.
        if (isFinishing()) {
            sLocation = null;
        }
    }
}
