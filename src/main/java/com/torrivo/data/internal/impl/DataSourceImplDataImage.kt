/*
 * Reads, saves and deletes data-image documents through the Couchbase query builder and turns its
 * callback results into return values. Each suspend method wraps one builder call in
 * suspendCoroutine, so the callback's answer becomes the method's result. Failures come back as
 * null or false, never as exceptions. Task image lists are built from the same projected fields
 * and mapped by toTaskDataImageData with the current user's id. The attachment read depends on
 * getDataImage, because it needs the stored name before it can fetch the blob.
 */
package com.torrivo.data.internal.impl

import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.data.dataSources.definitions.DataSourceDataImage
import com.torrivo.data.internal.LiveQueryManager
import com.torrivo.data.models.CbDataImage
import com.torrivo.data.models.TaskDataImageData
import com.torrivo.data.models.TaskDataImageData.Companion.toTaskDataImageData
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Every query here is limited to documents whose type equals "_gh_data_image", so other document
 * kinds in the same database are never returned.
 */
class DataSourceImplDataImage(private val cbHelper: CbHelper) : DataSourceDataImage() {
    /**
     * Delivers results through res each time the live query fires, not just once, so the caller
     * may get many calls over time.
     */
    override fun getAllTaskImageLive(taskId: String, currentUserId:String, category: String?, res: (List<TaskDataImageData>?) -> Unit) {
        val where = DeQuery.from<CbDataImage>(cbHelper)
                .select("_id", "thumbnail", "owner", "mimeType", "category")
                .where("type", DbQuery.WHERE.EQUALS, "_gh_data_image")
        // A null or empty category means no category filter, so images of every category under the
        // task are returned.
        if(!category.isNullOrEmpty())  {
            where.and("category", DbQuery.WHERE.EQUALS, category)
        }
        where.and("parentId", DbQuery.WHERE.EQUALS, taskId)
        // The query is registered under this instance's mInstanceId, which ties its lifetime to
        // that id rather than to this call.
        LiveQueryManager
                .runAsLiveQueryAndClearOnDestroy(
                where,
                CbDataImage::class.java,
                mInstanceId,
                object : DeQuery.CbQueryCallback<CbDataImage> {
                    // Only the five projected fields are filled on each model, so the mapping can
                    // read only _id, thumbnail, owner, mimeType and category.
                    override fun onResponse(responseList: List<CbDataImage>) {
                        val list = mutableListOf<TaskDataImageData>()
                        responseList.forEach {
                            val dt = it.toTaskDataImageData(currentUserId)
                            // Documents that map to null are dropped. For example, three results
                            // with one mapping to null give a list of two.
                            if(dt != null) list.add(dt)
                        }
                        // An empty list is reported as null. This includes the case where every
                        // document mapped to null.
                        res(if(list.isNotEmpty()) list else null)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        // A query error also gives null, so the caller cannot tell an error apart
                        // from having no images.
                        res(null)
                    }

                }
        )
    }

    /**
     * The continuation is resumed from onResponse or onError. onResponseId never resumes it.
     */
    override suspend fun getDataImage(docId: String): CbDataImage? {
        return suspendCoroutine { continuation ->
            DeQuery.from<CbDataImage>(cbHelper)
                    .get(
                            CbDataImage::class.java,
                            docId,
                            object : DeQuery.CbModelCallback<CbDataImage> {
                                override fun onResponse(model: CbDataImage) {
                                    continuation.resume(model)
                                }

                                override fun onError(errorCode: Int, errorMessage: String) {
                                    // A fetch error, such as a missing document, becomes null.
                                    continuation.resume(null)
                                }

                                override fun onResponseId(id: String) {}
                            }
                    )
        }
    }

