package com.torrivo.data_engine.sources.databases

import com.torrivo.couchbasecoremodels.DbModel
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import java.io.InputStream

interface DbQuery<T : DbModel> {

    /**
     * Chooses what a query returns: only document ids, whole documents, or selected properties.
     */
    enum class SELECT {
        ID, ALL, PROPERTIES
    }

    enum class WHERE {
        EQUALS,
        NOT_EQUALS,
        LESS_THAN,
        LESS_THAN_OR_EQUALS,
        GREATER_THAN,
        GREATER_THAN_OR_EQUALS,
        FULL_TEXT_SEARCH,
        LIKE,
        IN,
        BETWEEN,
        //region SYSTEMIC
        IS_NULL_OR_MISSING,
        //endregion SYSTEMIC
        CONTAINS
    }

    enum class ORDER {
        ASC,
        /**
         * Descending order is spelled DSC here, and UNDEFINED leaves the result order unspecified.
         */
        DSC,
        UNDEFINED
    }

    //region SYSTEMIC
    interface BatchInsertCallback {
        /**
         * Reports how many models of one batch were inserted and how many failed, so partial
         * success is possible.
         */
        fun onInsertSuccessful(successfulInsertCount: Int, failedInsertCount: Int)
        /**
         * Called when the batch as a whole could not be inserted; the reason may be null.
         */
        fun onInsertFailed(errorCode: Int, reason: String?)
    }
    //endregion SYSTEMIC

    //region FUNCTIONAL
    /**
     * Used to retrieve documents from the database.
     */
    fun run(classType: Class<T>, callback: DeQuery.CbQueryCallback<in T>)

    /**
     * Used to retrieve documents from the database. This is a live query and will return the list of models
     * continusly when ever the database updates
     */
    fun runAsLiveQuery(classType: Class<T>, callback: DeQuery.CbQueryCallback<in T>)
    /**
     * Used to save / insert documents into the database
     */
    fun save(classType: Class<T>, model: T, callback: DeQuery.CbModelCallback< in T>)

    /**
     * Used to get a single document which has a known document id
     */
    fun get(classType: Class<T>,id: String, callback: DeQuery.CbModelCallback< in T>)

    /**
     * Used to update a known document with a known Id
     */
    fun update(classType: Class<T>, id: String, model: T, callback: DeQuery.CbModelCallback< in T>)

    /**
     * Unlike the other operations this answers synchronously and takes no class type, only the
     * document id.
     */
    fun exists(id: String?): Boolean

    /**
     * Deletes a given document
     */
    fun delete(classType: Class<T>, id: String?, callback: DeQuery.CbModelCallback< in T>)

    /**
     * Saves attachment to a database document
     */
    fun saveAttachment(classType: Class<T>, modelId: String, attachmentName: String, mimeType: String, attachmentData: InputStream, callback: DeQuery.CbModelCallback< in T>)

    /**
     * Update an attachment which is already a part of the document
     */
    fun updateAttachment(classType: Class<T>, modelId: String, attachmentName: String, attachmentData: InputStream, callback: DeQuery.CbModelCallback< in T>)

    /**
     * Gets an attachment of the given document
     */
    fun getAttachment(classType: Class<T>, modelId: String, attachmentName: String, callback: DeQuery.CbModelCallback< in T>)

    /**
     * Delete an attchment associated with the given document
     */
    fun deleteAttachment(classType: Class<T>, modelId: String, attachmentName: String, callback: DeQuery.CbModelCallback<in T>)
    
    /**
     * Inserts every model in the array and reports the outcome through one callback rather than
     * per model.
     */
    fun batchInsert(models: Array<T>, callback: BatchInsertCallback)
    //endregion FUNCTIONAL

    companion object {
        // Prefix meant to be placed before log messages from database queries.
        const val TAG = "DE_DbQuery : "
    }
}
