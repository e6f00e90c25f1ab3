/*
 * Tests peer-to-peer sync on one device, observing the endpoint's work through what it logs under
 * the P2pEndPointManager tag. The first test starts a ShiftOnServer company, opens
 * ActionActivity's peer screen, flips the mode switch and feeds a connected peer to the manager's
 * callbacks. The other tests drive PeerInfoAggregator, P2PHelper and replicationFilter directly.
 * shift is lazy, so a test that never starts it still gets one in stop, whose server is then null,
 * and nothing is stopped.
 */
package com.torrivo.shifter.features.p2p

import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.couchbase.lite.CouchbaseLite
import com.couchbase.lite.Database
import com.couchbase.lite.DatabaseConfiguration
import com.couchbase.lite.DocumentFlag
import com.couchbase.lite.MutableDocument
import com.google.android.gms.nearby.connection.Payload
import com.google.android.material.switchmaterial.SwitchMaterial
import com.torrivo.data.AppStartRunner
import com.torrivo.data.dataSources.repos.RepoP2P
import com.torrivo.shifter.R
import com.torrivo.shifter.features.ActionActivity
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.p2p.P2pEndPointManager.Companion.CONNECTION_MODE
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
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.Date
import java.util.EnumSet

/**
 * Peer-to-peer sync as far as one device goes: the peer screen switches the endpoint between
 * receiving (discovering) and sending (advertising) under the company's bucket, shows the peers the
 * endpoint reports, and the sessions with them are kept in the preferences.
 */
