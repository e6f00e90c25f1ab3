/*
 * Reads and writes user documents and a profile-picture attachment on them through DeQuery calls
 * built on the injected CbHelper. Single-user lookups and the plain user list wrap DeQuery's
 * callbacks in suspendCoroutine so callers get a suspending return value, while the picture
 * methods and getAllUsers report through caller-supplied lambdas. Each onError handler reports
 * null or false instead of throwing. User queries match on type "_gh_user", and both list queries
 * also require "deleted" to be null or missing. getAllUsers can hand its query to LiveQueryManager
 * with mInstanceId instead of running it once.
 */
package com.torrivo.data.internal.impl

import android.graphics.Bitmap
import android.util.Log
import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.data.dataSources.definitions.DataSourceUser
import com.torrivo.data.internal.LiveQueryManager
import com.torrivo.data.models.CbUser
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DataSourceImplUser(private val cbHelper: CbHelper) : DataSourceUser() {

    companion object {
        /**
         * The same attachment name is used by get, save and delete, so all three act on one
         * attachment of the user document.
         */
        private const val ATTACHMENT_NAME = "userProfilePic"
    }

    /**
     * The query filters on type and username with limit 1, so if several documents share a
     * username only the first one returned is used. An empty result resumes with null.
     */
    override suspend fun getUserByUserName(username: String): CbUser? = suspendCoroutine { c ->

        DeQuery.from<CbUser>(cbHelper)
            .where("type", DbQuery.WHERE.EQUALS, "_gh_user")
            .and("username", DbQuery.WHERE.EQUALS, username)
            .limit(1)
            .run(CbUser::class.java, object : DeQuery.CbQueryCallback<CbUser> {
                override fun onResponse(responseList: List<CbUser>) {
                    c.resume(responseList.firstOrNull())
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    // Resuming with null on error lets the suspended caller continue with a null
                    // result instead of waiting forever.
                    c.resume(null)
                    Log.d(TAG, "Failed to fetch CbUser for $username. errorCode:$errorCode errorMessage:$errorMessage")
                }
            })
    }

    /**
     * Fetches the document directly by id rather than through a where query. onResponseId is left
     * empty because only a full model can resume the coroutine.
     */
    override suspend fun getUserByUserById(userId: String): CbUser? = suspendCoroutine { resCallback ->
        DeQuery.from<CbUser>(cbHelper).get(CbUser::class.java, userId, object : DeQuery.CbModelCallback<CbUser> {
            override fun onResponse(model: CbUser) {
                resCallback.resume(model)
            }

            override fun onResponseId(id: String) {}

            override fun onError(errorCode: Int, errorMessage: String) {
                resCallback.resume(null)
                Log.d(TAG, "Failed to fetch CbUser for $userId. errorCode:$errorCode errorMessage:$errorMessage")
            }
        })
    }

    override fun getUserProfilePicture(userId: String, res: (ByteArray?) -> Unit) {
        DeQuery.from<CbUser>(cbHelper)
            .getAttachment(CbUser::class.java, userId, ATTACHMENT_NAME, object : DeQuery.CbModelCallback<CbUser> {
                override fun onResponse(model: CbUser) {}

                // Only the first blob is used. An empty list is treated like a failure, so res
                // gets null and an error is logged.
                override fun onAttachmentReceived(byteArray: List<CbBlob>) {
                    with(byteArray.firstOrNull()) {
                        if (this != null) {
                            res(data)
                        } else {
                            res(null)
                            Log.e(TAG, "Failed to fetch Profile Picture for $userId.")
                        }
                    }
                }

                override fun onResponseId(id: String) {}

                override fun onError(errorCode: Int, errorMessage: String) {
                    res(null)
                    Log.e(TAG, "Failed to fetch Profile Picture for $userId; errorCode $errorCode, errorMessage $errorMessage")
                }
            })
    }

    override fun saveUserProfilePicture(userId: String, bitmap: Bitmap, res: (Boolean) -> Unit) {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value has no effect. The whole encoded image is buffered
        // in memory and then wrapped in an input stream for saveAttachment.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream)
        val bitmapImageBytes = stream.toByteArray()
        val bis = ByteArrayInputStream(bitmapImageBytes)
        DeQuery.from<CbUser>(cbHelper)
            .saveAttachment(CbUser::class.java, userId, ATTACHMENT_NAME, "image/png", bis, object : DeQuery.CbModelCallback<CbUser> {
                // Both onResponse and onResponseId count as success, so res gets true whichever
                // one the helper calls.
                override fun onResponse(model: CbUser) {
                    res(true)
                }

                override fun onResponseId(id: String) {
                    res(true)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    res(false)
                    Log.e(TAG, "Failed to save Profile Picture for $userId; errorCode $errorCode, errorMessage $errorMessage")
                }
            })
    }

    /**
     * Uses the same success rule as saving: either response callback gives true. Errors give false
     * without logging.
     */
    override fun deleteProfilePicture(userId: String, res: (Boolean) -> Unit) {
        DeQuery.from<CbUser>(cbHelper)
            .deleteAttachment(CbUser::class.java, userId, ATTACHMENT_NAME, object : DeQuery.CbModelCallback<CbUser> {
                override fun onResponse(model: CbUser) {
                    res(true)
                }

                override fun onResponseId(id: String) {
                    res(true)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    res(false)
                }
            })
    }

    /**
     * Unlike getAllUsers, this returns an empty result as an empty list rather than null, and it
     * applies no ordering.
     */
    override suspend fun getAllUsersList(): List<CbUser>? = suspendCoroutine { resCallback ->
        DeQuery.from<CbUser>(cbHelper)
            .where("type", DbQuery.WHERE.EQUALS, "_gh_user")
            .and("deleted", DbQuery.WHERE.IS_NULL_OR_MISSING, null)
            .run(CbUser::class.java, object : DeQuery.CbQueryCallback<CbUser> {
                override fun onResponse(responseList: List<CbUser>) {
                    resCallback.resume(responseList)
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    Log.d(TAG, "Failed to fetch all CbUsers list. errorCode:$errorCode errorMessage:$errorMessage.")
                    resCallback.resume(null)
                }
            })
    }

    override fun getAllUsers(runAsLiveQuery: Boolean, res: (List<CbUser>?) -> Unit) {
        val cbListener = object : DeQuery.CbQueryCallback<CbUser> {
            override fun onResponse(responseList: List<CbUser>) {
                // An empty result is turned into null, so a caller of res cannot tell "no users"
                // apart from a query error.
                if (responseList.isNotEmpty())
                    res(responseList)
                else
                    res(null)
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                res(null)
            }
        }

        // The query orders results by firstName ascending and is then either registered or run
        // once, depending on runAsLiveQuery.
        val usersQuery = DeQuery.from<CbUser>(cbHelper)
            .where("type", DbQuery.WHERE.EQUALS, "_gh_user")
            .and("deleted", DbQuery.WHERE.IS_NULL_OR_MISSING, null)
            .orderBy("firstName", DbQuery.ORDER.ASC)
        if (runAsLiveQuery) {
            // The query and listener go to LiveQueryManager together with mInstanceId. The else
            // branch instead runs the query a single time.
            LiveQueryManager.runAsLiveQueryAndClearOnDestroy(usersQuery, CbUser::class.java, mInstanceId, cbListener)
        } else
            usersQuery.run(CbUser::class.java, cbListener)
    }

}
