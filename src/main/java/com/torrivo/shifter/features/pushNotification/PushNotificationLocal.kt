/*
 * Keeps at most one notification string in a private preferences file under a single key, so each
 * save replaces the previous value.
 */
package com.torrivo.shifter.features.pushNotification

import android.content.Context
import android.content.SharedPreferences

class PushNotificationLocal (context:Context){

    private val sharedPref: SharedPreferences =
        context.getSharedPreferences(PUSH_NOTIFICATION, Context.MODE_PRIVATE)

    companion object {
        const val PUSH_NOTIFICATION = "pushNotification"
        val DEFAULT_STRING_VALUE = null
        const val PREF_NOTIFICATION_ID_KEY = "PREF_NOTIFICATION_ID_KEY"

    }

    fun saveNotificationMessage(notification: String?) {
        if (notification != null) {
            sharedPref.edit().putString(PREF_NOTIFICATION_ID_KEY, notification).apply()
        } else {
            // A null message removes the key instead of storing anything, so later reads see no
            // value.
            sharedPref.edit().remove(PREF_NOTIFICATION_ID_KEY).apply()
        }
    }


    fun getNotification() :String?{
        // Returns null when the key is absent, because the default constant is null.
        return sharedPref.getString(PREF_NOTIFICATION_ID_KEY, DEFAULT_STRING_VALUE)
    }


}
