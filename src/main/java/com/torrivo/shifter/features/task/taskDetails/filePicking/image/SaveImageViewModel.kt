/*
 * Backs an image screen for one task. On creation it looks up the task's operation and shows
 * either the origin or the destination location name. loadImage decodes a stored attachment into a
 * bitmap and decides whether the current user may delete it. saveImage builds a small Base64 JPEG
 * thumbnail plus a full JPEG blob into a new image document, and deleteImage removes one. All work
 * runs in ioScope, and results reach the UI through LiveData postValue or through callbacks
 * invoked from inside that coroutine.
 */
package com.torrivo.shifter.features.task.taskDetails.filePicking.image

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.data.models.CbDataImage
import com.torrivo.data.models.getTaskId
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.common.utils.getRandomUDID
import kotlinx.coroutines.launch
import java.io.ByteArrayOutputStream

class SaveImageViewModel(
    context: Application,
    val taskId: String
) : BaseViewModel(context) {

    companion object {
        /**
         * JPEG quality on the 0 to 100 scale for the full-size blob; the thumbnail uses a much
         * lower 20 at 100 by 100 pixels.
         */
        const val MAIN_IMAGE_COMPRESSION_QUALITY = 50
        private const val THUMB_RESOLUTION = 100
        private const val THUMB_IMAGE_COMPRESSION_QUALITY = 20
        private const val MIME_TYPE_IMAGE = "image/jpeg"
    }

    val obsLocationName = MutableLiveData<String>()
    val obsOperation = MutableLiveData<String>()
    private val _obsCanDelete = MutableLiveData<Boolean>()
    val obsCanDelete: LiveData<Boolean> = _obsCanDelete

    init{
        loadTask()
    }

    private fun loadTask(){
        ioScope.launch {
            val task = repoConsolidatedTask.getConsolidatedTask(taskId) ?: return@launch
            val taskName = task.operation ?: return@launch
            val operations = getOperationsConfiguration(taskName)
            // Compares case-insensitively with "Destination"; a missing primaryLocation counts as
            // not a destination, so the task's own location name is shown.
            val isDestinationTask = operations.primaryLocation?.equals("Destination", true) == true
            val locationName = if(isDestinationTask) task.destinationLocation?.locationName else task.location?.locationName
            obsOperation.postValue(taskName)
            obsLocationName.postValue(locationName)
        }
    }

    private val _obsImage = MutableLiveData<Bitmap>()

    val obsImage: LiveData<Bitmap> = _obsImage

    fun loadImage(imageDocId: String){
        ioScope.launch {
           // When the attachment is missing, nothing is posted and obsCanDelete keeps whatever
           // value it had.
           val imageData = repoDataImage.getDataImageAttachment(imageDocId) ?: return@launch
            // BitmapFactory returns null for bytes it cannot decode, and that null is posted as
            // is.
            val bitmap = BitmapFactory.decodeByteArray(imageData,0,imageData.size)
            _obsImage.postValue(bitmap)

            val currentUserId = repoPreferences.getCurrentUserId() ?: return@launch
            val imageDoc = repoDataImage.getDataImage(imageDocId)
            val ownerId = imageDoc?.owner?.id
            val isTaskImage = imageDoc?.category == "TASK"
            // A missing task and a null or empty actualStartDate both count as not started.
            val taskNotActuallyStarted = repoConsolidatedTask.getConsolidatedTask(taskId)?.actualStartDate.isNullOrEmpty()
            val referenceImage = imageDoc?.category == "TASK_REFERENCE" && taskNotActuallyStarted
            // Only the owner may delete: task images always, reference images until the task has started
            _obsCanDelete.postValue(ownerId == currentUserId && (isTaskImage || referenceImage))
        }
    }

    fun saveImage(bitmap: Bitmap, category: String, onCompletion: (docId: String) -> Unit){
        ioScope.launch {
            val shiftDetails = repoPreferences.getShiftDetails()
            val shiftName = shiftDetails?.shiftName
            val shiftDate = shiftDetails?.shiftDate
            // Without both shift name and date nothing is stored and onCompletion is never called.
            if(shiftName.isNullOrEmpty())
                return@launch
            if(shiftDate.isNullOrEmpty())
                return@launch
            val ostream = ByteArrayOutputStream()
            // extractThumbnail centre-crops to a 100 by 100 square; the result is stored inline in
            // the document as Base64 without line breaks.
            val thumbImage = ThumbnailUtils.extractThumbnail(bitmap, THUMB_RESOLUTION, THUMB_RESOLUTION)
            thumbImage.compress(Bitmap.CompressFormat.JPEG, THUMB_IMAGE_COMPRESSION_QUALITY, ostream)
            val thumbBase64 = Base64.encodeToString(ostream.toByteArray(), Base64.NO_WRAP)
            // The same name also labels the main image blob below.
            val imageName = "${taskId.getTaskId()}_${getCurrentDateInServerFormat()}"
            val imageObj = CbDataImage(imageName, taskId, category, getCurrentUser(), thumbBase64, MIME_TYPE_IMAGE, shiftName, shiftDate)
            imageObj._id = getRandomUDID()
            imageObj.createdAt = getCurrentDateInServerFormat()
            imageObj.updatedAt = getCurrentDateInServerFormat()
            val mainImageByteArray = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, MAIN_IMAGE_COMPRESSION_QUALITY, mainImageByteArray)
            val imageBlob = CbBlob(imageObj.name!!, mainImageByteArray.toByteArray(), MIME_TYPE_IMAGE)
            imageObj.addBlobs(imageBlob)
            // onCompletion runs only when the repository returns a saved document carrying an _id.
            val docId = repoDataImage.saveDataImage(imageObj)?._id
            if(docId != null)
                onCompletion(docId)
        }
    }

    fun deleteImage(imageId: String, onDelete: () -> Unit){
        ioScope.launch {
            // The delete result is not checked; onDelete runs once the call returns.
            repoDataImage.deleteDataImage(imageId)
            onDelete()
        }
    }


}
