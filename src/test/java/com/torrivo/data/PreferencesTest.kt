package com.torrivo.data

import android.app.Application
import android.content.SharedPreferences
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.models.ShiftDetails
import com.torrivo.data.models.remote.RemoteCompany
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The preferences the company-code and login jobs keep, through RepoPreferences in the store that
 * DataInitializer gives it at start-up.
 */
@RunWith(AppStartRunner::class)
class PreferencesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun remoteCompanyAndShiftDetailsRoundTripAndLastSyncIsSignalled() {
        val company = RemoteCompany("Acme Mining", "ACME", "http://h", "ws://h", "acme", "user", "s3cret")
        val shift = ShiftDetails("A", "2024-05-01T06:00:00.000Z", "2024-05-01T18:00:00.000Z", "2024-05-01", "17:00")
        RepoPreferences().run {
            saveRemoteCompany(company)
            saveShiftDetails(shift)
        }
        // Read back by another instance, as each screen makes its own.
        assertEquals(company, RepoPreferences().getRemoteCompany())
        assertEquals(shift, RepoPreferences().getShiftDetails())

        // The last sync time reaches listeners registered through the repository (the home screen's label).
        val changed = mutableListOf<String?>()
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> changed.add(key) }
        RepoPreferences().attachSharedPreferenceListener(app, listener)
        DatabaseManager.saveLastSuccessfulSyncTime()
        // Checked at once, with no looper run: the listener has been called by the time the save
        // returns, and for that one key only.
        assertEquals(listOf(Constants.SP_KEY_LAST_SYNC_TIME), changed)
        // Only above zero, as the time is taken from the clock.
        assertEquals(true, RepoPreferences().getLastSyncTime()?.let { it > 0 })
    }
}
