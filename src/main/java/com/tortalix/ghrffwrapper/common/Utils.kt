/*
 * Holds shared keys and file locations plus small View visibility helpers. getFile and the file
 * property point at one fixed file in a hidden folder on external storage, while saveMapFiles and
 * removeMapFiles write into and delete a map folder under the app's private files directory.
 */
package com.tortalix.ghrffwrapper.common

import android.content.Context
import android.os.Environment
import android.view.View

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

const val DIRECTORY_NAME = ".gHog"
const val KEY_DATA = "data"
const val KEY_ERROR = "error"
const val KEY_VALUE = "value"
const val KEY_ANSWERS = "answers"
const val KEY_COMMENT = "comment"
const val KEY_DEFFICIENCY = "deficiencies"
const val FILENAME = "sample.jpg"

fun getFile(): File {
    val userLogFilePath = Environment.getExternalStorageDirectory().toString() + File.separator + DIRECTORY_NAME + File.separator
    val log = File(userLogFilePath)
    // mkdirs runs on every call and its result is ignored, so an already existing folder is fine.
    log.mkdirs()
    return File(log, FILENAME)
}

/**
 * The shared temp file of getFile(), into which a picked image or PDF is written before
 * ImagesActivity reads it.
 */
val file: File
    /**
     * As a getter, each read calls getFile again, repeating mkdirs and returning a fresh File for
     * the same path.
     */
    @JvmName("sharedFile") get() = getFile()

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

fun View.isGone(): Boolean {
    return this.visibility == View.GONE
}

fun View.show() {
    if (this.visibility != View.VISIBLE)
        this.visibility = View.VISIBLE
}

fun View.hide() {
    if (this.visibility != View.GONE)
        this.visibility = View.GONE
}

const val MAP_FOLDER = "map"

fun saveMapFiles(context: Context, byteArray: ByteArray, fileName: String): String {
    val inputStream = ByteArrayInputStream(byteArray)
    val path = File(context.filesDir, MAP_FOLDER)
    if (!path.exists())
        path.mkdirs()
    val file = File(path, fileName)
    // A same-named file is deleted and recreated so the bytes written below fully replace its old
    // content.
    if (!file.exists()) {
        file.createNewFile()
    } else {
        file.delete()
        file.createNewFile()
    }
    try {
        FileOutputStream(file).use { output ->
            val buffer = ByteArray(4 * 1024)
            var read: Int
            // Copies in 4 KB chunks until read returns -1; for example, 10000 bytes go out as
            // 4096, 4096 and 1808.
            while ((inputStream.read(buffer).also { read = it }) != -1) {
                output.write(buffer, 0, read)
            }
            output.flush()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    return file.absolutePath
}

fun removeMapFiles(context: Context) {
    val mapFolder = File(context.filesDir, MAP_FOLDER)
    if (mapFolder.exists())
        mapFolder.deleteRecursively()
}
