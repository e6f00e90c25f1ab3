package com.tortalix.ghrffwrapper.feature.map

import android.annotation.SuppressLint
import android.content.Context
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import com.tortalix.ghrffwrapper.data.db.mineMap.DataSourceImplMineMap
import org.json.JSONArray
import org.json.JSONObject
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * The 3D mine map: an OpenGL ES 2 surface whose renderer drives VVISIONENGINELib. When the surface
 * is created it loads the map saved in filesDir/map (the DXF file, or the JSON boxes and navmesh)
 * with one billboard per item, whose label image ThreeDMapFragment wrote as "<name>.png"; one
 * finger pans the camera, two pinch it. Engine calls run on the GL thread (queueEvent).
 */
@SuppressLint("ViewConstructor")
class OpenGLES2SurfaceView(
    context: Context,
    private val mapData: List<MineMapData>,
    private val isDxf: Boolean
) : GLSurfaceView(context) {

    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scale = detector.scaleFactor
            val focusY = detector.focusY
            // The factor and focus are read here, on the UI thread, because the detector's values
            // change with the next event before the GL thread runs the queued call.
            queueEvent { VVISIONENGINELib.handlePinchGesture(scale, focusY) }
            return true
        }
    })

    init {
        setEGLContextClientVersion(2)
        setRenderer(object : Renderer {
            // Runs on the GL thread, and again whenever the GL context is recreated, so the map
            // and billboards are loaded anew each time.
            override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
                val mapName = if (isDxf) DataSourceImplMineMap.MAP_FILENAME_MINE_MAP else DataSourceImplMineMap.MAP_FILENAME_BOXES
                val labels = JSONArray()
                mapData.forEach { item ->
                    val c = item.coordinate ?: return@forEach
                    labels.put(JSONObject().put("id", item.label()).put("x", c.x.toDouble()).put("y", c.y.toDouble()).put("z", c.z.toDouble()))
                }
                // labels is a JSON array such as [{"id":"Pump","x":1.0,"y":2.0,"z":0.5}], its ids
                // the same as the billboards'.
                VVISIONENGINELib.loadMap(mapName, labels.toString(), 0f)
                mapData.forEach { item ->
                    item.coordinate?.let { VVISIONENGINELib.addBillboard(item.label(), it.x, it.y, it.z) }
                }
            }

            override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
                VVISIONENGINELib.surfaceChanged(width, height)
            }

            override fun onDrawFrame(gl: GL10?) {
                VVISIONENGINELib.renderFrame()
            }
        })
    }

    /** The billboard id: the same name as the label image. */
    private fun MineMapData.label() = cbEquDefinition?.equipment?.equipment ?: cbLocation?.locationName ?: ""

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> { lastX = event.x; lastY = event.y }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                // Deltas are truncated: from lastX 10.0 to 12.7 gives dx 2, and the 0.7 is not
                // carried on.
                val dx = (event.x - lastX).toInt()
                val dy = (event.y - lastY).toInt()
                // Copied because the MotionEvent is recycled after dispatch, before the queued
                // call runs.
                val x = event.x
                val y = event.y
                lastX = x; lastY = y
                queueEvent { VVISIONENGINELib.handlePanGesture(dx, dy, x, y) }
            }
        }
        // Returning true keeps the later events of this gesture coming here.
        return true
    }

    fun resetCamera() {
        queueEvent { VVISIONENGINELib.resetCamera() }
    }

    fun moveToCameraPosition(data: MineMapData) {
        val c = data.coordinate ?: return
        queueEvent { VVISIONENGINELib.moveCameraToPoint(data.label(), c.x, c.y, c.z) }
    }
}
