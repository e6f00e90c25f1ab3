/*
 * Logs the user out by marking the stored session as ended, then clearing preferences while
 * keeping the remote company and last sync time.
 */
package com.torrivo.shifter.features.profile.exit

import android.app.Application
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.base.BaseViewModel
import kotlinx.coroutines.launch

class ExitViewModel(context: Application) : BaseViewModel(context) {

  /**
   * Performs complete logout process
   */
  fun performLogout(onFinished: () -> Unit) {
    ioScope.launch {
      // The session id is read before the preferences are cleared, because clearing first would
      // lose it.
      endSession(repoPreferences.getUserSessionId())
      clearPreferences()
      onFinished()
    }
  }
  /**
   * Ends current user session by updating status and logout time
   */
  private suspend fun endSession(sessionId: String?) {
    // A null or empty id, or a session the repository cannot find, leaves nothing to save.
    if (sessionId.isNullOrEmpty()) return

    repoSession.getUserSession(sessionId)?.apply {
      status = "LOGOUT"
      logoutTime = getCurrentDateInServerFormat()
      updatedAt=getCurrentDateInServerFormat()
    }?.let { session -> repoSession.saveUserSession(session) }
  }

  /**
   * Clears stored preferences while maintaining company data
   */
  private fun clearPreferences() {
    val companyName = repoPreferences.getRemoteCompany()
    val lastSyncTime = repoPreferences.getLastSyncTime()
    repoPreferences.clearAllPreferences()
    // The last sync time and the initial-sync flag are restored only when a company was stored.
    companyName?.let {
      repoPreferences.saveRemoteCompany(it)
      lastSyncTime?.let { repoPreferences.saveLastSyncTime(it) }
      repoPreferences.saveIsInitialSyncSuccess(true)
    }
  }
}
