/*
 * Turns callback-based DeQuery calls on the given CbHelper into suspend functions: each method
 * suspends with suspendCoroutine, starts one query, and resumes from the callback that reports the
 * outcome. Errors never reach the caller as exceptions; they come back as null or false. Reading
 * an attachment runs two queries in sequence: first the document, then the attachment named by the
 * document's name field.
 */
package com.tortalix.ghrffwrapper.data.db

import com.tortalix.ghrffwrapper.data.models.CbDataImage
import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DataSourceImplImage(private val cbHelper: CbHelper) : DataSourceImage {
    /**
     * Resumes with null, not bytes, when the document lacks an id or name or when either query
     * reports an error.
     */
    override suspend fun getImageAttachment(imageDocId: String): ByteArray? = suspendCoroutine {
        cont ->
        DeQuery.from<CbDataImage>(cbHelper).get(CbDataImage::class.java, imageDocId, object : DeQuery.CbModelCallback<CbDataImage> {
            override fun onResponse(model: CbDataImage) {
                var id = model._id
                var attachmentName = model.name
                // The id and attachment name both come from the fetched document, not from
                // imageDocId, so the second lookup runs only after the first succeeds.
                if (!id.isNullOrEmpty() && !attachmentName.isNullOrEmpty()) {
                    DeQuery.from<CbDataImage>(cbHelper).getAttachment(CbDataImage::class.java, id, attachmentName, object : DeQuery.CbModelCallback<CbDataImage> {
                        override fun onResponse(model: CbDataImage) {
                        }

                        override fun onAttachmentReceived(byteArray: List<CbBlob>) {
                            // An empty blob list gives null; when several blobs arrive, only the
                            // first one's data is returned.
                            val data = byteArray.firstOrNull()?.data ?: null
                            cont.resume(data)
                        }

                        override fun onResponseId(id: String) {
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {
                           cont.resume(null)
                        }
                    })
                } else {
                    cont.resume(null)
                }
            }

            override fun onResponseId(id: String) {
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                cont.resume(null)
            }
        })
    }

    /**
     * The result is the model handed to onResponse; an error resumes with null.
     */
    override suspend fun saveImageData(dataImage: CbDataImage): CbDataImage? = suspendCoroutine{
        cont ->
        DeQuery.from<CbDataImage>(cbHelper).save(CbDataImage::class.java, dataImage, object : DeQuery.CbModelCallback<CbDataImage> {
            override fun onResponse(model: CbDataImage) {
                cont.resume(model)
            }

            override fun onResponseId(id: String) {
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                cont.resume(null)
            }
        })
    }


    /**
     * True only when onResponse fires; the model it receives is ignored.
     */
    override suspend fun deleteImageData(imageDocId: String): Boolean  = suspendCoroutine { cont ->
        DeQuery.from<CbDataImage>(cbHelper).delete(CbDataImage::class.java, imageDocId, object :DeQuery.CbModelCallback<CbDataImage>{
            override fun onResponse(model: CbDataImage) {
                cont.resume(true)
            }

            override fun onResponseId(id: String) {
            }

            override fun onError(errorCode: Int, errorMessage: String) {
               cont.resume(false)
            }
        })
    }
}
