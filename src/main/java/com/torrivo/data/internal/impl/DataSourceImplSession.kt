/*
 * Wraps callback-based Couchbase saves and lookups for devices, user sessions and app sessions as
 * suspend functions. Each method builds a DeQuery on the shared cbHelper, suspends with
 * suspendCoroutine and resumes from the callback. Saves turn onResponse into true and onError into
 * false. Lookups filter on a type value and an id field, take at most one row, and return it cast
 * to the model, or null on an empty result or error.
 */
package com.torrivo.data.internal.impl

import android.util.Log
import com.torrivo.data.dataSources.definitions.DataSourceSession
import com.torrivo.data.models.CbAppSession
import com.torrivo.data.models.CbDevice
import com.torrivo.data.models.CbUserSession
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Keeps no state of its own beyond cbHelper, so every call starts an independent query.
 */
class DataSourceImplSession(private val cbHelper: CbHelper) : DataSourceSession() {

    /**
     * save method to save device information inside couchbase
     * @return true - device saved, false - device could not be saved
     */
    override suspend fun saveDevice(device: CbDevice): Boolean {

        // A suspendCoroutine continuation may be resumed only once, so the save relies on DeQuery
        // calling onResponse or onError, not both and not twice.
        return suspendCoroutine { continuation ->

            DeQuery.from<CbDevice>(cbHelper).save(CbDevice::class.java, device, object : DeQuery.CbModelCallback<CbDevice> {
                override fun onResponse(model: CbDevice) {
                    continuation.resume(true)
                }

                // Left empty, so this callback does not resume the coroutine; only onResponse or
                // onError ends the suspension.
                override fun onResponseId(id: String) {

                }

                // Resumes before logging, so the caller gets false even though the log line is
                // written afterwards.
                override fun onError(errorCode: Int, errorMessage: String) {
                    continuation.resume(false)
                    Log.e(TAG, "Failed to save CbDevice : " + device + ". errorCode:" + errorCode + " errorMessage:" + errorMessage + ".")
                }
            })
        }
    }

    /**
     * @return CbDevice record, or null if none was found or the query failed
     */
    override suspend fun getDevice(deicedId: String): CbDevice? {

         // Matches documents whose type is _gh_device and whose deviceId equals the argument;
         // limit(1) keeps only the first match if several share the id.
         return suspendCoroutine { continuation ->
            DeQuery.from<CbDevice>(cbHelper).where("type", DbQuery.WHERE.EQUALS, "_gh_device").and("deviceId", DbQuery.WHERE.EQUALS, deicedId).limit(1).run(CbDevice::class.java, object : DeQuery.CbQueryCallback<Any?> {
                override fun onResponse(responseList: List<Any?>) {
                    // An empty list gives firstOrNull() null, so a missing device returns null. A
                    // first element of another non-null type would fail this cast with a
                    // ClassCastException.
                    continuation.resume((responseList.firstOrNull()) as CbDevice?)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    // A query error also returns null, so callers cannot tell a failed lookup from
                    // a missing device.
                    continuation.resume(null)
                    Log.d(TAG, "Failed to fetch CbDevice for $deicedId. errorCode:" + errorCode + " errorMessage:" + errorMessage + ".")
                }
            })
        }
    }

    /**
     * saveUserSession method to save User Session
     * @return boolean
     * true - User Session detail saved
     * false - Failed to save UserSession
     */
    override suspend fun saveUserSession(cbUserSession: CbUserSession): Boolean {

        // Same flow as saveDevice: true only when onResponse fires, false on onError.
        return suspendCoroutine { continuation ->

            DeQuery.from<CbUserSession>(cbHelper).save(CbUserSession::class.java, cbUserSession, object : DeQuery.CbModelCallback<CbUserSession> {
                override fun onResponse(model: CbUserSession) {
                    continuation.resume(true)
                }

                override fun onResponseId(id: String) {

                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    continuation.resume(false)
                    Log.e(TAG, "Failed to save CbUserSession : " + cbUserSession + ". errorCode:" + errorCode + " errorMessage:" + errorMessage + ".")
                }
            })
        }
    }

    /**
     * @return CbUserSession record, or null if none was found or the query failed
     */
    override suspend fun getUserSession(sessionId: String): CbUserSession? {

        // Filters on _id rather than a model field, with type _gh_session_history, so sessionId
        // must be the stored document id.
        return suspendCoroutine { continuation ->

            DeQuery.from<CbUserSession>(cbHelper).where("type", DbQuery.WHERE.EQUALS, "_gh_session_history").and("_id", DbQuery.WHERE.EQUALS, sessionId).limit(1).run(CbUserSession::class.java, object : DeQuery.CbQueryCallback<Any?> {
                override fun onResponse(responseList: List<Any?>) {
                    // Returns null for an empty result; otherwise the first row must be a
                    // CbUserSession for the cast to succeed.
                    continuation.resume((responseList.firstOrNull() as CbUserSession?))
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    continuation.resume(null)
                    Log.d(TAG, "Failed to fetch CbUserSession for $sessionId. errorCode:" + errorCode + " errorMessage:" + errorMessage + ".")
                }
            })
        }

    }

    /**
     * saveAppSession method to save App Session
     * @return boolean
     * true - App Session detail saved
     * false - Failed to save AppSession
     */
    override suspend fun saveAppSession(cbAppSession: CbAppSession): Boolean {

        // Mirrors the other saves: the continuation resumes from onResponse with true or from
        // onError with false.
        return suspendCoroutine { continuation ->

            DeQuery.from<CbAppSession>(cbHelper).save(CbAppSession::class.java, cbAppSession, object : DeQuery.CbModelCallback<CbAppSession> {
                override fun onResponse(model: CbAppSession) {
                    continuation.resume(true)
                }

                override fun onResponseId(id: String) {

                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    continuation.resume(false)
                    Log.e(TAG, "Failed to save CbAppSession for $cbAppSession. errorCode:" + errorCode + " errorMessage:" + errorMessage + ".")
                }
            })
        }
    }

    /**
     * @return CbAppSession record, or null if none was found or the query failed
     */
    override suspend fun getAppSession(sessionId: String): CbAppSession? {

        // Looks up by document _id with type _gh_app_session, returning at most one record.
        return suspendCoroutine { continuation ->

            DeQuery.from<CbAppSession>(cbHelper).where("type", DbQuery.WHERE.EQUALS, "_gh_app_session").and("_id", DbQuery.WHERE.EQUALS, sessionId).limit(1).run(CbAppSession::class.java, object : DeQuery.CbQueryCallback<Any?> {
                override fun onResponse(responseList: List<Any?>) {
                    continuation.resume((responseList.firstOrNull() as CbAppSession?))
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    // Unlike the two lookups above, which log failures at debug level, this
                    // failure is logged at error level. The caller still receives null.
                    continuation.resume(null)
                    Log.e(TAG, "Failed to fetch CbAppSession for $sessionId. errorCode:" + errorCode + " errorMessage:" + errorMessage + ".")
                }
            })
        }
    }

}
