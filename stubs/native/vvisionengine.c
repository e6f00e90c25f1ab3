/*
 * Stand-in for libvvisionengine, the native 3D renderer of the mine map (the engine itself can't be
 * had). It exports the JNI entry points of com.tortalix.ghrffwrapper.feature.map.VVISIONENGINELib,
 * each doing nothing, so that the class loads and the 3D map screen runs without drawing a map.
 * The build compiles it with gcc into target/native (pom.xml, "vvisionengine" step); surefire's
 * java.library.path points there.
 */
#include <jni.h>

#define ENGINE(name) JNIEXPORT void JNICALL Java_com_tortalix_ghrffwrapper_feature_map_VVISIONENGINELib_##name

ENGINE(renderFrame)(JNIEnv *env, jclass cls) {}
ENGINE(surfaceChanged)(JNIEnv *env, jclass cls, jint width, jint height) {}
ENGINE(loadMap)(JNIEnv *env, jclass cls, jstring mapName, jstring labelInfoJson, jfloat elevation) {}
ENGINE(setAssetsPath)(JNIEnv *env, jclass cls, jobject assetManager, jstring assetsPath) {}
ENGINE(handlePinchGesture)(JNIEnv *env, jclass cls, jfloat scaleFactor, jfloat pinchCenterY) {}
ENGINE(handlePanGesture)(JNIEnv *env, jclass cls, jint dx, jint dy, jfloat tx, jfloat ty) {}
ENGINE(moveCameraToPoint)(JNIEnv *env, jclass cls, jstring id, jfloat tx, jfloat ty, jfloat elevation) {}
ENGINE(addBillboard)(JNIEnv *env, jclass cls, jstring id, jfloat tx, jfloat ty, jfloat elevation) {}
ENGINE(resetCamera)(JNIEnv *env, jclass cls) {}
