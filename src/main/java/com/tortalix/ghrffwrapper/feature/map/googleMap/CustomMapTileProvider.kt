package com.tortalix.ghrffwrapper.feature.map.googleMap

import android.graphics.Rect
import android.os.Environment
import android.util.Log
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

abstract class CustomMapTileProvider : TileProvider {
    abstract fun getTileZoom(): Map<Int, Rect>

    /**
     * Checks if tile exists
     *
     * @param x           - top left corner X
     * @param y           - top left corner Y
     * @param zoomLevel   - level of zoom
     * @return boolean true - we have such tile false - we do not have such tile
     */
    private fun hasTile(x: Int, y: Int, zoomLevel: Int): Boolean {
        // Only the zoom level is checked; x and y are not compared with the Rect, so a missing
        // file at a known zoom is caught later, in readTileImage.
        return getTileZoom()[zoomLevel] != null
    }

    override fun getTile(x: Int, y: Int, zoomLevel: Int): Tile? {
        var y = y
        // flipping y
        y = fixYCoordinate(y, zoomLevel)
        return if (!hasTile(x, y, zoomLevel)) {
            TileProvider.NO_TILE
        } else {
            val image: ByteArray? = readTileImage(x, y, zoomLevel)
            // A null tile makes the map retry later, whereas NO_TILE means no tile exists there.
            if (image == null) null else Tile(TILE_WIDTH, TILE_HEIGHT, image)
        }
    }

    /**
     * Reads the tile image from the tiles folder on external storage
     * according to params and returns it as byte[]
     *
     * @param x        - top left corner X
     * @param y        - top left corner Y
     * @param zoomLvl - level of zoom
     * @return file as byte[], or null if the tile file does not exist
     */
    private fun readTileImage(x: Int, y: Int, zoomLvl: Int): ByteArray? {
        var buffer: ByteArray?
        try {
            var `is`: InputStream? = null
            try {
                `is` = FileInputStream(getTileFile(x, y, zoomLvl))
            } catch (e: FileNotFoundException) {
                // A missing tile file is a normal case, not an error.
                return null
            }
            val baos = ByteArrayOutputStream()
            buffer = ByteArray(BUFFER_SIZE)
            var read: Int
            try {
                while (`is`.read(buffer, 0, BUFFER_SIZE).also { read = it } != -1) {
                    baos.write(buffer, 0, read)
                }
            } finally {
                `is`.close()
            }
            baos.flush()
            buffer = baos.toByteArray()
        } catch (e: IOException) {
            // Other read failures are rethrown as an unchecked error that keeps the original stack
            // trace.
            val readError = AssertionError("error reading tile: $e")
            readError.stackTrace = e.stackTrace
            throw readError
        }
        return buffer
    }

    private fun getTileFile(x: Int, y: Int, zoomLvl: Int): String {
        return File(Environment.getExternalStorageDirectory(), TILE_FOLDER_NAME).absolutePath + "/" + zoomLvl + "/" + x +
                "/" + y + ".png"
    }

    companion object {
        fun allTileProviders(): Array<CustomMapTileProvider> {
            return arrayOf(
                    ExternalStorageTileProvider()
            )
        }

        const val TILE_FOLDER_NAME = ".tiles"
        private const val TILE_WIDTH = 256
        private const val TILE_HEIGHT = 256
        private const val BUFFER_SIZE = 16384
        private fun fixYCoordinate(y: Int, zoomLevel: Int): Int {
            // At zoom z the grid is 2^z tiles per side.
            val size = 1 shl zoomLevel // size = 2^zoomLevel
            return size - 1 - y
        }
    }

    class ExternalStorageTileProvider : CustomMapTileProvider() {
        /**
         * The tile folder is rescanned on every call, which means for every tile request.
         */
        override fun getTileZoom(): Map<Int, Rect> {
            val map = hashMapOf<Int, Rect>()
            val sdcard = Environment.getExternalStorageDirectory()
            File(sdcard, TILE_FOLDER_NAME).listFiles()?.toList()?.forEach {
                // Check Folder Name == Int
                if (it.name.toIntOrNull() != null) {
                    //This means It is zoom Label

                    val z = it.listFiles()?.toList()?.mapNotNull {

                        if (it.name.toIntOrNull() != null) {
                            it
                        } else {
                            null
                        }


                    }?.sortedBy {
                        it.name

                    }
                    Log.d("FOlder",
                            "Folder${it.name},First file${z?.firstOrNull()?.name},5604,last filr${z?.lastOrNull()?.name},5605")

                    // Zoom folders whose names are not numbers are skipped, as are numeric zoom
                    // folders with no numeric subfolders. The sort is by name as text,
                    // so "10" comes before "9".
                    if (!z.isNullOrEmpty()) map[it.name.toInt()] = Rect(z.first().name.toInt(),
                            5604,
                            z.last().name.toInt(),
                            5605

                    )
                }
            }
            return map
        }
    }
}
