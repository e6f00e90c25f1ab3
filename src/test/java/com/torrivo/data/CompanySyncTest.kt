package com.torrivo.data

import android.app.Application
import android.os.Looper
import com.torrivo.data.dataSources.repos.RepoConfig
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.dataSources.repos.RepoRetrofit
import com.torrivo.data.models.remote.RemoteCompany
import com.torrivo.data_engine.sources.databases.couchbase.CbReplicationType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer
import java.io.File
import java.net.URL
import java.util.Collections

/**
 * The company-code jobs through the repositories as the app calls them, against the replacement server
 * at the port and key of the app's settings: the company lookup, then the first pull of the company's
 * configuration into the local database.
 */
@RunWith(AppStartRunner::class)
class CompanySyncTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val app: Application = RuntimeEnvironment.getApplication()
    private val port = URL(app.getString(R.string.centralApi)).port
    private val servers = mutableListOf<ReplacementServer>()

    @Before
    fun writeData() {
        val dir = folder.root
        val url = "http://127.0.0.1:$port"
        File(dir, "companies.json").writeText(
            """[{"company":"Acme Mining","code":"ACME","serverURL":"$url","syncURL":"$url","bucket":"acme",
               |"username":"${app.getString(R.string.syncUsername)}","syncPassword":"s3cret"}]""".trimMargin()
        )
        File(dir, "acme").mkdir()
        // op1 and op2 differ in channel: op2's is not pulled, so only Drilling comes down.
        document("cfg", """"type":"_gh_company_configuration","timezone":"UTC","channels":["config"]""")
        document("op1", """"type":"_gh_operations","name":"Drilling","channels":["default"]""")
        document("op2", """"type":"_gh_operations","name":"Hauling","channels":["2020-01-01"]""")
    }

    @After
    fun stopServers() {
        // Stopped after each test, and mid-test, so the next server can take the same port.
        servers.forEach { it.stop() }
        servers.clear()
    }

    @Test
    fun companyLookupFindsKnownCodesOnlyWithTheRightKey() {
        startServer(app.getString(R.string.centralXApiKey))
        val known = await { RepoRetrofit(app).getRemoteCompany("ACME") }
        assertTrue(known.isSuccess)
        assertEquals("acme", known.response?.bucket)
        // The sync user always comes from the settings.
        assertEquals(app.getString(R.string.syncUsername), known.response?.username)
        assertNull(await { RepoRetrofit(app).getRemoteCompany("NOPE") }.response)
        // The new server needs the port this one holds.
        stopServers()
        startServer("another-key")
        assertNull(await { RepoRetrofit(app).getRemoteCompany("ACME") }.response)
    }

    @Test
    fun firstPullBringsTheConfigAndDefaultChannelsAndAWrongPasswordFails() {
        startServer(app.getString(R.string.centralXApiKey))
        val company = await { RepoRetrofit(app).getRemoteCompany("ACME") }.response!!
        // As the company-code screen does: sync over ws://, the company kept in the preferences.
        company.syncUrl = company.syncUrl.replace("http", "ws")
        RepoPreferences().saveRemoteCompany(company)

        // pull returns at the first report, so this checks that the first report was a success.
        assertEquals(listOf("completed"), pull(company))
        assertEquals("UTC", await { RepoConfig().getCompanyConfiguration() }?.timezone)
        // Only the requested channels come down.
        assertEquals(listOf("Drilling"), await { RepoConfig().getAllOperationsConfiguration() }?.map { it.name })

        assertEquals(listOf("failed"), pull(company.copy(password = "wrong")))
    }

    /** One-shot pull of the config and default channels; answers how it ended, as SyncCallback reports it. */
    private fun pull(company: RemoteCompany): List<String> {
        // Synchronized, as the callbacks may add from another thread than the one polling.
        val ends = Collections.synchronizedList(mutableListOf<String>())
        val callback = object : SyncCallback {
            override fun syncCompleted() {
                ends.add("completed")
            }

            override fun syncFailed() {
                ends.add("failed")
            }
        }
        DatabaseManager.startReplication(
            company, null, CbReplicationType.PULL, callback, false,
            DatabaseManager.PULL_TYPE.CONFIG, DatabaseManager.PULL_TYPE.DEFAULT
        )
        runMainLooperUntil { ends.isNotEmpty() }
        return ends.toList()
    }

    private fun startServer(apiKey: String) {
        servers.add(ReplacementServer(folder.root, port, apiKey).apply { start() })
    }

    private fun document(id: String, body: String) =
        File(folder.root, "acme/$id.json").writeText("""{"_id":"$id",$body}""")

    /** Runs block off the main thread, and the main looper, where the data layer answers, until it ends. */
    private fun <T> await(block: suspend () -> T): T {
        // On IO, because the block waits for answers posted to the main looper, which this thread
        // must run meanwhile; run here it would never end.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        runMainLooperUntil { result.isCompleted }
        // The result is already complete; runBlocking only takes it or rethrows its exception.
        return runBlocking { result.await() }
    }

    private fun runMainLooperUntil(done: () -> Boolean) {
        // Fails after 10 seconds with "timed out" instead of hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // The pause lets work on other threads go on.
            Thread.sleep(5)
        }
    }
}
