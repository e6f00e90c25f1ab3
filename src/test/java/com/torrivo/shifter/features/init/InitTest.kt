/*
 * Exercises app start-up through real activities. SplashActivity routes by the stored preferences
 * and session, CompanyCodeActivity fetches the company configuration from a ReplacementServer
 * listening on the port of the centralApi URL, and LoginActivity checks a supervisor's password
 * against a seeded user document. ShiftOnServer, built on a temporary folder, supplies the app,
 * and documents are seeded with document() before start(). The tests wrap repository calls in
 * shift.await and wait for asynchronous results with shift.runMainLooperUntil. Every activity
 * controller the helpers create is recorded in `opened` and torn down in @After before the servers
 * stop.
 */
package com.torrivo.shifter.features.init

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.torrivo.data.AppStartRunner
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.dataSources.repos.RepoSession
import com.torrivo.data.models.CbUserSession
import com.torrivo.shifter.R
import com.torrivo.shifter.features.ActionActivity
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.init.companyCode.CompanyCodeActivity
import com.torrivo.shifter.features.init.login.LoginActivity
import com.torrivo.shifter.features.init.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import replacement.server.ReplacementServer
import java.net.URL
import com.torrivo.data.R as DataR

/**
 * The way in: the launcher's routing, the company code that brings the company's configuration, and the
 * supervisor's login, each from its screen against the replacement server.
 */
@RunWith(AppStartRunner::class)
class InitTest {

    /**
     * Each test gets a fresh folder whose root backs both ShiftOnServer and ReplacementServer.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * It is set inside each test, because tests differ in whether they seed documents or start it;
     * stop() checks that it was initialised.
     */
    private lateinit var shift: ShiftOnServer
    /**
     * Only the company code test creates a server; for the other tests it stays null.
     */
    private var server: ReplacementServer? = null

