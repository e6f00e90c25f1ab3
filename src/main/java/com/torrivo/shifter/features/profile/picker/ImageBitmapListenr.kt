/*
 * Callback interface that passes a chosen Bitmap back to its caller.
 */
package com.torrivo.shifter.features.profile.picker

import android.graphics.Bitmap

interface ImageBitmapListenr {
    fun getBitmap(bmp: Bitmap)
}
