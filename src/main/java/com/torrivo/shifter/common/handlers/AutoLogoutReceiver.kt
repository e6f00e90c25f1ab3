package com.torrivo.shifter.common.handlers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.torrivo.shifter.ShifterApplication

/**
 * Receives the auto logout alarm and relays it as a local broadcast.
 */
class AutoLogoutReceiver:BroadcastReceiver() {

    /**
     * The alarm fires through the manifest receiver, which cannot reach the handler directly, so
     * it relays the event to in-process listeners via LocalBroadcastManager.
     */
    override fun onReceive(context: Context, intent: Intent) {

        Log.d(BROADCAST_AUTO_LOGOUT,"Auto logout fired")

        //Check if anyone is listening to the broadcast
        val listening = LocalBroadcastManager.getInstance(ShifterApplication.application).sendBroadcast(Intent(BROADCAST_AUTO_LOGOUT))
        Log.d(BROADCAST_AUTO_LOGOUT,"Was broadcast being listened to : $listening.")
    }


    companion object {
        /**
         * Used both as the local broadcast action and as the log tag.
         */
        const val BROADCAST_AUTO_LOGOUT = "BROADCAST_AUTO_LOGOUT"
    }

}
