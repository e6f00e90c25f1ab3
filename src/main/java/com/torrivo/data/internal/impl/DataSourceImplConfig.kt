/*
 * Reads configuration documents from a Couchbase-backed store and returns them from suspend
 * functions. Each method builds a DeQuery through the shared CbHelper, filters it on the
 * document's "type" field plus any extra fields, runs it, and suspends the caller until one of the
 * query callbacks resumes it. When a query reports an error, the method returns null rather than
 * throwing. Single-document methods return the first result or null, and list methods return the
 * whole response list. Most methods also log the error code and message.
 */
package com.torrivo.data.internal.impl

import android.util.Log
import com.torrivo.data.dataSources.definitions.DataSourceConfig
import com.torrivo.data.models.CBConsumableConfiguration
import com.torrivo.data.models.CbCompanyCapabilityConfiguration
import com.torrivo.data.models.CbCompanyConfiguration
import com.torrivo.data.models.CbEquipmentStateConfiguration
import com.torrivo.data.models.CbOperations
import com.torrivo.data_engine.sources.databases.DbQuery.ORDER.DSC
import com.torrivo.data_engine.sources.databases.DbQuery.WHERE.EQUALS
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds only the CbHelper and keeps no mutable state, so each call builds and runs its own
 * independent query.
 */
class DataSourceImplConfig constructor(
    private val cbHelper: CbHelper
) : DataSourceConfig() {

    override suspend fun getCompanyConfiguration(): CbCompanyConfiguration? {
        // suspendCoroutine keeps the caller suspended until a callback calls resume, so if DeQuery
        // invokes neither callback this call never returns.
        return suspendCoroutine {
            DeQuery.from<CbCompanyConfiguration>(cbHelper)
                .where("type", EQUALS, "_gh_company_configuration")
                .limit(1)
                .run(CbCompanyConfiguration::class.java, object : DeQuery.CbQueryCallback<Any?> {
                    override fun onResponse(responseList: List<Any?>) {
                        // firstOrNull gives null for an empty list, so "no matching document" and
                        // "query failed" both reach the caller as null.
                        it.resume(responseList.firstOrNull() as CbCompanyConfiguration?)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        // Resume is called before logging, so the caller gets null whether or not
                        // the log call succeeds.
                        it.resume(null)
                        Log.e(TAG, "Failed to fetch CbCompanyConfiguration. errorCode:$errorCode " +
                                "errorMessage:$errorMessage.")
                    }
                })
        }
    }

    /**
     * The operation argument is matched against the document's "name" field. With limit 1 and no
     * orderBy, if several documents share that name, this query does not decide which one comes
     * back.
     */
    override suspend fun getOperationsConfiguration(operation: String): CbOperations? {
        return suspendCoroutine {
            DeQuery.from<CbOperations>(cbHelper)
                .where("type", EQUALS, "_gh_operations")
                .and("name", EQUALS, operation)
                .limit(1)
                .run(CbOperations::class.java, object : DeQuery.CbQueryCallback<Any?> {
                    override fun onResponse(responseList: List<Any?>) {
                        it.resume(responseList.firstOrNull() as CbOperations?)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        it.resume(null)
                        Log.e(TAG, "Failed to fetch CbOperations for $operation. errorCode:$errorCode " +
                                "errorMessage:$errorMessage.")
                    }
                })
        }
    }

    /**
     * This method has no limit, so every operations document is returned. A successful empty
     * result comes back as an empty list, so null here only means an error.
     */
    override suspend fun getAllOperationsConfiguration(): List<CbOperations>? {
        return suspendCoroutine {
            DeQuery.from<CbOperations>(cbHelper)
                .where("type", EQUALS, "_gh_operations")
                .run(CbOperations::class.java, object : DeQuery.CbQueryCallback<Any?> {
                    override fun onResponse(responseList: List<Any?>) {
                        // The cast to List<CbOperations> is unchecked because of generic erasure.
                        // Elements are not type-checked here, and a wrong element type would only
                        // fail when the caller reads it.
                        it.resume(responseList as List<CbOperations>?)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        it.resume(null)
                        Log.e(TAG, "Failed to fetch all CbOperations. errorCode:$errorCode " +
                                "errorMessage:$errorMessage.")
                    }
                })
        }
    }

    /**
     * The applicationType filter is fixed to "SUPERVISOR". No limit is set, so all matches are
     * fetched, but only the first one is returned.
     */
    override suspend fun getCapabilityConfiguration(): CbCompanyCapabilityConfiguration? {
        return suspendCoroutine {
            DeQuery.from<CbCompanyCapabilityConfiguration>(cbHelper)
                .where("type", EQUALS, "_gh_company_capability_configuration")
                .and("applicationType", EQUALS, "SUPERVISOR")
                .run(CbCompanyCapabilityConfiguration::class.java, object : DeQuery.CbQueryCallback<Any?> {
                    override fun onResponse(responseList: List<Any?>) {
                        it.resume(responseList.firstOrNull() as CbCompanyCapabilityConfiguration?)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        it.resume(null)
                        Log.e(TAG, "Failed to fetch CbCompanyCapabilityConfiguration. errorCode:$errorCode " +
                                "errorMessage:$errorMessage.")
                    }
                })
        }
    }

    /**
     * Returns only the equipment-state configurations whose stateCategory is "AVAILABILITY", as an
     * unchecked list cast in the same way as getAllOperationsConfiguration.
     */
    override suspend fun getEquipmentStateAvailabilityConfigurations(): List<CbEquipmentStateConfiguration>? {
        return suspendCoroutine {
            DeQuery.from<CbEquipmentStateConfiguration>(cbHelper)
                .where("type", EQUALS, "_gh_equipment_state_configuration")
                .where("stateCategory", EQUALS, "AVAILABILITY")
                .run(CbEquipmentStateConfiguration::class.java, object : DeQuery.CbQueryCallback<Any?> {
                    override fun onResponse(responseList: List<Any?>) {
                        it.resume(responseList as List<CbEquipmentStateConfiguration>?)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        it.resume(null)
                        Log.e(TAG, "Failed to fetch CbCompanyConfiguration. errorCode:$errorCode " +
                                "errorMessage:$errorMessage.")
                    }
                })
        }
    }

    /**
     * Sorting on updatedAt descending with limit 1 returns the newest configuration for the
     * operation. For example, if two matching documents have updatedAt 100 and 200, only the one
     * with 200 is returned.
     */
    override suspend fun getConsumablesConfiguration(operation: String): CBConsumableConfiguration? {
        return suspendCoroutine {
            DeQuery.from<CBConsumableConfiguration>(cbHelper)
                .where("type", EQUALS, "_gh_consumable_configuration")
                .and("operation", EQUALS, operation)
                .orderBy("updatedAt", DSC)
                .limit(1)
                .run(CBConsumableConfiguration::class.java, object : DeQuery.CbQueryCallback<Any?> {
                    override fun onResponse(responseList: List<Any?>) {
                        it.resume(responseList.firstOrNull() as CBConsumableConfiguration?)
                    }

                    override fun onError(errorCode: Int, errorMessage: String) {
                        // Unlike the other methods, this error path returns null without logging
                        // anything.
                        it.resume(null)
                    }
                })
        }
    }
}
