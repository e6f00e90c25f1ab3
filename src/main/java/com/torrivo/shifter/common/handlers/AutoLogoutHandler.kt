/*
 * Schedules a one-shot auto logout and delivers it to the caller's callback. autoLogoutAt turns a
 * timestamp string into epoch milliseconds and sets an exact AlarmManager alarm aimed at
 * AutoLogoutReceiver. When the alarm fires, that receiver sends the BROADCAST_AUTO_LOGOUT local
 * broadcast. The receiver registered here in init picks it up and calls onAutoLogoutTriggered. The
 * listener is live as soon as the object exists and stays registered until onDestroy runs on an
 * observed lifecycle's ON_DESTROY.
 */
package com.torrivo.shifter.common.handlers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.torrivo.shifter.common.utils.DateUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * Handler for Auto Logout Feature
 *
 * Supports Lifecycle so it can clean up BroadcastListener
 *
 */
class AutoLogoutHandler(private val context: Context, private val onAutoLogoutTriggered: () -> Unit) : LifecycleObserver {

    /**
     * Lazy so that the one instance registered in init is the same instance onDestroy unregisters,
     * because LocalBroadcastManager matches receivers by instance.
     */
    private val autoLogoutReceiver:BroadcastReceiver by lazy{
        class AutoLoginReceiver:BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {
                Log.d(AutoLogoutReceiver.BROADCAST_AUTO_LOGOUT,"Auto logout received")
                onAutoLogoutTriggered()

            }
        }

        return@lazy AutoLoginReceiver()
    }


    init{
        registerReceiver()
    }


    private fun registerReceiver(){
        Log.d(AutoLogoutReceiver.BROADCAST_AUTO_LOGOUT,"Registered broadcast listener")
        LocalBroadcastManager.getInstance(context).registerReceiver(autoLogoutReceiver, IntentFilter((AutoLogoutReceiver.BROADCAST_AUTO_LOGOUT)))
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        Log.d(AutoLogoutReceiver.BROADCAST_AUTO_LOGOUT,"UnRegistered broadcast listener")
        LocalBroadcastManager.getInstance(context).unregisterReceiver(autoLogoutReceiver);
    }


    fun autoLogoutAt(autoLogoutTime: String){
        //Fallback to older method (< android 6.0) : Alarm Manager
        val mills = autoLogoutTime.getAutoLogoutTimeInMillis()
        mills?.let { time ->
            Log.d(AutoLogoutReceiver.BROADCAST_AUTO_LOGOUT,"Setting up auto logout at $autoLogoutTime, at $time mills.")

            val intent = Intent(context, AutoLogoutReceiver::class.java)
            // Request code 0 and an identical intent give a matching PendingIntent on every call,
            // so a later autoLogoutAt replaces the pending alarm instead of adding a second one.
            val pIntent = PendingIntent.getBroadcast(context, 0, intent, 0)
            val alarmManager:AlarmManager = (context.getSystemService(Context.ALARM_SERVICE)) as AlarmManager
            // On API 23+ setExactAndAllowWhileIdle lets the alarm fire during Doze; RTC uses
            // wall-clock time but does not wake a sleeping device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, time, pIntent)
            } else {
                alarmManager.setExact(AlarmManager.RTC, time, pIntent)
            }
        } ?: run{
            Log.e(AutoLogoutReceiver.BROADCAST_AUTO_LOGOUT,"Failed to setup auto logout")
        }


    }


    /**
     * The trailing Z is a quoted literal, so the zone comes from DateUtils.timeZone and not from
     * the string; "2018-03-07T01:53:08.789Z" is read as 01:53:08.789 in that zone. Malformed input
     * returns null, which makes autoLogoutAt log an error and schedule nothing.
     */
    fun String.getAutoLogoutTimeInMillis():Long?{
        // 2018-03-07T01:53:08.789Z
        val utc = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        try {
            //Set up timezone
            val sdf = SimpleDateFormat(utc)
            sdf.timeZone = TimeZone.getTimeZone(DateUtils.timeZone)
            //Convert to Date
            val date = sdf.parse(this)
            date?.let {
                //Convert to Calendar class
                val calVal = Calendar.getInstance()
                calVal.time = date
                return calVal.timeInMillis
            } ?: run{
                return null
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            return null
        }
    }
}
