/*
 * Supplies a custom info window for map markers. getInfoWindow inflates the item_open_street_map
 * layout each time and fills it from the opMarker given to the constructor, not from the marker
 * argument. getInfoContents returns null.
 */
package com.tortalix.ghrffwrapper.feature.map.googleMap

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.tortalix.ghrffwrapper.R

/**
 * Custom info window for Google Map markers; inflates the item_open_street_map layout
 * and fills it with the marker's details
 */

class GoogleCustomWindow(private val context: Context, private val opMarker: OPMarker) :
    GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker?): View {
        // Inflating with a null parent means the root's layout params from the XML are not
        // applied.
        val view = LayoutInflater.from(context).inflate(R.layout.item_open_street_map, null, false)
        view.findViewById<TextView>(R.id.tvUserName).text = opMarker.user
        view.findViewById<TextView>(R.id.tvEquipmentName).text = opMarker.markerName
        view.findViewById<TextView>(R.id.tvUserName).text = opMarker.user
        view.findViewById<TextView>(R.id.tvState).text = opMarker.currentState
        // When quantity or supportingEquipment is null, that view keeps the text set in the
        // layout.
        if (opMarker.quantity != null) {
            view.findViewById<TextView>(R.id.tvActualCount).text = "${opMarker.quantity}\nQuantity"
        }

        if (opMarker.supportingEquipment != null) {
            view.findViewById<TextView>(R.id.tvSupportingEquipment).text =
                "${opMarker.supportingEquipment}\nSupporting Equipment"
        }
        // Copying to a local val lets the null check smart-cast the icon to non-null.
        val icon = opMarker.icon
        if (icon != null) {
            view.findViewById<ImageView>(R.id.ivEquipment).setImageBitmap(icon)

        }
        return view
    }

    override fun getInfoContents(marker: Marker?): View? {
        //We Have Implemented Function getInfoWindow so there is not need to impelement function getInfoContents
        return null
    }
}
