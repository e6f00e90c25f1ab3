/*
 * Static bridge to a native library. It declares entry points for frame rendering, surface size,
 * map loading, asset lookup, pinch and pan gestures, camera moves and billboards. Each of these is
 * implemented in native code.
 */
package com.tortalix.ghrffwrapper.feature.map;

import android.content.res.AssetManager;

public class VVISIONENGINELib {
    static {
        // Runs once when the class initializes, so the library is loaded before any native method
        // here can be called; if it cannot be found, the first use of the class fails with a link
        // error.
        System.loadLibrary("vvisionengine"); // Load native vvisionengine library (.so)
    }

    public static native void renderFrame();
    public static native void surfaceChanged(int width, int height);

    public static native void loadMap(String mapName, String labelInfoJson,float elevation);
    public static native void setAssetsPath(AssetManager assetManager, String assetsPath);

    public static native void handlePinchGesture(float scaleFactor, float pinchCenterY);
    public static native void handlePanGesture(int dx, int dy, float tx, float ty);
    public static native void moveCameraToPoint(String id, float tx, float ty, float elevation);
    public static native void addBillboard(String id, float tx, float ty, float elevation);

    public static native void resetCamera();
}
