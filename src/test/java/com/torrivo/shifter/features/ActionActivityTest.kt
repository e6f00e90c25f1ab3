/*
 * Each test starts a ShiftOnServer over a temporary folder and gives the device the id device-1.
 * It then saves a logged-in user session, session1, and records in the preferences that the
 * initial sync succeeded and which session is current, so ActionActivity opens for a logged-in
 * user. open keeps each activity's controller, so that stop can close the activity before the
 * server stops and tests can send the screen to the background and back. Work that ends on other
 * threads is waited for through shift.runMainLooperUntil and shift.await, while idle runs only
 * what the main looper already holds.
 */
package com.torrivo.shifter.features

import android.app.AlarmManager
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.messaging.RemoteMessage
import com.torrivo.data.dataSources.repos.RepoConfig
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.dataSources.repos.RepoSession
import com.torrivo.data.models.CbDevice
import com.torrivo.data.models.CbUserSession
import com.torrivo.data.models.ForceLogoutDef
import com.torrivo.data.AppStartRunner
import com.torrivo.shifter.GHFirebaseMessagingService
import com.torrivo.shifter.R
import com.torrivo.shifter.common.handlers.AutoLogoutReceiver
import com.torrivo.shifter.common.handlers.ForegroundBackgroundListener
import com.torrivo.shifter.features.additionalForms.list.AdditionalFormsListFragment
import com.torrivo.shifter.features.crashRecovery.CrashRecoveryHandler
import com.torrivo.shifter.features.home.HomeFragment
import com.torrivo.shifter.features.home.HomeViewModel
import com.torrivo.shifter.features.init.login.LoginActivity
import com.torrivo.shifter.features.profile.ProfilePictureViewModel
import com.torrivo.shifter.features.pushNotification.PushNotificationLocal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.concurrent.thread

/**
 * The main screen of a logged-in supervisor and what runs beside it: home's tabs and logout, the sync that
 * keeps the shift's data, the auto-logout alarm, the crash screen, push messages, the app-session record and
 * the profile picture.
 */
@RunWith(AppStartRunner::class)
class ActionActivityTest {

    /**
     * The server's files live here, which is why a pushed document can be checked as
     * acme/device-9.json.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var shift: ShiftOnServer
    private val prefs = RepoPreferences()

    @Before
    fun start() {
        shift = ShiftOnServer(folder.root).apply { start() }
        // The device id the device record is saved under; appSessionsRecordForegroundAndBackground
        // waits for device-1.
        Settings.Secure.putString(shift.app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        shift.await { RepoSession().saveUserSession(CbUserSession(status = CbUserSession.STATUS_LOGIN).apply { _id = "session1" }) }
        prefs.saveIsInitialSyncSuccess(true)
        // Must match the _id saved above, because the logout test reads session1 back.
        prefs.saveUserSessionId("session1")
    }

    /**
     * One controller for each activity opened by open.
     */
    private val opened = mutableListOf<ActivityController<ActionActivity>>()

