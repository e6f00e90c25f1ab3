/*
 * Declares data-image storage: save, fetch, delete, read the raw attachment bytes, and list
 * reference or task images for a user.
 */
package com.torrivo.data.dataSources.definitions

import com.torrivo.data.models.CbDataImage
import com.torrivo.data.models.TaskDataImageData

abstract class DataSourceDataImage : DataSourceBase() {

    abstract suspend fun saveDataImage(dataImage: CbDataImage): CbDataImage?

    abstract suspend fun getDataImage(docId: String): CbDataImage?

    abstract suspend fun deleteDataImage(docId: String): Boolean

    abstract suspend fun getDataImageAttachment(docId: String): ByteArray?

    abstract suspend fun getAllReferenceImages(docIds: Set<String>, currentUserId: String): List<TaskDataImageData>?

    open suspend fun getAllReferenceImages(taskId: String, currentUserId: String): List<TaskDataImageData>? {
        // This overload's default throws IllegalStateException, so it fails when called unless a
        // subclass overrides it.
        throw IllegalStateException("Method not implemented")
    }

    /**
     * category may be null; results reach res rather than a return value.
     */
    abstract fun getAllTaskImageLive(
        taskId: String,
        currentUserId: String,
        category: String?,
        res: (List<TaskDataImageData>?) -> Unit
    )
}
