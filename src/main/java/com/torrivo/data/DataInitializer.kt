package com.torrivo.data

import android.content.Context
import androidx.startup.Initializer
import com.torrivo.data.internal.SharedPreferenceHelper

/**
 * Gives the data layer its context when the app process starts, before Application.onCreate:
 * androidx.startup's InitializationProvider (declared in the manifest) runs it, so the preference
 * store and DatabaseManager are ready before any repository is used.
 */
class DataInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        // The application context, so the long-lived singletons hold no activity.
        DatabaseManager.setContext(context.applicationContext)
        SharedPreferenceHelper.init(context.applicationContext)
    }

    /**
     * Needs no other initializer to run first.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
