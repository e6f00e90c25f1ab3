/*
 * Helpers for the profile image: a fixed file on external storage, writing raw bytes to a path,
 * and loading a bitmap through UriToImage from either a path or a Uri.
 */
package com.torrivo.shifter.features.profile

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.torrivo.shifter.common.utils.UriToImage
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

private const val FILENAME = "sample.jpg"
private const val DIRECTORY_NAME = ".gHog"

/**
 * Creates the directory and any missing parents when needed, and always returns the same FILENAME
 * inside it, so each save replaces the previous image.
 */
fun getFile() = File(
    Environment.getExternalStorageDirectory().toString() + File.separator + DIRECTORY_NAME + File.separator
).apply {
    mkdirs()
}.run { File(this, FILENAME) }

fun saveToPath(base64: ByteArray?, imagePath: String?) {
    val newFile = File(imagePath)
    // An IOException is only printed, so the caller cannot tell whether the bytes were written.
    try {
        val saver = FileOutputStream(newFile)
        saver.write(base64)
        saver.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

@Throws(IOException::class)
fun getBitmap(imagePath: String, contentResolver: ContentResolver) = UriToImage(
    imagePath = imagePath,
    contentResolver = contentResolver
).bitmap

fun getBitmap(uri: Uri, contentResolver: ContentResolver) = UriToImage(
    uri = uri,
    contentResolver = contentResolver
).bitmap