    /**
     * Controllers for every activity the helpers build, including the splash screens that only
     * route.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    @After
    fun stop() {
        // Closed as a device closes them, so nothing of theirs (a preference listener) outlives the test.
        opened.forEach { it.pause().stop().destroy() }
        // Activities are torn down first, then the company server, then the shift.
        server?.stop()
        if (::shift.isInitialized) shift.stop()
    }

    @Test
    fun freshInstallOpensTheCompanyCodeScreen() {
        // Never started and holding no stored state, which is what a fresh install looks like
        // here.
        shift = ShiftOnServer(folder.root)
        // The splash screen is launched, and the screen it started is opened from that same
        // intent.
        val screen = open(CompanyCodeActivity::class.java, launch(SplashActivity::class.java))
        assertNotNull(screen.findViewById<EditText>(R.id.etCompanyCode))
    }

    @Test
    fun storedStateRoutesToLoginThenToTheMainScreen() {
        // Started with no documents, so only what the test writes is stored.
        shift = ShiftOnServer(folder.root).apply { start() }
        val prefs = RepoPreferences()
        // A company whose first sync never finished starts over at the company code.
        assertEquals(CompanyCodeActivity::class.java.name, launch(SplashActivity::class.java).component?.className)
        // Once the initial sync is recorded as successful, the splash screen sends the user to
        // login instead.
        prefs.saveIsInitialSyncSuccess(true)
        assertEquals(LoginActivity::class.java.name, launch(SplashActivity::class.java).component?.className)
        // The main screen needs both a stored session with status LOGIN and its id saved in the
        // preferences.
        shift.await { RepoSession().saveUserSession(CbUserSession(status = "LOGIN").apply { _id = "session1" }) }
        prefs.saveUserSessionId("session1")
        val main = open(ActionActivity::class.java, launch(SplashActivity::class.java))
        val host = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The main screen opens on the home destination of its navigation graph.
        assertEquals(R.id.homeFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun companyCodeBringsTheConfigurationAndOpensLogin() {
        shift = ShiftOnServer(folder.root)
        // The server takes the port of the app's centralApi URL and its x-api key, so the app's
        // requests reach it.
        val port = URL(shift.app.getString(DataR.string.centralApi)).port
        server = ReplacementServer(folder.root, port, shift.app.getString(DataR.string.centralXApiKey)).apply { start() }
        val screen = open(CompanyCodeActivity::class.java)
        // An unknown code brings up the invalid-code dialog and keeps the screen open.
        enter(screen, R.id.etCompanyCode, "NOPE")
        screen.findViewById<View>(R.id.btnProceed).performClick()
        shift.runMainLooperUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(shift.app.getString(R.string.company_code_invalid_message), dialogMessage())

        enter(screen, R.id.etCompanyCode, "ACME")
        screen.findViewById<View>(R.id.btnProceed).performClick()
        // Peeking waits without taking the intent, so the assertion below can still take it.
        shift.runMainLooperUntil { shadowOf(shift.app).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(shift.app).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
        val prefs = RepoPreferences()
        assertTrue(prefs.getIsInitialSyncSuccess())
        // The stored bucket is lowercase even though the code was entered in capitals.
        assertEquals("acme", prefs.getRemoteCompany()?.bucket)
        assertEquals("UTC", prefs.getCompanyConfiguration()?.timezone)
        // The shift's date keys the task queries and channels, so it must be written.
        assertNotNull(prefs.getShiftDetails()?.shiftDate)
    }

    @Test
    fun supervisorLogsInWithTheRightPasswordOnly() {
        // The user document must be seeded before start(), so the shift is started only after
        // that.
        shift = ShiftOnServer(folder.root)
        // PBKDF2-HMAC-SHA1 of "shifter" with salt "demo-salt", 10 000 rounds, 64 bytes, as another tool makes it.
        shift.document("sam", """"type":"_gh_user","role":"Supervisor","username":"sara","salt":"demo-salt",
            "hashedPassword":"68IrkK1WFdqVuw/8nTMGNYy0Kb226cWAW3yvuaIihjPQzUAa4SPWtMuk9tZE0w6K9jS/poF2MBJqnyt5smJATL=="""")
        shift.start()
        Settings.Secure.putString(shift.app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val screen = open(LoginActivity::class.java)
        val proceed = screen.findViewById<View>(R.id.btnProceed)
        // The button looks disabled (alpha below 1) until both the user id and the password are
        // filled.
        assertTrue(proceed.alpha < 1f)
        // A tap with nothing entered leaves the screen idle.
        proceed.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no input, no login starts, so the progress bar stays gone.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressBar).visibility)
        enter(screen, R.id.etUserId, "sara")
        enter(screen, R.id.etPassword, "wrong")
        assertEquals(1f, proceed.alpha)
        proceed.performClick()
        shift.runMainLooperUntil { ShadowDialog.getLatestDialog() != null }
        // A wrong password brings up the invalid-login dialog and starts no activity.
        assertEquals(shift.app.getString(R.string.invalid_login), dialogMessage())

        enter(screen, R.id.etPassword, "shifter")
        proceed.performClick()
        shift.runMainLooperUntil { shadowOf(shift.app).peekNextStartedActivity() != null }
        assertEquals(ActionActivity::class.java.name, shadowOf(shift.app).nextStartedActivity.component?.className)
        val prefs = RepoPreferences()
        assertEquals("sam", prefs.getCurrentUserId())
        // The session id is written after the next activity starts, so the test waits for it.
        shift.runMainLooperUntil { prefs.getUserSessionId() != null }
        val session = shift.await { RepoSession().getUserSession(prefs.getUserSessionId()!!) }!!
        assertEquals(CbUserSession.STATUS_LOGIN, session.status)
        assertEquals("sam", session.owner?.id)
        // The session takes its shift date from the stored shift details.
        assertEquals(prefs.getShiftDetails()?.shiftDate, session.shiftDate)
    }

    /** What the launcher opens: the activity it starts. */
    private fun launch(activity: Class<out Activity>): Intent {
        // Builds and sets up the activity, records its controller, and returns the intent it
        // started. Reading nextStartedActivity consumes that intent.
        opened += Robolectric.buildActivity(activity).setup()
        return shadowOf(shift.app).nextStartedActivity
    }

    /**
     * The optional intent lets a screen open with the extras another activity started it with.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()

    private fun enter(screen: Activity, id: Int, text: String) {
        screen.findViewById<EditText>(id).setText(text)
        // Idling after each entry runs the work the text change posts, such as the proceed
        // button's alpha update.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the message view of the latest dialog; it throws when no dialog has been shown.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMessage).text.toString()
}
