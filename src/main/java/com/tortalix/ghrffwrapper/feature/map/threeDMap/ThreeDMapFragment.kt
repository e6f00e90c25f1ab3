/*
 * Builds a 3D mine map from a list of location and equipment entries. newInstance stores the DXF
 * flag and the entries; onViewCreated then calls renderMap. renderMap collects the entries and
 * stacks equipment above the location it shares. It turns each entry's label into a PNG, saved
 * when write permission is granted, and adds an OpenGL ES 2 surface view to mapLayout. reset and
 * zoom pass camera commands to that view and do nothing before it exists.
 */
package com.tortalix.ghrffwrapper.feature.map.threeDMap

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.common.saveMapFiles
import com.tortalix.ghrffwrapper.feature.map.MapBaseFragment
import com.tortalix.ghrffwrapper.feature.map.MineMapData
import com.tortalix.ghrffwrapper.feature.map.OpenGLES2SurfaceView
import com.tortalix.ghrffwrapper.feature.map.VVISIONENGINELib
import kotlinx.android.synthetic.main.item_string.view.*
import java.io.ByteArrayOutputStream
import java.io.File

class ThreeDMapFragment : MapBaseFragment() {
    private var mOpenGLES2SurfaceView: OpenGLES2SurfaceView? = null
    private var mapDataList: List<MineMapData>? = null
    /**
     * Only a true value turns on DXF mode in the surface view; null and false both pass false.
     */
    private var isDxf: Boolean? = null
    /**
     * Stays null until the first renderMap; after that it is reused, so the z offsets are never
     * added a second time.
     */
    private var collectedMapData: List<MineMapData>? = null

    companion object {
        @JvmStatic
        fun newInstance(isDxf: Boolean, mapDataList: List<MineMapData>) = ThreeDMapFragment().apply {
            // Both fields must be set before the view is created, because renderMap reads them
            // there.
            this.isDxf = isDxf
            this.mapDataList = mapDataList
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_three_d_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderMap()
    }

    private fun renderMap() {
        // Returns an empty list when mapDataList is null. Each location entry that has a
        // coordinate is added, followed at once by the equipment entries at the same x, y and z.
        // For example, a location at z=100 with two equipment entries gives [location, equipment
        // z=140, equipment z=180]. Entries that are neither a location nor equipment at some
        // location's coordinate are dropped.
        fun collectMapData() = mutableListOf<MineMapData>().apply {
            mapDataList
                ?.filter { mineMapData -> mineMapData.coordinate != null }
                ?.run {
                    filter { mineMapData -> mineMapData.cbLocation != null }
                        .forEach { mineMapData ->
                            add(mineMapData)

                            // Equipment sharing this location's coordinate is stacked above it in 40-unit steps
                            filter { mineMapData -> mineMapData.cbEquDefinition != null }
                                .filter { data -> data.coordinate?.x == mineMapData.coordinate?.x && data.coordinate?.y == mineMapData.coordinate?.y && data.coordinate?.z == mineMapData.coordinate?.z }
                                .forEachIndexed { index, mineMapData ->
                                    mineMapData.apply {
                                        coordinate?.apply {
                                            // The z shift mutates the shared MineMapData
                                            // coordinate in place, so the collected list is kept
                                            // and reused when the view is recreated;
                                            // index 0 lands at z+40, index 1 at z+80.
                                            coordinate!!.z = coordinate!!.z + (index + 1) * 40
                                        }
                                    }
                                    add(mineMapData)
                                }
                        }
                }
        }

        fun renderItem(model: MineMapData) {
            // The item layout is inflated without a parent and never attached, so it exists only
            // to be drawn into a bitmap.
            val textView = View.inflate(requireContext(), R.layout.item_string, null).apply {
                setBackgroundColor(Color.parseColor("#79000000"))
            }.tvString.apply {
                // The label is the equipment name, falling back to the location name.
                text = model.cbEquDefinition?.equipment?.equipment ?: model.cbLocation?.locationName
                setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                gravity = Gravity.START

                // Locations get the location icon. Equipment gets a circle tinted with its state
                // colour through SRC_IN, and no icon if that colour is null.
                when (model.cbEquDefinition) {
                    null -> {
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_drawable, 0, 0, 0)
                    }
                    else -> {
                        model.cbEquDefinition?.state?.color?.let { color ->
                            setCompoundDrawablesWithIntrinsicBounds(R.drawable.circular, 0, 0, 0)
                            compoundDrawables.forEach {
                                // Color.parseColor throws IllegalArgumentException for a colour
                                // string it cannot parse.
                                it?.colorFilter = PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN)
                            }
                            compoundDrawablePadding = 8
                        }
                    }
                }

                isDrawingCacheEnabled = true
                // A detached view has no size, so it is measured as UNSPECIFIED to get its natural
                // size and laid out at that size before the drawing cache can hold a bitmap.
                measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                layout(0, 0, measuredWidth, measuredHeight)
                buildDrawingCache(true)
            }
            val bm = textView.drawingCache
            val stream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 100, stream)

            // Without write permission the label image is skipped silently and rendering goes on.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // The file name is the label text plus ".png".
                saveMapFiles(requireContext(), stream.toByteArray(), "${model.cbEquDefinition?.equipment?.equipment ?: model.cbLocation?.locationName}.png")
            }
        }

        // The first call builds the list and caches it; later calls reuse the same, already
        // shifted entries.
        val mapData = collectedMapData ?: collectMapData().also { collectedMapData = it }
        mapData.forEach {
            renderItem(it)
        }
        // The surface view gets the same collected list that the label images were made from.
        mOpenGLES2SurfaceView = OpenGLES2SurfaceView(requireContext(), mapData, isDxf == true).apply {
            // Asks GLSurfaceView to keep its EGL context while paused.
            preserveEGLContextOnPause = true
            VVISIONENGINELib.setAssetsPath(requireActivity().assets, File(requireContext().filesDir, "map").absolutePath)
        }
        // renderMap is only called from onViewCreated, so the fragment's view is present here.
        view!!.findViewById<FrameLayout>(R.id.mapLayout).addView(mOpenGLES2SurfaceView)
    }

    override fun reset() {
        mOpenGLES2SurfaceView?.resetCamera()
    }

    override fun zoom(data: Any?) {
        data?.apply {
            // Any non-null data that is not a MineMapData throws ClassCastException.
            mOpenGLES2SurfaceView?.moveToCameraPosition(data as MineMapData)
        }
    }
}
