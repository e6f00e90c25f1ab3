/*
 * Shows a Google map in a fragment and draws on it the markers, circular and polygon geofences and
 * tile settings that the view model publishes, and can center the map on the device's current
 * position. onViewCreated asks for the map asynchronously, requests permissions and registers the
 * observers. onMapReady stores the map and then starts the view model loads, whose results the
 * observers draw. Every drawing step needs mMap, so results that arrive while it is null draw
 * nothing. reset clears the map and repeats the loads; zoom asks for a single location fix.
 */
package com.tortalix.ghrffwrapper.feature.map.googleMap

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.data.models.CbGeoFence
import com.tortalix.ghrffwrapper.feature.map.MapBaseFragment
import com.tortalix.ghrffwrapper.feature.map.ViewModelFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class GoogleMapFragment : MapBaseFragment(), OnMapReadyCallback {

    /**
     * Null until onMapReady receives a non-null map; every drawing path goes through a null check
     * on it.
     */
    private var mMap: GoogleMap? = null

    private val job by lazy {
        Job()
    }
    private val ioScope by lazy {
        CoroutineScope(job + Dispatchers.IO)
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this, ...), so the observers and map
     * callbacks here share one instance; the first access builds it with the activity's
     * application.
     */
    private val viewModel: GoogleMineMapViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory {
            GoogleMineMapViewModel(requireActivity().application)
        }).get(GoogleMineMapViewModel::class.java)
    }

    companion object {
        const val REQUEST_CODE = 200
        const val PERMISSION_REQUEST_CODE = 100

        const val DATA_MILL_SEC = 30000L
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_google_maps, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map is looked up as a child fragment; if it is missing, getMapAsync is skipped,
        // onMapReady never runs and no data is loaded.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        // Storage and fine location are requested together without waiting for the answer, so
        // setExactLocation checks the location grant again before it uses it.
        requestPermission()
        observers()
    }

    private fun requestPermission() {
        val permissionsArray = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        requestPermissions(permissionsArray, PERMISSION_REQUEST_CODE)
    }

    /**
     * The loads start only after the map is stored, so their results find a map to draw on; with a
     * null map the loads still run but nothing is drawn.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        if (googleMap != null) {
            googleMap.uiSettings.isZoomControlsEnabled = true
            this.mMap = googleMap
        }
        viewModel.getGeoFenceConfiguration()
        viewModel.getData()
    }

    private fun observers() {
        // Bound to viewLifecycleOwner, so observing stops when the view is destroyed; each
        // emission adds all items again without clearing the map.
        viewModel.obsOSMMarkerList.observe(viewLifecycleOwner, Observer {
            it?.forEach { marker ->
                addMarkersDynamic(marker)
            }
        })

        viewModel.obsGeoFenceList.observe(viewLifecycleOwner, Observer {
            // The geometry type picks the shape: "Point" becomes a circle with a labelled marker,
            // "Polygon" a filled polygon, and any other type is skipped.
            it?.forEach { fence ->
                when (fence.fence.geometry.type) {
                    "Point" -> {
                        mMap?.let { it1 -> addCircle(it1, fence) }
                    }
                    "Polygon" -> {
                        mMap?.let { it1 -> addPolygon(it1, fence) }
                    }
                }
            }
        })

        viewModel.obsGeoConfig.observe(viewLifecycleOwner, Observer {
            it?.let { cfg ->
                mMap?.let { mMap ->
                    cfg.mapTile?.maxZoom = cfg.mapTile?.maxZoom ?: 16
                    cfg.mapTile?.minZoom = cfg.mapTile?.minZoom ?: 10
                    cfg.mapTile?.defaultZoom = cfg.mapTile?.defaultZoom ?: 10

                    mMap.loadTiles(cfg)
                }
            }
        })
    }

    private fun getData() {}

    private fun addMarkersDynamic(opMarker: OPMarker) {
        val latLng = LatLng(opMarker.lat, opMarker.lang)
        mMap?.let { googleMap ->
            val marker = googleMap.addMarker(MarkerOptions().position(latLng).title(opMarker.markerName))
            // Non-location markers use their own icon if they have one and otherwise keep the
            // default pin; location markers get a bitmap built from their name and material name.
            if (!opMarker.isLocation)
                opMarker.icon?.let { marker.setIcon(BitmapDescriptorFactory.fromBitmap(writeOnDrawable(it))) }
            else
                marker.setIcon(
                    BitmapDescriptorFactory.fromBitmap(
                        writeOnDrawable(null, opMarker.markerName, opMarker.materialName)
                    )
                )

            // Only one click listener exists per map, so each marker added replaces it, and the
            // most recent one serves all markers. It matches the clicked marker to an item by
            // title, so the first item with that name wins. Returning true consumes the click and
            // skips the default camera move and info window. The info window is then shown by hand
            // only for non-location items.
            googleMap.setOnMarkerClickListener {
                val osmFiltered = viewModel.obsOSMMarkerList.value?.find { loc -> loc.markerName == it.title }
                osmFiltered?.let { osm ->
                    if (!osm.isLocation) {
                        googleMap.setInfoWindowAdapter(GoogleCustomWindow(requireContext(), osmFiltered))
                        it.showInfoWindow()
                    } else {
                        it.hideInfoWindow()
                    }
                }
                true
            }
        }
    }

    private fun addCircle(mGoogleMap: GoogleMap, fence: CbGeoFence) {
        // GeoJSON points are [longitude, latitude], so index 1 is the latitude: [13.4, 52.5]
        // becomes LatLng(52.5, 13.4).
        val point = fence.fence.geometry.coordinates as List<Double>
        val latLng = LatLng(
            point[1],
            point[0]
        )
        val circleOptions = CircleOptions()
        circleOptions.center(
            latLng
        )
        // The Maps API takes the circle radius in meters.
        circleOptions.radius(fence.fence.properties.radius)
        circleOptions.strokeColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        circleOptions.strokeWidth(1.0f)
        // Polygons use the same fill color, so both kinds of fence look alike.
        circleOptions.fillColor(Color.parseColor("#3C6A0DAD"))
        mGoogleMap.addCircle(circleOptions)

        // The marker sits at the circle's center and is labelled with the location name.
        mGoogleMap.addMarker(
            MarkerOptions()
                .position(latLng)
                .title(fence.location.locationName)
                .icon(BitmapDescriptorFactory.fromBitmap(writeOnDrawable(null, fence.location.locationName)))
        )
    }

    private fun addPolygon(mGoogleMap: GoogleMap, fence: CbGeoFence) {
        // A GeoJSON polygon is a list of rings, each a list of [longitude, latitude] positions;
        // only the first ring, the outer boundary, is drawn.
        val coordinate = fence.fence.geometry.coordinates as List<List<List<Double>>>
        val polygonOption = PolygonOptions()

        // GeoJSON positions are [longitude, latitude]
        coordinate[0].forEach { item ->
            val latLng = LatLng(item[1], item[0])
            polygonOption.add(latLng)
        }

        polygonOption.apply {
            strokeColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            strokeWidth(1.0f)
            fillColor(Color.parseColor("#3C6A0DAD"))
        }

        mGoogleMap.addPolygon(polygonOption)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    }

    /**
     * Clearing removes every marker and shape, including the current-position marker, and the new
     * loads make the observers redraw the fences and markers.
     */
    override fun reset() {
        mMap?.clear()
        viewModel.getGeoFenceConfiguration()
        viewModel.getData()
    }

    /**
     * The argument is not used; each call asks for a fresh location fix.
     */
    override fun zoom(data: Any?) {
        setExactLocation()
    }

    /**
     * Suppressed because the location permission is requested in onViewCreated and checked
     * here. Without the grant nothing happens.
     */
    @SuppressLint("MissingPermission")
    private fun setExactLocation() {
        // Without the grant it returns quietly, so the map does not move.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) return
        val mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(location: LocationResult) {
                super.onLocationResult(location)
                // Removing the callback on the first result turns the request into a single fix.
                mFusedLocationClient.removeLocationUpdates(this)
                addMarker(location)
            }

            private fun addMarker(location: LocationResult) {
                // The result can hold several locations; the newest one is used.
                val currentPosition = LatLng(location.lastLocation.latitude, location.lastLocation.longitude)
                val markerOptions = MarkerOptions()
                markerOptions.position(currentPosition)
                markerOptions.title("Current Position")
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                mMap?.addMarker(markerOptions)
                mMap?.moveCamera(CameraUpdateFactory.newLatLng(currentPosition))
                // Zooming to the camera's own current zoom keeps the zoom level unchanged after
                // moveCamera has centered the map.
                mMap?.animateCamera(mMap?.cameraPosition?.let { CameraUpdateFactory.zoomTo(it.zoom) })
                // The my-location layer stays enabled after the first fix. The marker options
                // built above are added to the map.
                mMap?.isMyLocationEnabled = true
            }

        }
        // Results are delivered on the looper of the calling thread, which here is the main
        // thread; the request uses the default LocationRequest settings.
        mFusedLocationClient.requestLocationUpdates(
            LocationRequest.create(),
            locationCallback,
            Looper.myLooper()
        )
    }

    @SuppressLint("MissingPermission")
    private fun fetchLocation() {
        // The last cached location is null when the device has none, and then the listener adds
        // nothing.
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireContext())
        fusedLocationProviderClient.lastLocation.addOnSuccessListener { location: Location? ->
            if (location != null) {
                // get current location
                val currentLatLng = LatLng(location.latitude, location.longitude)

                // pass the current location to the marker options
                val markerOptions = MarkerOptions().position(currentLatLng)

                // move the camera to the current location
                mMap?.animateCamera(CameraUpdateFactory.newLatLng(currentLatLng))

                // add the marker
                mMap?.addMarker(markerOptions)
            }
        }
    }
}
