/*
 * Saves a PDF byte array as an image record with the PDF attached as a blob, and reads back or
 * deletes such records through the same repository. Every public call launches on one IO coroutine
 * scope whose parent Job is cancelled in onCleared, so callbacks run on a background thread. Only
 * the save toggles the loading flag.
 */
package com.tortalix.ghrffwrapper.rffViews.images.pdf

import android.app.Application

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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SavePDFViewModel(app: Application) : AndroidViewModel(app) {

    private val _obsIsDataLoading = MutableLiveData<Boolean>()
    val obsIsDataLoading: LiveData<Boolean> = _obsIsDataLoading

    /**
     * Parent of every coroutine launched here, so cancelling it in onCleared stops any unfinished
     * save, read or delete.
     */
    private val job by lazy { Job() }
    private val ioScope: CoroutineScope by lazy { CoroutineScope(job + Dispatchers.IO) }

    private val repoDataImage: DataSourceImage by lazy { RepoImageData() }


    fun savePDF(data : ByteArray, randomId : String?, result: (String) -> Unit) {
        ioScope.launch {
            _obsIsDataLoading.postValue(true)

            val pdfImage = CbDataImage()
            pdfImage.category = RFFFormRender.imageCategory
            pdfImage.parentId = RFFFormRender.parentId
            // The same name is reused as the blob name below, tying the attachment to this record.
            pdfImage.name = RFFFormRender.parentId + "_" + currentDateInServerFormat
            pdfImage.mimeType = "application/pdf"
            pdfImage.createdAt = currentDateInServerFormat
            pdfImage.updatedAt = currentDateInServerFormat
            pdfImage.shiftDate = RFFFormRender.shiftDate
            pdfImage.shift = RFFFormRender.shiftName
            pdfImage.owner = RFFFormRender.owner
            pdfImage._id = randomId

            val blob = CbBlob(pdfImage.name!!, data, "application/pdf")
            pdfImage.addBlobs(*arrayOf(blob))
            val saved = repoDataImage.saveImageData(pdfImage)

            // The caller receives the id returned by the repository, on the IO thread, before the
            // loading flag is reset to false.
            result(saved?._id!!)
            _obsIsDataLoading.postValue(false)
        }
    }


    fun getImage(documentId: String, res: (ByteArray?) -> Unit)  {
        ioScope.launch {
            // The callback gets whatever the repository returns, possibly null, and runs off the
            // main thread.
            res(repoDataImage.getImageAttachment(documentId))
        }
    }

    fun deleteDocument(id: String) {
        ioScope.launch {
            repoDataImage.deleteImageData(id)
        }
    }


    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }


    /**
     * Ignores modelClass and always builds a SavePDFViewModel with the given Application.
     */
    class Factory(private val mContext: Application) : ViewModelProvider.AndroidViewModelFactory(mContext) {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SavePDFViewModel(mContext) as T
        }
    }
}