    /**
     * Returns the model that the save callback hands back, or null if the save failed.
     */
    override suspend fun saveDataImage(dataImage: CbDataImage): CbDataImage? {
        return suspendCoroutine { continuation ->
            DeQuery
                    .from<CbDataImage>(cbHelper)
                    .save(
                            CbDataImage::class.java,
                            dataImage,
                            object : DeQuery.CbModelCallback<CbDataImage> {
                                override fun onResponse(model: CbDataImage) {
                                    continuation.resume(model)
                                }

                                override fun onError(errorCode: Int, errorMessage: String) {
                                    continuation.resume(null)
                                }

                                override fun onResponseId(id: String) {}
                            }
                    )
        }
    }

    /**
     * Returns true once the delete callback reports success and false on any error. The returned
     * model is ignored.
     */
    override suspend fun deleteDataImage(docId: String): Boolean {
        return suspendCoroutine { continuation ->
            DeQuery
                    .from<CbDataImage>(cbHelper)
                    .delete(
                            CbDataImage::class.java,
                            docId,
                            object : DeQuery.CbModelCallback<CbDataImage> {
                                override fun onResponse(model: CbDataImage) {
                                    continuation.resume(true)
                                }

                                override fun onError(errorCode: Int, errorMessage: String) {
                                    continuation.resume(false)
                                }

                                override fun onResponseId(id: String) {}
                            }
                    )
        }
    }

    /**
     * Works in two steps. It loads the document to learn its attachment name, then fetches the
     * blob stored under that name.
     */
    override suspend fun getDataImageAttachment(docId: String): ByteArray? {
        val name = getDataImage(docId)?.name
        // A missing document or a blank name returns null before any attachment query is made.
        if(name.isNullOrEmpty()) return null
        return suspendCoroutine { continuation ->
            DeQuery
                    .from<CbDataImage>(cbHelper)
                    .getAttachment(
                            CbDataImage::class.java,
                            docId,
                            name,
                            object : DeQuery.CbModelCallback<CbDataImage> {
                                // For this call the result comes only through onAttachmentReceived
                                // or onError, so onResponse does nothing.
                                override fun onResponse(model: CbDataImage) {}

                                override fun onError(errorCode: Int, errorMessage: String) {
                                    continuation.resume(null)
                                }

                                override fun onResponseId(id: String) {
                                }

                                override fun onAttachmentReceived(byteArray: List<CbBlob>) {
                                    // Only the first blob's bytes are returned. An empty blob list
                                    // gives null.
                                    continuation.resume(byteArray.firstOrNull()?.data)
                                }
                            }
                    )
        }
    }

    override suspend fun getAllReferenceImages(
        docIds: Set<String>,
        currentUserId: String
    ): List<TaskDataImageData>? {
        // An empty id set returns null straight away, so the IN filter is never built with no
        // values.
        if(docIds.isEmpty()) return null
        // Keeps only ids in docIds that are also in the "TASK_REFERENCE" category. Ids that are
        // missing or in another category are left out silently.
        return suspendCoroutine { continuation ->
            DeQuery
                .from<CbDataImage>(cbHelper)
                .select("_id", "thumbnail", "owner", "mimeType", "category")
                .where("type", DbQuery.WHERE.EQUALS, "_gh_data_image")
                .and("_id", DbQuery.WHERE.IN, docIds)
                .and("category", DbQuery.WHERE.EQUALS, "TASK_REFERENCE")
                .run(
                    CbDataImage::class.java,
                    object : DeQuery.CbQueryCallback<CbDataImage> {
                        override fun onResponse(responseList: List<CbDataImage>) {
                            val list = mutableListOf<TaskDataImageData>()
                            responseList.forEach {
                                val dt = it.toTaskDataImageData(currentUserId)
                                if(dt != null) list.add(dt)
                            }
                            // Uses the same filtering as the live query: dropped mappings are
                            // skipped, and an empty result becomes null.
                            continuation.resume(if(list.isNotEmpty()) list else null)
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {
                            continuation.resume(null)
                        }

                    }
                )
        }
    }
}