@RunWith(AppStartRunner::class)
class PeerToPeerTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val shift by lazy { ShiftOnServer(folder.root) }

    /** Sessions another test of this class left in the preferences may still be there. */
    @Before
    fun noSessions() = RepoP2P().clearAllSessions()

    @After
    fun stop() = shift.stop()

    @Test
    fun peerScreenSwitchesModeShowsReportedPeersAndTellsPeersWhoIsHere() {
        shift.start()
        val activity = Robolectric.buildActivity(ActionActivity::class.java).setup().get()
        // Views appear once the activity's content is set up on the main looper, so each lookup is
        // awaited.
        shift.runMainLooperUntil { activity.findViewById<View>(R.id.ivSync) != null }
        activity.findViewById<View>(R.id.ivSync).performClick()
        shift.runMainLooperUntil { activity.findViewById<View>(R.id.sMode) != null }
        val mode = activity.findViewById<SwitchMaterial>(R.id.sMode)
        val title = activity.findViewById<TextView>(R.id.tvModeTitle)
        val noPeers = activity.findViewById<View>(R.id.tvNoPeersMessage)
        // The switch starts off, in receiving mode, offering to become the sender. With no peers,
        // the message shows and the list is hidden.
        assertEquals(false to activity.getString(R.string.become_sender), mode.isChecked to title.text)
        assertEquals(View.VISIBLE to View.GONE, noPeers.visibility to activity.findViewById<View>(R.id.rvPeerList).visibility)
        // The company's bucket, acme, serves as the service identifier.
        shift.runMainLooperUntil { logged("Started discovering peers with serviceIdentifier acme.") }

        mode.performClick()
        shift.runMainLooperUntil { logged("Started advertising") }
        // One click turns to advertising and a second turns back to discovering; the second is
        // awaited because the switch happens on the looper.
        assertEquals(CONNECTION_MODE.ADVERTISING, activity.p2pEndPointManager.connectionState)
        assertEquals(activity.getString(R.string.become_receiver), title.text)
        assertTrue(logged("serviceIdentifier acme."))
        mode.performClick()
        shift.runMainLooperUntil { activity.p2pEndPointManager.connectionState == CONNECTION_MODE.DISCOVERING }

        // A peer the endpoint reports shows on the screen and opens a session.
        activity.p2pEndPointManager.synchronisedCallbacksHandler.synchronisedOnEach { it.onPeerConnected("e1", "Tablet 2") }
        // The reported peer hides the no-peers message, is listed as Connecting, and opens one
        // session in RepoP2P.
        shift.runMainLooperUntil { noPeers.visibility == View.GONE }
        assertTrue(texts(activity.findViewById(R.id.rvPeerList)).containsAll(listOf("Tablet 2", "Connecting")))
        assertEquals(1, RepoP2P().getAllSessions()!!.size)

        // On connecting, this device tells the peer its device id and its signed-in supervisor.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "dev-1")
        // ANDROID_ID is set before connecting, so the information sent carries dev-1.
        activity.p2pEndPointManager.onConnectionToPeerSuccessful("e1")
        shift.runMainLooperUntil { logged("Sent extra information to e1") }
        // The name and role come from user:sup1, the supervisor that start signed in.
        assertTrue(logged("{PEER_INFO_DEVICE_ID=dev-1, PEER_INFO_USER_NAME=Sam Stone, PEER_INFO_ROLE=Supervisor}"))
    }

    @Test
    fun sessionsStartWithTheFirstPeerCollectDevicesAndEndWithTheLast() {
        // No server is needed here: the aggregator writes sessions through RepoP2P itself.
        val repo = RepoP2P()
        val aggregator = PeerInfoAggregator()
        aggregator.onPeerConnected("e1", "Tablet 2")
        aggregator.onPeerConnected("e2", "Tablet 3")
        aggregator.onExtraInfoReceived("e1", hashMapOf("PEER_INFO_DEVICE_ID" to "dev-2", "PEER_INFO_USER_NAME" to "Olga Ore"))
        aggregator.onExtraInfoReceived("e2", hashMapOf("PEER_INFO_DEVICE_ID" to "dev-3"))
        // Both peers joined the one session opened by the first. It holds the device ids each sent
        // and has no end time yet.
        val session = repo.getAllSessions()!!.single()
        assertEquals(setOf("dev-2", "dev-3") to null, session.deviceIds to session.endTime)
        // Names are kept per endpoint, and e2 sent none.
        assertEquals("Olga Ore", aggregator.aggregatedData["e1"]!!.operatorName)

        aggregator.onPeerDisconnected("e1")
        // The session ends only when its last peer leaves, so e1 leaving keeps it open.
        assertNull(repo.getSession(session.sessionId)!!.endTime)
        aggregator.onPeerDisconnected("e2")
        assertTrue(repo.getSession(session.sessionId)!!.endTime!!.isNotEmpty())

        // A session whose peers never said who they are is dropped when it ends.
        aggregator.onPeerConnected("e3", "Tablet 4")
        // e3's session ends with no device ids and is removed, leaving only the first session.
        aggregator.onPeerDisconnected("e3")
        assertEquals(listOf(session.sessionId), repo.getAllSessions()!!.map { it.sessionId })
    }

    @Test
    fun peerInformationIsReadOnlyAsAStringMap() {
        // A plain FragmentActivity supplies the Context that CouchbaseLite and P2PHelper need, and
        // no server is started.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        CouchbaseLite.init(activity)
        val helper = P2PHelper(activity, Database("peers", DatabaseConfiguration()))
        val received = mutableListOf<Pair<String, Map<String, String>>>()
        helper.addPeerStatusUpdatesListener(object : PeerStatusUpdatesCallback {
            override fun onExtraInfoReceived(peerId: String, extraInfo: HashMap<String, String>) {
                // The listener may run off the test thread, so both sides synchronize on the list.
                synchronized(received) { received += peerId to extraInfo }
            }
        })
        // Payloads are Java-serialized. e9's list is not a string map and is rejected with a log
        // line, while e1's map reaches the listener.
        helper.onExtraInformationReceived("e9", payloadOf(arrayListOf(Date())))
        helper.onExtraInformationReceived("e1", payloadOf(linkedMapOf("PEER_INFO_DEVICE_ID" to "dev-2")))
        // Both payloads are handled on the looper, so both log lines are awaited before checking
        // what the listener received.
        shift.runMainLooperUntil { logged("Received extra information from e1") && logged("Failed to parse extra info sent by e9") }
        assertEquals(listOf("e1" to mapOf("PEER_INFO_DEVICE_ID" to "dev-2")), synchronized(received) { received.toList() })
    }

    @Test
    fun sessionDocumentsStayOutOfPeerReplication() {
        // Answers whether replicationFilter lets through a document of this type that has no
        // document flags.
        fun passes(type: String) = replicationFilter.filtered(MutableDocument("d", mapOf("type" to type)), EnumSet.noneOf(DocumentFlag::class.java))
        // Session history and app session documents are held back, while task and user documents
        // pass.
        assertEquals(listOf(false, false, true, true), listOf("_gh_session_history", "_gh_app_session", "_gh_task", "_gh_user").map { passes(it) })
    }

    private fun payloadOf(value: Any): Payload {
        // The value is written with Java object serialization and wrapped as a stream payload.
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(value) }
        return Payload.fromStream(ByteArrayInputStream(bytes.toByteArray()))
    }

    /**
     * Substring match over every message logged under the tag.
     */
    private fun logged(text: String) = ShadowLog.getLogsForTag("P2pEndPointManager").any { text in it.msg }

    /**
     * Depth-first: a TextView gives its text, a group gives its children's texts, and any other
     * view gives nothing.
     */
    private fun texts(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString())
        else if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else emptyList()
}
