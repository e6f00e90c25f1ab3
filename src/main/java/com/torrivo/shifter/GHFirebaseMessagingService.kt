/*
 * Handles incoming Firebase data messages and routes each one by whether an activity from another
 * package is on top of the running task. In that case, the body is saved through
 * PushNotificationLocal and, if it is present, shown as a system notification that opens
 * SplashActivity. Otherwise, the title and body go out as a local broadcast with the
 * BROADCAST_NOTIFICATION action, for listeners inside the app. New tokens are only logged.
 */
package com.torrivo.shifter

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.torrivo.shifter.features.init.splash.SplashActivity
import com.torrivo.shifter.features.pushNotification.PushNotificationLocal

class GHFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        /**
         * Extra keys and the action name of the in-app broadcast, which receivers must use to read
         * it.
         */
        const val NOTIFICATION_TITLE = "TITLE"
        const val NOTIFICATION_MESSAGE = "MESSAGE"
        const val BROADCAST_NOTIFICATION = "BROADCAST_NOTIFICATION"
    }

    /**
     * Created lazily on the first background message, after the service's application context
     * exists.
     */
    private val pushNotificationLocal: PushNotificationLocal by lazy {
        PushNotificationLocal(applicationContext)
    }

    override fun onNewToken(s: String) {
        Log.d(this::class.java.simpleName, "Refreshed token: $s")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Reads the data payload only, so missing "title" or "body" keys come back as null.
        val notification: Map<String, String> = remoteMessage.data;
        if(isApplicationBroughtToBackground()) {
            pushNotificationLocal.saveNotificationMessage(notification["body"])
            Log.d("App Opened","false")
            val title = notification["title"]
            val body = notification["body"]
            // When there is no body, nothing is shown, even though the null body was still passed
            // to saveNotificationMessage above.
            body?.let { sendNotification(it,title) }
        } else {
            val intent = Intent(BROADCAST_NOTIFICATION)
            intent.putExtra(NOTIFICATION_TITLE, notification["title"])
            intent.putExtra(NOTIFICATION_MESSAGE, notification["body"])
            // A local broadcast stays inside this process and reaches only receivers registered
            // for BROADCAST_NOTIFICATION.
            LocalBroadcastManager.getInstance(ShifterApplication.application).sendBroadcast(intent)
        }
    }

    private fun sendNotification(messageBody: String, title: String?=null) {
        val intent = android.content.Intent(this, SplashActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        val pendingIntent = android.app.PendingIntent.getActivity(
            this, 0, intent,
            android.app.PendingIntent.FLAG_ONE_SHOT
        )

        val notificationChannelId = getString(R.string.default_notification_channel_id);
        val notificationBuilder = androidx.core.app.NotificationCompat.Builder(this, notificationChannelId)
            .setSmallIcon(R.drawable.notification)
            .setContentTitle(title?:getString(R.string.app_name))
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(android.content.Context.NOTIFICATION_SERVICE) as android.app.NotificationManager

        // Channels exist only from Android O onward, and recreating a channel with the same id
        // leaves the existing one in place.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = android.app.NotificationChannel(notificationChannelId,
                "Channel human readable title",
                android.app.NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }

    /**
     * Returns true only when the first running task's top activity is not from this package; an
     * empty task list gives false, which routes the message to the broadcast.
     */
    private fun isApplicationBroughtToBackground(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.getRunningTasks(1)
        if (tasks.isNotEmpty()) {
            val topActivity = tasks[0].topActivity
            // A null topActivity makes the nullable equals compare null with packageName and give
            // false, so the negation returns true.
            if (!topActivity?.packageName.equals(packageName)) {
                return true
            }
        }
        return false
    }
}
