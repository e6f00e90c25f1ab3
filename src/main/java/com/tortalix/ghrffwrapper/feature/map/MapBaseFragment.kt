/*
 * Supplies shared map setup for fragments that show a map. loadTiles styles a GoogleMap, stacks
 * the custom tile overlays, and applies the starting camera and zoom limits taken from a
 * CbGeoConfiguration. writeOnDrawable turns the marker layout, filled with a name, a material and
 * an optional image, into a bitmap. zoom and reset do nothing here and are left for subclasses to
 * override.
 */
package com.tortalix.ghrffwrapper.feature.map

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.TileOverlayOptions
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.data.models.CbGeoConfiguration
import com.tortalix.ghrffwrapper.feature.map.googleMap.CustomMapTileProvider

open class MapBaseFragment : Fragment() {

    companion object {
        const val MAX_ZOOM = 16.0f
        const val MIN_ZOOM = 10.0f
    }

    /**
     * This extension is declared inside the class, so it can only be called from MapBaseFragment
     * or a subclass. Overlays are added in the order allTileProviders returns them.
     */
    fun GoogleMap.loadTiles(config: CbGeoConfiguration) {
        isBuildingsEnabled = false
        uiSettings.isZoomControlsEnabled = false
        for (tileProvider in CustomMapTileProvider.allTileProviders()) {
            addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
        }
        // The camera moves only when an origin is set; otherwise it stays where it is. When an
        // origin exists, defaultZoom must also be non-null, or the !! throws.
        if (config.mapTile?.origin != null) {
            val defaultZoom = config.mapTile?.defaultZoom!!.toFloat()
            // origin is stored as [longitude, latitude]
            moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        config.mapTile?.origin?.get(1)!!.toDouble(),
                        config.mapTile?.origin?.get(0)!!.toDouble()
                    ), defaultZoom
                )
            )
        }
        // The zoom limits are set whether or not an origin exists, so mapTile, maxZoom and minZoom
        // must be non-null here.
        setMaxZoomPreference(config.mapTile?.maxZoom!!.toFloat())
        setMinZoomPreference(config.mapTile?.minZoom!!.toFloat())
    }

    /**
     * The default does nothing, so calling it on a plain MapBaseFragment has no effect.
     */
    open fun zoom(any: Any?) {}

    open fun reset() {}

    /**
     * Each call inflates a new marker view. A null name or material leaves that text empty, and a
     * null bm keeps the image defined in the layout.
     */
    fun writeOnDrawable(
        bm: Bitmap? = null,
        locationName: String? = null,
        materialName: String? = null,
    ): Bitmap? {
        val inflater = layoutInflater
        val customView: View = inflater.inflate(R.layout.layout_custom_marker, null, false)

        // The cast throws if the root of layout_custom_marker is not a ConstraintLayout.
        val constraintLayout = customView as ConstraintLayout
        val tvMarkerName: TextView = constraintLayout.findViewById(R.id.tvMarkerName)
        tvMarkerName.text = locationName
        val tvMarkerValue: TextView = constraintLayout.findViewById(R.id.tvMaterialName)
        tvMarkerValue.text = materialName

        bm?.let {
            val ivMarker = constraintLayout.findViewById<AppCompatImageView>(R.id.ivMarker)
            ivMarker.setImageBitmap(it)
        }

        // The view has no parent, so it must be measured and laid out by hand at its natural size,
        // with its texts and image set, before the drawing cache can hold anything.
        constraintLayout.measure(
            View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        constraintLayout.layout(
            0,
            0,
            constraintLayout.measuredWidth,
            constraintLayout.measuredHeight
        )

        // The returned bitmap is the view's drawing cache. It can be null, for example when the
        // measured size is zero.
        constraintLayout.isDrawingCacheEnabled = true

        constraintLayout.buildDrawingCache()
        return constraintLayout.drawingCache
    }

}
