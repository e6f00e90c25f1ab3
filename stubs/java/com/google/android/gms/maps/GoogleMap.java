package com.google.android.gms.maps;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleMap (stubs/): keeps what the app adds and shows it plainly in the map
 * fragment's view. Each marker is a small view labelled with its title (its position when it has none) and its
 * icon; a tap on it goes to the marker click listener, and unless that consumes it, the marker's info window shows.
 * Circles and polygons are kept. The tile overlays' providers are asked for the tile under the camera's target at
 * its zoom, and the tile given shows behind the markers.
 */
public final class GoogleMap {
    private final FrameLayout view;
    private final ImageView tile;
    private final LinearLayout markers;
    private final UiSettings uiSettings = new UiSettings();
    private final List<CircleOptions> circles = new ArrayList<>();
    private final List<PolygonOptions> polygons = new ArrayList<>();
    private final List<TileProvider> tileProviders = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private float minZoom = 2;
    private float maxZoom = 21;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    GoogleMap(FrameLayout view) {
        this.view = view;
        tile = new ImageView(view.getContext());
        tile.setVisibility(View.GONE);
        view.addView(tile, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        markers = new LinearLayout(view.getContext());
        markers.setOrientation(LinearLayout.VERTICAL);
        view.addView(markers);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /** True when the listener has consumed the click, so the info window doesn't show. */
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The whole window for the marker, or null for the map's frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        TextView label = new TextView(view.getContext());
        LatLng position = options.getPosition();
        label.setText(options.getTitle() != null ? options.getTitle() : position.latitude + ", " + position.longitude);
        Marker marker = new Marker(options.getTitle()) {
            @Override
            public void setIcon(BitmapDescriptor icon) {
                label.setCompoundDrawablesWithIntrinsicBounds(null, icon == null || icon.getBitmap() == null ? null
                        : new BitmapDrawable(view.getResources(), icon.getBitmap()), null, null);
            }

            @Override
            public void showInfoWindow() {
                hideInfoWindow();
                View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(this);
                if (window == null && infoWindowAdapter != null) window = infoWindowAdapter.getInfoContents(this);
                if (window == null && getTitle() != null) {
                    window = new TextView(view.getContext());
                    ((TextView) window).setText(getTitle());
                }
                if (window == null) return;
                infoWindow = window;
                view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }

            @Override
            public void hideInfoWindow() {
                if (infoWindow != null) view.removeView(infoWindow);
                infoWindow = null;
            }
        };
        marker.setIcon(options.getIcon());
        label.setOnClickListener(v -> {
            if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) marker.showInfoWindow();
        });
        markers.addView(label);
        return marker;
    }

    /**
     * Circles are only kept, never drawn, and nothing is returned; the real map draws the circle
     * and returns a Circle to change or remove it.
     */
    public void addCircle(CircleOptions options) {
        circles.add(options);
    }

    /**
     * Polygons are only kept, never drawn; the real map draws the polygon and returns a Polygon.
     */
    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
    }

    /**
     * Returns nothing, unlike the real map, which returns a TileOverlay to remove or refresh
     * later.
     */
    public void addTileOverlay(TileOverlayOptions options) {
        tileProviders.add(options.getTileProvider());
        showTile();
    }

    /** Removes the markers, their info window, the circles, polygons and tile overlays. */
    public void clear() {
        markers.removeAllViews();
        if (infoWindow != null) view.removeView(infoWindow);
        infoWindow = null;
        circles.clear();
        polygons.clear();
        tileProviders.clear();
        showTile();
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        camera = new CameraPosition(target, Math.max(minZoom, Math.min(maxZoom, zoom)));
        showTile();
    }

    /** Moves at once: the plain map has no animation. */
    public void animateCamera(CameraUpdate update) {
        if (update != null) moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
        moveCamera(CameraUpdateFactory.zoomTo(camera.zoom));
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
        moveCamera(CameraUpdateFactory.zoomTo(camera.zoom));
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * This is only a flag: no location dot is drawn and no permission is checked. The real map
     * throws SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** A finger's tap on the map at that point. */
    void click(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    /**
     * Asks the tile providers, the last added first, for the tile under the camera's target (its x and y in the
     * zoom's 2^zoom by 2^zoom grid of the Web Mercator projection) and shows the first one given.
     */
    private void showTile() {
        int zoom = (int) camera.zoom;
        int size = 1 << zoom;
        double latitude = Math.toRadians(camera.target.latitude);
        int x = (int) Math.floor((camera.target.longitude + 180) / 360 * size);
        int y = (int) Math.floor((1 - Math.log(Math.tan(latitude) + 1 / Math.cos(latitude)) / Math.PI) / 2 * size);
        tile.setImageDrawable(null);
        tile.setVisibility(View.GONE);
        for (int i = tileProviders.size() - 1; i >= 0; i--) {
            Tile given = tileProviders.get(i).getTile(x, y, zoom);
            if (given != null && given != TileProvider.NO_TILE && given.data != null) {
                tile.setImageBitmap(BitmapFactory.decodeByteArray(given.data, 0, given.data.length));
                tile.setVisibility(View.VISIBLE);
                return;
            }
        }
    }
}
