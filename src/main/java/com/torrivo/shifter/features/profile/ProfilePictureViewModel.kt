package com.torrivo.shifter.features.profile

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import com.torrivo.shifter.common.base.BaseViewModel

class ProfilePictureViewModel(app: Application) : BaseViewModel(app) {

    val obsProfilePicture = MutableLiveData<Bitmap?>()

    init {
        getProfilePicture()
    }

    /**
     * Fetches the current user's profile picture from the user repository and updates the LiveData.
     */
    private fun getProfilePicture() {
        // With no current user id, nothing is fetched and the LiveData keeps its initial value.
        val userId = repoPreferences.getCurrentUserId()
        userId?.let {
            // The callback may arrive off the main thread, hence postValue; a null or undecodable
            // byte array posts null, which clears the picture.
            repoUser.getUserProfilePicture(userId = it) { byteArray ->
                obsProfilePicture.postValue(
                    byteArray?.let { bytes -> BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
                )
            }
        }
    }

    /**
     * Saves the user's profile picture and updates the LiveData.
     * @param bitmap The new profile picture.
     */
    fun updateProfilePicture(bitmap: Bitmap) {
        val userId = repoPreferences.getCurrentUserId()
        userId?.let {
            // The passed bitmap is posted whatever result the save reports, so the view shows it
            // even if the save failed.
            repoUser.saveUserProfilePicture(userId = it, bitmap = bitmap) { _ ->
                obsProfilePicture.postValue(bitmap)
            }
        }
    }

    /**
     * Posts null after the delete callback, whatever its result; does nothing without a current
     * user id.
     */
    fun removeProfilePicture() {
        val userId = repoPreferences.getCurrentUserId()
        userId?.let {
            repoUser.deleteProfilePicture(userId) { _ ->
                obsProfilePicture.postValue(null)
            }
        }
    }

}
