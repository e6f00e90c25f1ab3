package com.torrivo.data.internal

import com.torrivo.couchbasecoremodels.CbModel
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery

/**
 * Keeps the live queries of each data source instance, so that the instance can stop all of them
 * at once when its owner goes away (DataSourceBase.onCleared).
 */
object LiveQueryManager {

    /**
     * Live queries per data source instance id.
     */
    private val mLiveQueries = mutableMapOf<String, MutableList<DeQuery<*>>>()

    /**
     * Runs the query live, delivering every change to callback, until clearLiveQueriesOf(instanceId).
     */
    fun <T : CbModel> runAsLiveQueryAndClearOnDestroy(
        query: DeQuery<T>,
        clazz: Class<T>,
        instanceId: String,
        callback: DeQuery.CbQueryCallback<in T>
    ) {
        // Registered before the query starts, so a later clearLiveQueriesOf reaches it.
        synchronized(mLiveQueries) { mLiveQueries.getOrPut(instanceId) { mutableListOf() }.add(query) }
        query.runAsLiveQuery(clazz, callback)
    }

    /**
     * Detaches the listeners of every live query registered under instanceId.
     */
    fun clearLiveQueriesOf(instanceId: String) {
        // Removed under the lock, detached outside it; an unknown id does nothing.
        synchronized(mLiveQueries) { mLiveQueries.remove(instanceId) }?.forEach { it.removeListener() }
    }
}
