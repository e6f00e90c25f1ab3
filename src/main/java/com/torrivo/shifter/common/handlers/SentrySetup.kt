/*
 * Builds and installs a tagged Sentry client in non-debug builds. setupSentry waits for a
 * successful initial sync, then reads the stored company and the current user from the
 * repositories and adds the screen dimensions. It attaches all of these as tags to a client
 * created from the sentryDsn string resource and stores that client globally through Sentry. The
 * tags reflect the state at the time of the call only.
 */
package com.torrivo.shifter.common.handlers

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.dataSources.definitions.DataSourceUser
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.dataSources.repos.RepoUser
import com.torrivo.data.models.CbUser
import com.torrivo.data.models.remote.RemoteCompany
import com.torrivo.shifter.BuildConfig
import com.torrivo.shifter.R

import io.sentry.Sentry
import io.sentry.SentryClient
import io.sentry.android.AndroidSentryClientFactory
import io.sentry.dsn.Dsn

class SentrySetup {

    private val repoPreferences: DataSourceSharedPreference by lazy {
        RepoPreferences()
    }

    private val repoUser: DataSourceUser by lazy {
        RepoUser()
    }

    companion object {
        private val TAG = SentrySetup::class.java.simpleName

        private const val USER_ID = "operatorID"
        private const val OPERATOR_NAME = "operatorName"
        private const val USER_NAME = "userName"
        private const val ROLE = "role"
        private const val DEVICE_WIDTH = "deviceWidth"
        private const val DEVICE_HEIGHT = "deviceHeight"
        private const val COMPANY="company"
    }


    suspend fun setupSentry(context: Context) {

        if(!BuildConfig.BUILD_TYPE.equals("debug", false)) {

            // Returns without touching Sentry until the initial sync has succeeded, so a call made
            // earlier installs nothing.
            if(!repoPreferences.getIsInitialSyncSuccess())
                return

            //get the company
            val remoteCompany: RemoteCompany? = repoPreferences.getRemoteCompany()

            //get the user
            var cbUser: CbUser? = null
            repoPreferences.getCurrentUserId()?.let {
                cbUser = repoUser.getUserByUserById(it)
            }

            var tags = LinkedHashMap<String, String>()

            // cbUser is a var assigned inside a lambda, so Kotlin cannot smart-cast it, and each
            // access uses ?. even after this check.
            if(cbUser != null) {
                tags.put(USER_ID, cbUser?._id?:"")
                // Both names must be non-empty: firstName "Ana" and lastName "Ruiz" give "Ana
                // Ruiz", while a missing last name gives an empty string.
                tags.put(OPERATOR_NAME,if(!cbUser?.firstName.isNullOrEmpty() && !cbUser?.lastName.isNullOrEmpty()) "${cbUser?.firstName} ${cbUser?.lastName}" else "")
                tags.put(USER_NAME, cbUser?.username?:"")
                tags.put(ROLE, cbUser?.role?:"")
            }

            //get the deviceWidth and Height
            val metrics = DisplayMetrics()
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)

            tags.put(DEVICE_WIDTH, metrics.widthPixels.toString())
            tags.put(DEVICE_HEIGHT, metrics.heightPixels.toString())

            if (remoteCompany != null) {
                tags.put(COMPANY, remoteCompany.code)
                tags.put(DEVICE_WIDTH, metrics.widthPixels.toString())
                tags.put(DEVICE_HEIGHT, metrics.heightPixels.toString())
            }

            val client = AndroidSentryClientFactory(context).createSentryClient(Dsn(context.getString(R.string.sentryDsn)))
            client.tags = tags

            // init() sets up Sentry's default client, and setStoredClient then replaces it with
            // the tagged one, so this order matters.
            Sentry.init()
            Sentry.setStoredClient(client)

        }
    }
}
