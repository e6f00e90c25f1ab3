/*
 * Wraps CbDataImage document access through DeQuery on the given CbHelper, turning each
 * callback-based operation into a single result lambda. Fetching image bytes takes two chained
 * requests: the document is read first, then its attachment is requested by the document's _id and
 * name. Failures are reported as null or false rather than thrown, and onResponseId does nothing
 * in every operation.
 */
package com.tortalix.ghrffwrapper.data

import android.graphics.Bitmap
import android.util.Log

import com.tortalix.ghrffwrapper.data.models.CbDataImage
import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery

class ImageRepo(private val cbHelper: CbHelper) {
    companion object {
    }

    fun onCleared() {

    }

    fun getDataImage(imageDocId: String, res: (ByteArray?) -> Unit) {
        DeQuery.from<CbDataImage>(cbHelper).get(CbDataImage::class.java, imageDocId, object : DeQuery.CbModelCallback<CbDataImage> {
            override fun onResponse(model: CbDataImage) {
                // When name is null no attachment is requested and res is never called for this
                // fetch.
                model.name?.let {
                    // _id is asserted non-null here; the bytes arrive through
                    // onAttachmentReceived, while this callback's onResponse and onResponseId do
                    // nothing.
                    DeQuery.from<CbDataImage>(cbHelper).getAttachment(CbDataImage::class.java, model._id!!, it, object : DeQuery.CbModelCallback<CbDataImage> {
                        override fun onResponse(model: CbDataImage) {

                        }

                        override fun onResponseId(id: String) {

                        }

                        override fun onError(errorCode: Int, errorMessage: String) {
                            res(null)
                        }

                        override fun onAttachmentReceived(byteArray: List<CbBlob>) {
                            // Only the first blob is passed on; an empty list gives null, the same
                            // value an error produces.
                            val byte = byteArray.firstOrNull()
                            res(byte?.data)
                        }
                    })
                }
            }

            override fun onResponseId(id: String) {

            }

            override fun onError(errorCode: Int, errorMessage: String) {
                res(null)
                Log.e(javaClass.simpleName, "Failed to fetch CbDataImage for $imageDocId, errorCode=$errorCode, errorMessage=$errorMessage.")
            }
        })
    }

    fun saveDataImage(data: CbDataImage, bmp: Bitmap, res: (CbDataImage?) -> Unit) {
        DeQuery.from<CbDataImage>(cbHelper).save(CbDataImage::class.java, data, object : DeQuery.CbModelCallback<CbDataImage> {
            override fun onResponse(model: CbDataImage) {
                res(model)
            }

            override fun onResponseId(id: String) {
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                res(null)
            }
        })

    }

    fun deleteDataImage(docId: String, res: (Boolean) -> Unit) {
        DeQuery.from<CbDataImage>(cbHelper).delete(CbDataImage::class.java, docId, object : DeQuery.CbModelCallback<CbDataImage> {
            override fun onResponse(model: CbDataImage) {
                // Success is signalled by onResponse alone; the returned model itself is not
                // handed to the caller.
                res(true)
            }

            override fun onResponseId(id: String) {
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                res(false)
            }
        })
    }

}
