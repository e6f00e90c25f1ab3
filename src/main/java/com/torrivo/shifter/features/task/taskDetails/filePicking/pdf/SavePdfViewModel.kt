/*
 * Backs a screen that shows, saves and deletes a PDF attached to a task, keeping each document as
 * a CbDataImage record with a single PDF blob. Creating the view model loads the task once and
 * posts its operation and the location name to show. loadDocument hands the stored bytes to a
 * callback, then works out whether the current user may delete the document. saveDocument and
 * deleteDocument write through repoDataImage and report back through callbacks, which are invoked
 * from inside ioScope coroutines.
 */
package com.torrivo.shifter.features.task.taskDetails.filePicking.pdf

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.data.models.CbDataImage
import com.torrivo.data.models.getTaskId
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.base.BaseViewModel
import com.torrivo.shifter.common.utils.getRandomUDID
import kotlinx.coroutines.launch

class SavePdfViewModel(
    context: Application,
    val taskId: String
) : BaseViewModel(context) {

    /**
     * Both values are posted once by init, and only when the task and its operation exist.
     */
    val obsLocationName = MutableLiveData<String>()
    val obsOperation = MutableLiveData<String>()

    /**
     * Written only by loadDocument, so it holds no value until a document has been loaded.
     */
    private val _obsCanDelete = MutableLiveData<Boolean>()
    val obsCanDelete: LiveData<Boolean> = _obsCanDelete

    companion object {
        private const val MIME_TYPE_IMAGE = "image/jpeg"
        const val MAIN_IMAGE_COMPRESSION_QUALITY = 50
        private const val THUMB_IMAGE_COMPRESSION_QUALITY = 20
        private const val THUMB_RESOLUTION = 100
    }

    init {
        ioScope.launch {
            // A missing task or operation ends the coroutine quietly, and observers then never
            // receive a value.
            val task = repoConsolidatedTask.getConsolidatedTask(taskId) ?: return@launch
            val operation = task.operation ?: return@launch
            val operationsConfiguration = getOperationsConfiguration(operation)
            val operationPrimaryLocation = operationsConfiguration.primaryLocation
            // The operation decides whether the destination or the origin location is shown
            val isDestinationSelected =
                (operationPrimaryLocation != null) && operationPrimaryLocation.equals(
                    "Destination",
                    true
                )


            // A primary location of "destination" in any letter case picks the destination
            // location's name; null or any other value, such as "Origin", falls back to
            // task.location.
            val locationName = if (isDestinationSelected) {
                task.destinationLocation?.locationName
            } else {
                task.location?.locationName
            }

            obsOperation.postValue(operation)
            obsLocationName.postValue(locationName)
        }
    }

    fun loadDocument(imageDocId: String, response: (ByteArray) -> Unit) {

        ioScope.launch {
            val dataImageAttachment = repoDataImage.getDataImageAttachment(imageDocId)
            // The callback runs only when an attachment is found, but the delete check below runs
            // either way.
            if (dataImageAttachment != null) response(dataImageAttachment)

            //GET TASK
            val task = repoConsolidatedTask.getConsolidatedTask(taskId)
            val actualStartDate =  task?.actualStartDate
            val isActualStartDateEmpty = actualStartDate.isNullOrEmpty()
            // Without a current user id, obsCanDelete is never posted.
            val userId = repoPreferences.getCurrentUserId() ?: return@launch
            val image = repoDataImage.getDataImage(imageDocId)
            val imageUserId = image?.owner?.id
            //CAN DELETE = (TASK NOT STARTED YET) and MY IMAGE
            val canDelete = imageUserId == userId && isActualStartDateEmpty
            // Example: the image is owned by the current user and actualStartDate is null or "",
            // so true is posted; any non-empty start date gives false.
            _obsCanDelete.postValue(canDelete)


        }
    }

    fun saveDocument(document: ByteArray, onCompletion: (String) -> Unit) {
        ioScope.launch {
            val shiftDetails = repoPreferences.getShiftDetails()
            val shiftName = shiftDetails?.shiftName
            val shiftDate = shiftDetails?.shiftDate
            // A missing shift name or date ends the save without calling onCompletion.
            if (shiftName.isNullOrEmpty()) return@launch
            if (shiftDate.isNullOrEmpty()) return@launch
            val imageName = taskId.getTaskId() + "_" + getCurrentDateInServerFormat()
            val user = getCurrentUser()
            val dataImage = CbDataImage(
                name = imageName,
                parentId = taskId,
                category = "TASK_REFERENCE",
                owner = user,
                thumbnail = null,
                mimeType = "application/pdf",
                shift = shiftName,
                shiftDate = shiftDate
            )
            // Each save gets a fresh random id, so saving the same bytes twice creates two
            // records.
            dataImage._id = getRandomUDID()
            dataImage.createdAt = getCurrentDateInServerFormat()
            dataImage.updatedAt = getCurrentDateInServerFormat()
            // The blob reuses the name set just above, so the !! cannot fail here.
            dataImage.addBlobs(
                CbBlob(
                    name = dataImage.name!!,
                    data = document,
                    mimeType = "application/pdf"
                )
            )
            val imageSaved = repoDataImage.saveDataImage(dataImage)
            // onCompletion receives the id of the saved record, and is skipped if the save returns
            // null or a record without an id.
            imageSaved?._id?.apply(onCompletion)
        }
    }

    /**
     * onDelete is called once deleteDataImage returns, whatever that call achieved.
     */
    fun deleteDocument(imageId:String, onDelete: () -> Unit) {
        ioScope.launch {
            //DELETE DATA IMAGE
            repoDataImage.deleteDataImage(imageId)
            //CALLBACK
            onDelete()
        }

    }
}