    /**
     * The activities are destroyed before the server is stopped.
     */
    @After
    fun stop() {
        // Closed as a device closes them, so nothing of theirs (a preference listener) outlives the test.
        opened.forEach { it.pause().stop().destroy() }
        shift.stop()
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and fragments
     * exist on return.
     */
    private fun open(): ActionActivity = Robolectric.buildActivity(ActionActivity::class.java).setup().also { opened += it }.get()

    @Test
    fun homeSwitchesTabsAndLogsOut() {
        val activity = open()
        activity.findViewById<View>(R.id.ivAdditionalForms).performClick()
        // Runs the navigation that the click posted.
        idle()
        // The NavHost's primary navigation fragment is its current destination.
        val home = host(activity).childFragmentManager.primaryNavigationFragment as HomeFragment
        assertTrue(home.childFragmentManager.findFragmentById(R.id.fcvHome) is AdditionalFormsListFragment)

        activity.findViewById<View>(R.id.ivLogout).performClick()
        idle()
        // The latest dialog is the one the logout click opened; btnPrimary confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPrimary).performClick()
        // Logout ends off the main thread, so this waits until a start is queued;
        // nextStartedActivity then takes it.
        shift.runMainLooperUntil { shadowOf(shift.app).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(shift.app).nextStartedActivity.component?.className)
        assertEquals("LOGOUT", shift.await { RepoSession().getUserSession("session1") }?.status)
        assertNull(prefs.getCurrentUserId())
        // The company stays, so the next start opens the login screen.
        assertEquals("acme", prefs.getRemoteCompany()?.bucket)
        assertTrue(prefs.getIsInitialSyncSuccess())
    }

    @Test
    fun mainScreenKeepsTheShiftInSyncAndShowsTheLastSync() {
        val activity = open()
        // First the sync must record its time, then the label must show it.
        shift.runMainLooperUntil { prefs.getLastSyncTime() != null }
        shift.runMainLooperUntil { activity.findViewById<TextView>(R.id.tvLastSync).text.isNotEmpty() }
        // Pulled while running: a document the server gets later.
        shift.document("op-drill", """"type":"_gh_operations","name":"Drilling"""")
        // Each check runs a full await, so the wait ends once the pulled document can be read
        // locally.
        shift.runMainLooperUntil { shift.await { RepoConfig().getOperationsConfiguration("Drilling") } != null }
        // Pushed while running: a document saved here.
        shift.await { RepoSession().saveDevice(CbDevice(deviceId = "device-9").apply { _id = "device-9" }) }
        // The push shows up as the document's file in the server's folder.
        shift.runMainLooperUntil { File(folder.root, "acme/device-9.json").exists() }
    }

    @Test
    fun autoLogoutAlarmLeadsToTheExitScreen() {
        // Auto-logout is switched on and the shift gets a logout time still ahead, so opening the
        // activity schedules the alarm.
        prefs.saveCompanyConfiguration(prefs.getCompanyConfiguration()!!.copy(forceLogout = ForceLogoutDef(autoLogout = true)))
        prefs.saveShiftDetails(prefs.getShiftDetails()!!.apply { autoLogoutTime = "2030-01-01T10:00:00.000Z" })
        val activity = open()
        // The !! fails the test if no alarm was scheduled.
        val alarm = shadowOf(shift.app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(AutoLogoutReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)
        // One that comes while the user is on the device's home screen shows when the app is back.
        opened.single().pause().stop().saveInstanceState(Bundle())
        // Called directly, as the alarm would call it.
        AutoLogoutReceiver().onReceive(shift.app, Intent())
        idle()
        opened.single().restart().resume()
        idle()
        assertEquals(R.id.exitFragment, host(activity).navController.currentDestination?.id)
    }

    @Test
    fun aCrashOpensTheCrashScreenOnTheNextStart() {
        // The app's own handler, installed at start, records what no one caught.
        thread { error("boom") }.join()
        assertTrue(CrashRecoveryHandler(shift.app).hadAppCrashed())
        val activity = open()
        assertEquals(R.id.crashInfoFragment, host(activity).navController.currentDestination?.id)
        activity.findViewById<View>(R.id.btnLogout).performClick()
        idle()
        assertEquals(R.id.exitFragment, host(activity).navController.currentDestination?.id)
        // The crash record is cleared after leaving the crash screen, but not at once, so this
        // waits for it.
        shift.runMainLooperUntil { !CrashRecoveryHandler(shift.app).hadAppCrashed() }
    }

    @Test
    fun pushMessagesAreShown() {
        // One that came while the app was in the background shows at the next start, once.
        PushNotificationLocal(shift.app).saveNotificationMessage("Blast at noon")
        open()
        idle()
        assertEquals("Blast at noon", dialogMessage())
        // The stored message is removed once shown, so it does not show at the next start.
        assertNull(PushNotificationLocal(shift.app).getNotification())
        // One that comes while the app is in front shows at once.
        val message = RemoteMessage(Bundle().apply { putString("title", "Pit A"); putString("body", "Pit A is closed") })
        // The message is handed to the service directly, as if it had arrived.
        Robolectric.setupService(GHFirebaseMessagingService::class.java).onMessageReceived(message)
        idle()
        assertEquals("Pit A is closed", dialogMessage())
        // One that comes while the screen is stopped (the user went home) shows when it is back.
        opened.single().pause().stop().saveInstanceState(Bundle())
        // A message with only a body, and no title.
        Robolectric.setupService(GHFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(Bundle().apply { putString("body", "Pit B is open") }))
        idle()
        opened.single().restart().resume()
        idle()
        assertEquals("Pit B is open", dialogMessage())
    }

    @Test
    fun appSessionsRecordForegroundAndBackground() {
        // The lifecycle calls are made by hand, in the order create, start, stop.
        val listener = ForegroundBackgroundListener(shift.app)
        listener.onCreate()
        // The device record must exist before onStart opens an app session.
        shift.runMainLooperUntil { shift.await { RepoSession().getDevice("device-1") } != null }
        listener.onStart()
        shift.runMainLooperUntil { prefs.getAppSessionId() != null }
        val id = prefs.getAppSessionId()!!
        val session = shift.await { RepoSession().getAppSession(id) }!!
        assertEquals("FOREGROUND", session.status)
        // The new app session refers to the current user session.
        assertEquals(setOf("session1"), session.userSessions)
        assertEquals(prefs.getShiftDetails()?.shiftName, session.shift)
        // The user session is updated too, with the app session's id.
        shift.runMainLooperUntil { shift.await { RepoSession().getUserSession("session1") }?.appSessions?.contains(id) == true }
        listener.onStop()
        // onStop moves the same app session to BACKGROUND.
        shift.runMainLooperUntil { shift.await { RepoSession().getAppSession(id) }?.status == "BACKGROUND" }
    }

    @Test
    fun profilePictureIsSavedOnTheUserAndShownOnHome() {
        val profile = ProfilePictureViewModel(shift.app)
        // The smallest useful bitmap, since only its arrival matters.
        profile.updateProfilePicture(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        shift.runMainLooperUntil { profile.obsProfilePicture.value != null }
        // A separate view model, so the picture can reach it only through what was saved on the
        // user.
        val home = HomeViewModel(shift.app)
        shift.runMainLooperUntil { home.obsProfilePicture.value != null }
    }

    private fun host(activity: ActionActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

    /**
     * Runs only what is already due on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the message of the most recently shown dialog.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMessage).text.toString()
}
