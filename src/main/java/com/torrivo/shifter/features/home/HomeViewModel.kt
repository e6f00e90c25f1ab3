/*
 * Exposes the signed-in user's profile picture as a Bitmap LiveData. It is loaded once, when the
 * view model is created.
 */
package com.torrivo.shifter.features.home

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torrivo.shifter.common.base.BaseViewModel
import kotlinx.coroutines.launch

class HomeViewModel(context: Application) : BaseViewModel(context) {
  private val _obsProfilePicture = MutableLiveData<Bitmap>()
  val obsProfilePicture: LiveData<Bitmap> = _obsProfilePicture

  init {
    getProfilePicture()
  }

  private fun getProfilePicture() {
    // Without a stored user id nothing is requested, and obsProfilePicture keeps no value.
    repoPreferences.getCurrentUserId()?.let { userId ->
      ioScope.launch {
        repoUser.getUserProfilePicture(userId) { picture ->
          picture?.let {
            val bitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
            // postValue is used because the repository callback runs inside the IO scope, off the
            // main thread.
            _obsProfilePicture.postValue(bitmap)
          }
        }
      }
    }
  }
}
