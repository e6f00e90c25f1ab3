/*
 * Declares user queries and profile-picture storage. Users come from suspend calls or a callback
 * list. Picture save, read and delete all report through callbacks: save and delete pass a
 * completion flag, and read passes bytes or null.
 */
package com.torrivo.data.dataSources.definitions

import android.graphics.Bitmap
import com.torrivo.data.models.CbUser

abstract class DataSourceUser : DataSourceBase() {

    abstract fun getAllUsers(runAsLiveQuery: Boolean, res: (List<CbUser>?) -> Unit)

    /**
     * The suspend form of the user list, with no live option.
     */
    abstract suspend fun getAllUsersList(): List<CbUser>?

    abstract suspend fun getUserByUserName(username: String): CbUser?

    abstract suspend fun getUserByUserById(userId: String): CbUser?

    abstract fun saveUserProfilePicture(userId: String, bitmap: Bitmap, res:(completed: Boolean) -> Unit)

    /**
     * The bytes passed to res may be null.
     */
    abstract fun getUserProfilePicture(userId: String, res: (bytes: ByteArray?) -> Unit)

    abstract fun deleteProfilePicture(userId: String, res:(completed: Boolean) -> Unit)

}
