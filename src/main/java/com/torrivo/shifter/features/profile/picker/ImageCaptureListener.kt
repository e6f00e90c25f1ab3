/*
 * Callback telling the opener that an image is ready at getFile()'s path.
 */
package com.torrivo.shifter.features.profile.picker

interface ImageCaptureListener {
    fun isCaptured()
}
