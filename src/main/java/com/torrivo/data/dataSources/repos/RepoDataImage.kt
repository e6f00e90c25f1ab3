/*
 * Reads, saves and deletes task data images and their attachments, and gathers reference images
 * for a task. Most methods forward to a lazily built DataSourceImplDataImage. The task-based
 * reference lookup first asks a second lazy delegate, DataSourceImplConsolidatedTask, for the
 * task's reference image ids, then hands them to the image delegate's id-set query. Both delegates
 * wrap DatabaseManager.cbHelper.
 */
package com.torrivo.data.dataSources.repos

import com.torrivo.data.DatabaseManager
import com.torrivo.data.dataSources.definitions.DataSourceConsolidatedTask
import com.torrivo.data.dataSources.definitions.DataSourceDataImage
import com.torrivo.data.internal.impl.DataSourceImplConsolidatedTask
import com.torrivo.data.internal.impl.DataSourceImplDataImage
import com.torrivo.data.models.CbDataImage
import com.torrivo.data.models.TaskDataImageData

class RepoDataImage: DataSourceDataImage() {

    private val dataSourceDataImage: DataSourceDataImage by lazy {
        DataSourceImplDataImage(DatabaseManager.cbHelper)
    }

    /**
     * A separate DataSourceImplConsolidatedTask instance from the one in RepoConsolidatedTask;
     * both wrap the helper from DatabaseManager.cbHelper.
     */
    private val dataSourceConsolidatedTask: DataSourceConsolidatedTask by lazy {
        DataSourceImplConsolidatedTask(DatabaseManager.cbHelper)
    }

    /**
     * category may be null and is forwarded as is, and results arrive through res.
     */
    override fun getAllTaskImageLive(
        taskId: String,
        currentUserId: String,
        category: String?,
        res: (List<TaskDataImageData>?) -> Unit
    ) {
        dataSourceDataImage.getAllTaskImageLive(taskId, currentUserId, category, res)
    }

    override suspend fun getDataImage(docId: String): CbDataImage? {
        return dataSourceDataImage.getDataImage(docId)
    }


    override suspend fun saveDataImage(dataImage: CbDataImage): CbDataImage? {
        return dataSourceDataImage.saveDataImage(dataImage)
    }

    /**
     * Returns the delegate's result unchanged.
     */
    override suspend fun deleteDataImage(docId: String): Boolean {
        return dataSourceDataImage.deleteDataImage(docId)
    }

    override suspend fun getDataImageAttachment(docId: String): ByteArray? {
        return dataSourceDataImage.getDataImageAttachment(docId)
    }

    override suspend fun getAllReferenceImages(
        docIds: Set<String>,
        currentUserId: String
    ): List<TaskDataImageData>? {
        return dataSourceDataImage.getAllReferenceImages(docIds, currentUserId)
    }

    /**
     * For example, ids {a, b} are passed with currentUserId to the image delegate's id-set query.
     * A null or empty id set returns null without querying images at all.
     */
    override suspend fun getAllReferenceImages(
        taskId: String,
        currentUserId: String
    ): List<TaskDataImageData>? {
        val docIds = dataSourceConsolidatedTask.getConsolidatedReferenceImageIds(taskId)
        return if(docIds.isNullOrEmpty()) null else {
            // This calls the delegate directly rather than this class's own set overload, which
            // would forward the same way.
            dataSourceDataImage.getAllReferenceImages(docIds, currentUserId)
        }
    }

}
