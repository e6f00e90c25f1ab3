/*
 * Reads location documents of type "_gh_location" through DeQuery for the location data source.
 * One method reduces them to a map from id to priority. The other returns locations without a
 * deleted value, sorted by name, either once or as a live query registered with LiveQueryManager
 * under mInstanceId. Both pass results to the caller's lambda and send null on error, logging the
 * failure under TAG.
 */
package com.torrivo.data.internal.impl

import android.util.Log
import com.torrivo.data.dataSources.definitions.DataSourceLocation
import com.torrivo.data.internal.LiveQueryManager
import com.torrivo.data.models.CbLocation
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import java.util.Locale

internal class DataSourceImplLocation(private val cbHelper: CbHelper) : DataSourceLocation() {
    override fun getLocationPriorityList(res: (Map<String, String>?) -> Unit) {

        // Both the success and the error path go through this lambda, so a null list and an empty
        // list both reach res as null.
        val resUtil = { list: List<CbLocation>? ->
            if (list.isNullOrEmpty()) {
                res(null)
            } else {
                val map = mutableMapOf<String, String>()
                list.forEach {
                    val id = it._id
                    val priority = it.priority
                    // Entries with a null id or an empty priority are dropped. For example,
                    // {a:"1"} and {b:""} give {"a":"1"}. If every entry is dropped, res gets an
                    // empty map, not null.
                    if ((id != null) && !priority.isNullOrEmpty()) {
                        map[id] = priority
                    }
                }
                res(map)
            }
        }

        // Only the two fields the map needs are selected.
        DeQuery.from<CbLocation>(cbHelper)
            .select("_id", "priority")
            .where("type", DbQuery.WHERE.EQUALS, "_gh_location")
            .run(CbLocation::class.java, object : DeQuery.CbQueryCallback<Any?> {
                override fun onResponse(responseList: List<*>) {
                    @Suppress("UNCHECKED_CAST")
                    resUtil(responseList as List<CbLocation>?)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    resUtil(null)
                    Log.d(
                        TAG,
                        "Failed to fetch CbLocation list. errorCode:$errorCode errorMessage:$errorMessage."
                    )
                }
            })

    }

    override fun getAllLocationsList(runAsLiveQuery: Boolean, res: (List<CbLocation>?) -> Unit) {

        val callback = object : DeQuery.CbQueryCallback<Any?> {
            override fun onResponse(responseList: List<*>) {
                @Suppress("UNCHECKED_CAST")
                val list = (responseList as List<CbLocation>?)!!.sortedBy { it.locationName?.lowercase(Locale.getDefault()) }
                // An empty result is reported as null, which matches how an error is reported.
                if (list.isNotEmpty()) {
                    res(list)
                } else {
                    res(null)
                }
            }


            override fun onError(errorCode: Int, errorMessage: String) {
                res(null)
                Log.e(TAG, "Failed to fetch CbLocation List, errorCode=$errorCode, errorMessage=$errorMessage.")
            }

        }

        // Documents that have a non-null deleted field are left out.
        val query = DeQuery.from<CbLocation>(cbHelper)
            .where("type", DbQuery.WHERE.EQUALS, "_gh_location")
            .and("deleted", DbQuery.WHERE.IS_NULL_OR_MISSING, null)
            .orderBy("locationName", DbQuery.ORDER.ASC)

        // The same callback serves both the one-shot run and the live run.
        if (runAsLiveQuery) {
            LiveQueryManager.runAsLiveQueryAndClearOnDestroy(query, CbLocation::class.java, mInstanceId, callback)
        } else {
            query.run(CbLocation::class.java, callback)
        }
    }
}
