/*
 * Exchanges a small map of user and device details with a peer once a Nearby Connections link is
 * made. When the inherited manager reports a successful connection, an IO coroutine reads the
 * current user from the repositories, serializes the map with Java serialization and sends it as a
 * stream payload through the inherited connection client. Incoming extra-information payloads are
 * read back through an ObjectInputStream that resolves only map and string classes. A decoded map
 * is passed to the callbacks held by synchronisedCallbacksHandler.
 */
package com.torrivo.shifter.features.p2p

import android.provider.Settings
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.couchbase.lite.Database
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.Strategy
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.dataSources.definitions.DataSourceUser
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.dataSources.repos.RepoUser
import com.torrivo.shifter.common.utils.getDeviceId
import com.torrivo.shifter.common.utils.getRandomUDID
import com.torrivo.shifter.features.p2p.P2pEndPointManager.Companion.CONNECTION_MODE
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.ObjectStreamClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class P2PHelper(context: FragmentActivity, dataBase: Database) :
    P2pEndPointManager(context, dataBase) {

    /**
     * Has its own Job on the IO dispatcher, so launched work is not tied to the activity
     * lifecycle, and nothing here cancels it.
     */
    private val ioScope by lazy { CoroutineScope(Dispatchers.IO + Job()) }

    private val repoPreferences: DataSourceSharedPreference by lazy { RepoPreferences() }
    private val repoUser: DataSourceUser by lazy { RepoUser() }

    /**
     * The !! throws on first access if no remote company is stored or its bucket is null.
     */
    override val peerServiceIdentifier by lazy { repoPreferences.getRemoteCompany()?.bucket!! }

    /**
     * Falls back to a random id when the Bluetooth name setting returns null.
     */
    override val peerName by lazy {
        Settings.Secure.getString(context.contentResolver, "bluetooth_name")
            ?: getRandomUDID()
    }

    override val connectionStrategy: Strategy = Strategy.P2P_STAR

    override var connectionState: CONNECTION_MODE = CONNECTION_MODE.DISCOVERING

    override fun onExtraInformationReceived(endpointId: String, payload: Payload) {
        deserializePeerInformation(endpointId, payload)
    }

    override fun onConnectionToPeerSuccessful(connectedPeerId: String) {
        sendSelfInformationToPeer(connectedPeerId)
    }

    /**
     * Sends nothing if no current user id is stored. Missing user fields become N_A, so a user
     * with no record sends "N/A N/A" as the name and "N/A" as the role. A null device id throws
     * inside the coroutine.
     */
    private fun sendSelfInformationToPeer(peerId: String) {
        ioScope.launch {
            val repoPreferences = repoPreferences

            val currentUserId = repoPreferences.getCurrentUserId() ?: return@launch

            val user = repoUser.getUserByUserById(currentUserId)

            val extraInfo = mutableMapOf<String, String>()

            extraInfo[PEER_INFO_DEVICE_ID] = getDeviceId(context)!!
            extraInfo[PEER_INFO_USER_NAME] = "${user?.firstName ?: N_A} ${user?.lastName ?: N_A}"
            extraInfo[PEER_INFO_ROLE] = user?.role ?: N_A

            sendExtraInformation(peerId, extraInfo)
        }
    }

    /**
     * mutableMapOf gives a LinkedHashMap, which is a HashMap subclass, so the receiver's HashMap
     * cast and class allowlist both accept it.
     */
    internal suspend fun sendExtraInformation(peerId: String, extraInfo: Map<String, String>) {
        withContext(Dispatchers.IO) {

            //write the data to a byte stream
            val bytes = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(bytes)

            objectOutputStream.writeObject(extraInfo)
            objectOutputStream.flush()
            // The stream is closed before toByteArray so that all buffered object data is in the
            // byte array.
            objectOutputStream.close()

            //loading the bytes into an InputStream to pass to the payload which is sent
            val inStream = ByteArrayInputStream(bytes.toByteArray())
            val bytePayload: Payload = Payload.fromStream(inStream)

            connectionClient.sendPayload(peerId, bytePayload)

            inStream.close()
            Log.i(TAG, "Sent extra information to $peerId data : $extraInfo.")
        }
    }

    private fun deserializePeerInformation(endpointId: String, payload: Payload) {
        ioScope.launch {
            withContext(Dispatchers.IO) {
                // Returns without logging when the payload is not a stream payload.
                val payloadStream = payload.asStream() ?: return@withContext
                val inputStream = payloadStream.asInputStream() ?: return@withContext

                // Fails here if the stream header is missing or malformed.
                val objInputStream = try {
                    peerInfoInputStream(inputStream)
                } catch (e: IOException) {
                    inputStream.close()
                    Log.e(TAG, "Failed to parse extra info sent by $endpointId.")
                    return@withContext
                }
                val peerInfo = try {
                    // InvalidClassException from the allowlist is an IOException, so a rejected
                    // class ends up as null. The as? cast also turns any non-map object into null,
                    // though it does not check the key and value types.
                    objInputStream.readObject() as? HashMap<String, String>
                } catch (e: IOException) {
                    null
                } catch (e: ClassNotFoundException) {
                    null
                }
                // Both streams are closed before the null check, so the failure path releases them
                // too.
                objInputStream.close();inputStream.close()

                if (peerInfo == null) {
                    Log.e(TAG, "Failed to parse extra info sent by $endpointId.")
                    return@withContext
                }

                // The callbacks run on an IO thread, not the main thread.
                synchronisedCallbacksHandler.synchronisedOnEach {
                    it.onExtraInfoReceived(endpointId, peerInfo)
                }
                Log.i(TAG, "Received extra information from $endpointId data : $peerInfo.")
            }

        }
    }

    /**
     * resolveClass runs for each class descriptor in the stream, so a class outside
     * PEER_INFO_CLASSES throws before it is loaded. Proxy classes are rejected in every case.
     */
    private fun peerInfoInputStream(inputStream: InputStream): ObjectInputStream =
        object : ObjectInputStream(inputStream) {
            override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                if (desc.name !in PEER_INFO_CLASSES) {
                    throw InvalidClassException(desc.name, "Unexpected class in peer information")
                }
                return super.resolveClass(desc)
            }

            override fun resolveProxyClass(interfaces: Array<String>): Class<*> {
                throw InvalidClassException("Unexpected proxy class in peer information")
            }
        }

    companion object {
        const val PEER_INFO_USER_NAME = "PEER_INFO_USER_NAME"
        const val PEER_INFO_ROLE = "PEER_INFO_ROLE"
        const val PEER_INFO_DEVICE_ID = "PEER_INFO_DEVICE_ID"

        private const val N_A = "N/A"

        private val PEER_INFO_CLASSES = setOf(
            java.util.HashMap::class.java.name,
            java.util.LinkedHashMap::class.java.name,
            java.lang.String::class.java.name
        )
    }

}
