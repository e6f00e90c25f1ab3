package com.torrivo.shifter.features

import android.app.Application
import android.os.Looper
import com.torrivo.data.DatabaseManager
import com.torrivo.data.R
import com.torrivo.data.SyncCallback
import com.torrivo.data.dataSources.repos.RepoConfig
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.models.remote.RemoteCompany
import com.torrivo.data_engine.sources.databases.couchbase.CbReplicationType
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.common.utils.getShiftDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer
import java.io.File
import java.net.URL

/**
 * A company's shift for the jobs' tests: the replacement server, at the port and key of the app's settings,
 * serving the configuration, people, equipment, locations and whatever documents a test adds; the first pull
 * of them into the local database; and supervisor "user:sup1" logged in, with the preferences as the login screen
 * leaves them. Operation "Hauling" is supported by "Loading", so a hauling task can have loaders as
 * supporting equipment.
 */
class ShiftOnServer(private val root: File) {

    val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The server listens on the port of the app's own central API URL, so the app's requests reach
     * it without any other setting.
     */
    private val port = URL(app.getString(R.string.centralApi)).port
    private val url = "http://127.0.0.1:$port"
    private var server: ReplacementServer? = null

    init {
        // The company list the server serves. Both of its URLs point at this server, and the
        // bucket names the folder documents are kept in.
        File(root, "companies.json").writeText(
            """[{"company":"Acme Mining","code":"ACME","serverURL":"$url","syncURL":"$url","bucket":"acme",
               |"username":"${app.getString(R.string.syncUsername)}","syncPassword":"s3cret"}]""".trimMargin()
        )
        File(root, "acme").mkdir()
        // The company's zone is UTC, so its shift times are read in UTC.
        document("cfg", """"type":"_gh_company_configuration","timezone":"UTC","autoTaskAccept":true,"shifts":[
            {"shiftName":"Day","startTime":"06:00:00","endTime":"18:00:00"},
            {"shiftName":"Night","startTime":"18:00:00","endTime":"06:00:00"}]""")
        val operations = """{"operations":["Hauling","Loading"]}"""
        document("cap", """"type":"_gh_company_capability_configuration","applicationType":"SUPERVISOR",
            "data":{"taskManagement":{"addTask":$operations,"editTask":$operations}}""")
        document("op-haul", """"type":"_gh_operations","name":"Hauling","productionCaptureType":"SINGLE-UNIT",
            "primaryLocation":"Source","requireDestinationLocation":true,"unit":"loads","defaultRate":10""")
        document("op-load", """"type":"_gh_operations","name":"Loading","productionCaptureType":"SINGLE-UNIT",
            "primaryLocation":"Source","supportingOperations":["Hauling"]""")
        document("user:sup1", """"type":"_gh_user","role":"Supervisor","username":"sam","firstName":"Sam","lastName":"Stone"""")
        document("user:op1", """"type":"_gh_user","role":"Operator","username":"olga","firstName":"Olga","lastName":"Ore"""")
        document("T1", """"type":"_gh_equipment","equipment":"Truck 1","capacity":40,"operations":["Hauling"]""")
        document("T2", """"type":"_gh_equipment","equipment":"Truck 2","capacity":50,"operations":["Hauling"]""")
        document("L1", """"type":"_gh_equipment","equipment":"Loader 1","operations":["Loading"]""")
        document("pitA", """"type":"_gh_location","locationName":"Pit A","material":{"_id":"ore","materialName":"Ore"}""")
        document("dumpB", """"type":"_gh_location","locationName":"Dump B"""")
    }

    /** A document the server holds, in the config channel that the first pull brings down. */
    fun document(id: String, body: String) =
        File(root, "acme/$id.json").writeText("""{"_id":"$id",$body,"channels":["config"]}""")

    /** Starts the server, pulls the company's documents and logs the supervisor in. */
    fun start() {
        // The server is given the app's own API key, so the app's requests to it are accepted.
        server = ReplacementServer(root, port, app.getString(R.string.centralXApiKey)).apply { start() }
        // The sync URL is the ws form of the same address.
        val company = RemoteCompany("Acme Mining", "ACME", url, url.replace("http", "ws"), "acme",
            app.getString(R.string.syncUsername), "s3cret")
        val prefs = RepoPreferences()
        prefs.saveRemoteCompany(company)
        var done = false
        DatabaseManager.startReplication(company, null, CbReplicationType.PULL, object : SyncCallback {
            override fun syncCompleted() { done = true }
            // A failed first pull throws rather than leaving the loop below to wait for done.
            override fun syncFailed() = error("first pull failed")
        }, false, DatabaseManager.PULL_TYPE.CONFIG)
        runMainLooperUntil { done }
        val config = await { RepoConfig().getCompanyConfiguration() }!!
        // The preferences are filled in as the login screen leaves them. The shift details depend
        // on the time the test runs.
        prefs.saveCurrentUserId("user:sup1")
        prefs.saveCompanyConfiguration(config)
        prefs.saveCapabilityConfiguration(await { RepoConfig().getCapabilityConfiguration() }!!)
        prefs.saveShiftDetails(getShiftDetails(config)!!)
        DateUtils.init(config)
    }

    fun stop() {
        server?.stop()
    }

    /** Runs block off the main thread, and the main looper, where the data layer answers, until it ends. */
    fun <T> await(block: suspend () -> T): T {
        // The block runs on the IO dispatcher while the main looper is pumped, because the data
        // layer answers there; blocking on the result alone would never end.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        runMainLooperUntil { result.isCompleted }
        // The job has already completed here, so runBlocking returns at once and rethrows any
        // failure of the block.
        return runBlocking { result.await() }
    }

    /** Runs the main looper, where view models post their results, until done answers true. */
    fun runMainLooperUntil(done: () -> Boolean) {
        // A 10-second deadline, after which check() throws "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // A short pause gives background threads time to move on between passes of the looper.
            Thread.sleep(5)
        }
    }
}
