/*
 * Records an uncaught exception in private shared preferences so a later launch can detect it.
 * handleCrashes installs a global handler that sets a crashed flag and stores a short stack-trace
 * summary, then passes the exception on to the handler that was installed before it. hadAppCrashed
 * and getCrashReason read those values back, and clearCrashData resets both.
 */
package com.torrivo.shifter.features.crashRecovery

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import kotlin.math.min
import kotlin.system.exitProcess

class CrashRecoveryHandler(context: Context) {

    private val mSharedPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(ACTION_CRASH_RECOVERY_NAME, Context.MODE_PRIVATE)
    }

    private val mGson: Gson by lazy { Gson() }

    companion object {
        private const val ACTION_CRASH_RECOVERY_NAME = "CrashRecoveryDataStore"
        private const val PREF_IS_CRASHED = "PREF_IS_CRASHED"
        private const val PREF_CRASH_CAUSE = "PREF_CRASH_CAUSE"
    }

    fun handleCrashes() {
        // Captured before it is replaced so the new handler can delegate to it; calling
        // handleCrashes twice makes the second handler chain to the first.
        val oldHandler = Thread.getDefaultUncaughtExceptionHandler()
        //Setup a new Global Handler
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->

            setIsAppCrashed(true)

            // Both writes use commit, which is synchronous, so the flag and cause are stored
            // before control leaves this handler.
            saveCrashCause(getMessage(e))

            oldHandler?.uncaughtException(thread, e)

            //no previous handler to delegate to, so terminate the process
            if (oldHandler == null)
                exitProcess(2)
        }

    }

    fun hadAppCrashed() = mSharedPrefs.getBoolean(PREF_IS_CRASHED, false)

    /**
     * A missing key and an empty stored string both come back as null, so callers only need to
     * check for null.
     */
    fun getCrashReason() = mSharedPrefs.getString(PREF_CRASH_CAUSE, null).let { json ->

        if (json.isNullOrEmpty())
            null
        else
            json

    }

    fun clearCrashData() {
        //clear crash flag
        setIsAppCrashed(false)

        //make cause null
        saveCrashCause(null)
    }

    private fun setIsAppCrashed(isCrashed: Boolean) {
        mSharedPrefs.edit()
            .putBoolean(PREF_IS_CRASHED, isCrashed)
            .commit()
    }

    private fun saveCrashCause(cause: String?) {
        if (cause != null) {
            mSharedPrefs.edit()
                .putString(PREF_CRASH_CAUSE, cause)
                .commit()
        } else
            mSharedPrefs.edit()
                .remove(PREF_CRASH_CAUSE)
                .commit()
    }

    /**
     * The summary is toString, then the message (appended as the text null when absent), then at
     * most 11 frames. For a 3-frame trace, maxLines is min(2, 10) = 2, so frames 0..2 are
     * appended; an empty trace gives 0..-1, which appends no frames.
     */
    private fun getMessage(throwable: Throwable): String {
        val result = StringBuilder(throwable.toString())
        result.append("\n")
        result.append(throwable.message)
        result.append("\n")

        //at most the first 11 stack trace elements
        val maxLines = min(throwable.stackTrace.size - 1, 10)
        for (i in 0..maxLines) {
            result.append(throwable.stackTrace[i].toString() + "\n")
        }

        return result.toString()
    }

}
