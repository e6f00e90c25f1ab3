package com.torrivo.data.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.google.gson.Gson

/**
 * Typed reads and writes of the data layer's preferences; objects are stored as Gson JSON strings.
 *
 * The store is the default SharedPreferences, because the change listeners (SharedPreferenceDataSource
 * and the home screen's last-sync label) are registered there: a value written here is seen where
 * it is read and listened to.
 */
class SharedPreferenceHelper private constructor(private val mPrefs: SharedPreferences) {

    /**
     * One Gson for every write.
     */
    val mGson = Gson()

    fun getString(key: String): String? = mPrefs.getString(key, null)

    /**
     * apply() updates memory at once and writes the file in the background.
     */
    fun putString(key: String, value: String) = mPrefs.edit().putString(key, value).apply()

    fun putObject(key: String, value: Any) = putString(key, mGson.toJson(value))

    /**
     * False when nothing is stored under key.
     */
    fun getBoolean(key: String): Boolean = mPrefs.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = mPrefs.edit().putBoolean(key, value).apply()

    /**
     * Null when nothing is stored under key.
     */
    fun getLong(key: String): Long? = if (mPrefs.contains(key)) mPrefs.getLong(key, 0L) else null

    fun putLong(key: String, value: Long) = mPrefs.edit().putLong(key, value).apply()

    fun remove(key: String) = mPrefs.edit().remove(key).apply()

    /**
     * Empties the whole default store, not only this layer's keys.
     */
    fun clear() = mPrefs.edit().clear().apply()

    companion object {
        // Volatile, so the instance set at start-up is seen by every thread.
        @Volatile
        private var sInstance: SharedPreferenceHelper? = null

        /**
         * Called once at start-up by DataInitializer, before any repository is used.
         */
        fun init(context: Context) {
            // A second call replaces the instance.
            sInstance = SharedPreferenceHelper(PreferenceManager.getDefaultSharedPreferences(context))
        }

        // Throws rather than returning null, so a missing init shows at the first use.
        fun getInstance(): SharedPreferenceHelper =
            sInstance ?: throw AssertionError("SharedPreferenceHelper used before DataInitializer ran.")
    }
}
