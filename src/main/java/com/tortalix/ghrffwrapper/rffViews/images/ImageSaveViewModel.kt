/*
 * Saves a bitmap as an image document and reads or deletes such documents, with all repository
 * work running on an IO coroutine scope. On save, the bitmap is compressed twice: once into a
 * small Base64 JPEG thumbnail stored on the document, and once at higher quality as its JPEG blob.
 * The document takes its metadata from the static fields on RFFFormRender. Results go back through
 * callbacks that run on the IO thread, not the main thread. The shared job is cancelled in
 * onCleared, which stops any unfinished save, load or delete.
 */
package com.tortalix.ghrffwrapper.rffViews.images

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.util.Base64

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.tortalix.ghrffwrapper.RFFFormRender
import com.tortalix.ghrffwrapper.data.db.DataSourceImage
import com.tortalix.ghrffwrapper.data.db.RepoImageData
import com.tortalix.ghrffwrapper.data.models.CbDataImage
import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.data_engine.utilites.currentDateInServerFormat

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ImageSaveViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * True while a save is running; postValue is used because it is written from the IO thread.
     */
    private val _obsIsDataLoading = MutableLiveData<Boolean>()

    val obsIsDataLoading: LiveData<Boolean> get() = _obsIsDataLoading

    private val job by lazy { Job() }
    private val ioScope by lazy { CoroutineScope(job + Dispatchers.IO) }

    private val repoDataImage: DataSourceImage by lazy {
        RepoImageData()
    }

    /**
     * Quality values are JPEG settings from 0 to 100, so the thumbnail is compressed much harder
     * than the main image.
     */
    companion object {
        const val MAIN_IMAGE_COMPRESSION_QUALITY = 50
        private const val THUMB_IMAGE_COMPRESSION_QUALITY = 20
        private const val THUMB_RESOLUTION = 100
    }

    /**
     * The callback gets the thumbnail Base64 and the saved document's id, or null if the
     * repository returned nothing; randomId becomes the document _id before saving.
     */
    fun saveImage(bmp: Bitmap, randomId: String?, base64Res: (String, String?) -> Unit) {
        ioScope.launch {
            _obsIsDataLoading.postValue(true)

            val thumbnailStream = ByteArrayOutputStream()
            // Centre-crops and scales to a fixed 100x100 square, so a 4000x3000 photo becomes a
            // 100x100 thumbnail.
            val thumbnailBitmap = ThumbnailUtils.extractThumbnail(bmp, THUMB_RESOLUTION, THUMB_RESOLUTION)
            thumbnailBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                THUMB_IMAGE_COMPRESSION_QUALITY,
                thumbnailStream
            )
            // NO_WRAP keeps the Base64 on one line with no inserted newlines.
            val thumbnailBase64 = Base64.encodeToString(thumbnailStream.toByteArray(), Base64.NO_WRAP)


            val image = CbDataImage().apply {
                category = RFFFormRender.imageCategory
                parentId = RFFFormRender.parentId
                name = "${RFFFormRender.parentId}_$currentDateInServerFormat"
                mimeType = "image/jpeg"
                createdAt = currentDateInServerFormat
                updatedAt = currentDateInServerFormat
                thumbnail = thumbnailBase64
                shiftDate = RFFFormRender.shiftDate
                shift = RFFFormRender.shiftName
                owner = RFFFormRender.owner
                _id = randomId
            }
            val imageStream = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.JPEG, MAIN_IMAGE_COMPRESSION_QUALITY, imageStream)
            val imageInByte = imageStream.toByteArray()
            // The blob is named after the document, so it reads "<parentId>_<date>".
            val attachments =
                arrayOf(CbBlob(image.name!!, imageInByte, "image/jpeg"))
            image.addBlobs(*attachments)

            val res = repoDataImage.saveImageData(image)
            base64Res(thumbnailBase64, res?._id)
            _obsIsDataLoading.postValue(false)
        }
    }

    fun getImage(documentId: String, res: (Bitmap?) -> Unit) {
        ioScope.launch {
            // Empty byte arrays are treated the same as a missing attachment, and the callback
            // gets null.
            val imgBytes = repoDataImage.getImageAttachment(imageDocId = documentId)
            if (imgBytes != null && imgBytes.isNotEmpty()) {
                // decodeByteArray itself returns null for bytes it cannot decode, so callers must
                // expect null in either case.
                val bm = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.size)
                res(bm)
            } else {
                res(null)
            }
        }
    }

    fun deleteDocument(id: String) {
       ioScope.launch {
           repoDataImage.deleteImageData(imageDocId = id)
       }
    }


    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    /**
     * Ignores modelClass and always builds an ImageSaveViewModel, so it only works when that class
     * is requested.
     */
    class Factory(private val mContext: Application) : ViewModelProvider.AndroidViewModelFactory(mContext) {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ImageSaveViewModel(mContext) as T
        }
    }
}
