/*
 * Saves a CbLog through DeQuery after stamping it with the app and user session ids held in
 * preferences. saveLog calls attachSessions first, then suspends until the save callback resumes
 * it with the stored model or with null.
 */
package com.torrivo.data.internal.impl

import com.torrivo.data.dataSources.definitions.DataSourceLog
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.models.CbBaseSingleSessionModel
import com.torrivo.data.models.CbLog
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Implementation of DataSourceLog
 */
class DataSourceImplLog(private val cbHelper: CbHelper) : DataSourceLog() {

    /**
     * Created on the first saveLog call, so no preferences repository exists until a log is saved.
     */
    private val repoPreferences: DataSourceSharedPreference by lazy { RepoPreferences() }

    override suspend fun saveLog(log: CbLog): CbLog? {

        (log as CbBaseSingleSessionModel).attachSessions()
        return suspendCoroutine { continuation ->
            DeQuery.from<CbLog>(cbHelper).save(
                CbLog::class.java,
                log,
                object : DeQuery.CbModelCallback<CbLog> {
                    override fun onError(errorCode: Int, errorMessage: String) {
                        // Errors are reported only as a null result, and the error code and
                        // message are dropped.
                        continuation.resume(null)
                    }

                    override fun onResponse(model: CbLog) {
                        continuation.resume(model)
                    }

                    override fun onResponseId(id: String) {
                        // The id is not needed here
                    }
                }
            )
        }
    }

    /**
     * Each session field is overwritten only when preferences hold an id, so a null id leaves any
     * value already on the model in place.
     */
    private fun CbBaseSingleSessionModel.attachSessions() {
        repoPreferences.getAppSessionId()?.let { appSession = it }
        repoPreferences.getUserSessionId()?.let { userSession = it }
    }
}
