/*
 * Gives user lookups and profile-picture storage by forwarding to a DataSourceImplUser over
 * DatabaseManager.cbHelper, made on the first call. Lookups by name or id and the full list are
 * suspend functions. Picture reads, writes and deletes, and getAllUsers, deliver their results
 * through callbacks.
 */
package com.torrivo.data.dataSources.repos

import android.graphics.Bitmap
import com.torrivo.data.DatabaseManager
import com.torrivo.data.dataSources.definitions.DataSourceUser
import com.torrivo.data.internal.impl.DataSourceImplUser
import com.torrivo.data.models.CbUser

class RepoUser: DataSourceUser() {

    private val mDataSourceUser : DataSourceUser by lazy {
        DataSourceImplUser(DatabaseManager.cbHelper)
    }

    override suspend fun getUserByUserName(username: String): CbUser? {
        return mDataSourceUser.getUserByUserName(username)
    }

    override suspend fun getUserByUserById(userId: String): CbUser? {
        return mDataSourceUser.getUserByUserById(userId)
    }

    /**
     * The picture arrives as raw bytes, or null, through res rather than as a return value.
     */
    override fun getUserProfilePicture(userId: String, res: (ByteArray?) -> Unit) {
        mDataSourceUser.getUserProfilePicture(userId, res)
    }

    /**
     * The Bitmap is handed on unchanged; the outcome arrives through res as a Boolean.
     */
    override fun saveUserProfilePicture(userId: String, bitmap: Bitmap, res: (Boolean) -> Unit) {
        mDataSourceUser.saveUserProfilePicture(userId, bitmap, res)
    }

    override fun deleteProfilePicture(userId: String, res: (Boolean) -> Unit) {
        mDataSourceUser.deleteProfilePicture(userId, res)
    }

    override suspend fun getAllUsersList(): List<CbUser>? {
        return mDataSourceUser.getAllUsersList()
    }

    /**
     * runAsLiveQuery is only forwarded; how often res is called depends on the delegate.
     */
    override fun getAllUsers(runAsLiveQuery: Boolean, res: (List<CbUser>?) -> Unit) {
        return mDataSourceUser.getAllUsers(runAsLiveQuery, res)
    }
}
