package com.torrivo.shifter.features

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.torrivo.data.DatabaseManager
import com.torrivo.shifter.GHFirebaseMessagingService
import com.torrivo.shifter.NavGraphDirections
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseActivity
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.handlers.AutoLogoutHandler
import com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment
import com.torrivo.shifter.features.crashRecovery.CrashRecoveryHandler
import com.torrivo.shifter.features.p2p.P2PHelper
import com.torrivo.shifter.features.p2p.PeerInfoAggregator
import com.torrivo.shifter.features.pushNotification.PushNotificationLocal

/**
 * The main screen of a logged-in supervisor: hosts the navigation graph (Home first), keeps the
 * data in sync through [ActionViewModel], logs out at the shift's auto-logout time, opens the
 * crash screen after a crash, shows push messages, and owns the peer-to-peer endpoint that the
 * peer screen drives.
 */
class ActionActivity : BaseActivity() {

    /**
     * Set in onCreate before anything reads it.
     */
    private lateinit var mViewModel: ActionViewModel

    /**
     * Looked up on every read, so it works only after setContentView; the cast fails if the host
     * fragment is absent.
     */
    private val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    /**
     * Built when the peer screen first asks; the service id is the company's bucket. It starts in
     * the mode its state says, discovering, until the peer screen switches it.
     */
    val p2pEndPointManager: P2PHelper by lazy {
        // Kotlin lazy builds this once, on first read, even across threads; discovery starts right
        // then.
        P2PHelper(this, DatabaseManager.cbHelper.getDb()).also { it.startDiscovering() }
    }

    /** Records the sessions of the peers the endpoint reports. */
    val p2pEndPointInfoAggregator: PeerInfoAggregator by lazy {
        // Reading this also builds the endpoint manager, starting discovery.
        PeerInfoAggregator().also { p2pEndPointManager.addPeerStatusUpdatesListener(it.listener) }
    }

    /**
     * Shows a push message at once; one that comes while the state is saved (the user went home)
     * is kept as the background branch keeps one, for onResume.
     */
    private val notificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            intent.getStringExtra(GHFirebaseMessagingService.NOTIFICATION_MESSAGE)?.let {
                // A dialog shown after the state is saved would throw, so the message waits for
                // onResume.
                if (!supportFragmentManager.isStateSaved) showMessage(it)
                else PushNotificationLocal(this@ActionActivity).saveNotificationMessage(it)
            }
        }
    }

    /** An auto logout that came while the state was saved (the user went home), for onResume. */
    private var autoLogoutPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action)
        // The factory runs only when this activity has no ActionViewModel yet; an existing one
        // survives recreation.
        mViewModel = ViewModelProvider(this, ViewModelFactory { ActionViewModel(application) })
            .get(ActionViewModel::class.java)

        if (mViewModel.shouldAutoLogout()) {
            // Without shift details or an auto-logout time, no handler is set.
            repoPrefs.getShiftDetails()?.autoLogoutTime?.let { time ->
                // The handler unregisters its receiver when this activity is destroyed.
                val handler = AutoLogoutHandler(this) {
                    // Navigating after the state is saved is not allowed, so the logout is
                    // deferred to onResume.
                    if (!supportFragmentManager.isStateSaved) navController.navigate(NavGraphDirections.toExitFragment())
                    else autoLogoutPending = true
                }
                handler.autoLogoutAt(time)
                lifecycle.addObserver(handler)
            }
        }
        // Only on a fresh start, so recreating the activity does not open the crash screen again.
        if (savedInstanceState == null && CrashRecoveryHandler(this).hadAppCrashed()) {
            navController.navigate(R.id.crashInfoFragment)
        }

        // Registered until onDestroy, so messages also arrive while stopped; they are then saved
        // for onResume.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(notificationReceiver, IntentFilter(GHFirebaseMessagingService.BROADCAST_NOTIFICATION))
    }

    override fun onResume() {
        super.onResume()
        if (autoLogoutPending) {
            // Cleared first, so the logout navigation happens once.
            autoLogoutPending = false
            navController.navigate(NavGraphDirections.toExitFragment())
        }
        // A message that came while the app was in the background, or while this screen was
        // stopped, is shown once.
        PushNotificationLocal(this).run {
            getNotification()?.let { showMessage(it) }
            // Cleared after showing, so the same message is not shown on the next resume.
            saveNotificationMessage(null)
        }
    }

    private fun showMessage(message: String) {
        TwoButtonAlertDialogFragment.Builder()
            .setSingleButton()
            .setMessage(message)
            .dismissOnClick()
            .build()
            .show(supportFragmentManager, TwoButtonAlertDialogFragment::class.java.simpleName)
    }

    /**
     * Back leaves the screen the graph shows; on Home it finishes the activity, as BaseActivity does
     * (the graph's screens are not on the activity's own fragment back stack that BaseActivity counts).
     */
    override fun onBackPressed() {
        // navigateUp returns false on the start destination, Home.
        if (!navController.navigateUp()) super.onBackPressed()
    }

    override fun onDestroy() {
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver)
        super.onDestroy()
    }
}
