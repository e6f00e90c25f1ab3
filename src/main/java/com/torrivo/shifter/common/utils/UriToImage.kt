package com.torrivo.shifter.common.utils

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * Decodes a picked or captured picture into a [bitmap], from a content or file [uri] or from a
 * file path. Null when neither is given or the data is not an image.
 */
class UriToImage(
    uri: Uri? = null,
    imagePath: String? = null,
    contentResolver: ContentResolver
) {
    /**
     * A uri wins when both are given. use closes the stream even if decoding throws.
     */
    val bitmap: Bitmap? = when {
        uri != null -> contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        imagePath != null -> BitmapFactory.decodeFile(imagePath)
        else -> null
    }
}
