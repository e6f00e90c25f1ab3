package com.torrivo.shifter.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import com.google.firebase.iid.FirebaseInstanceId
import com.torrivo.data.internal.DataUtils
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.shifter.BuildConfig
import java.util.Locale
import java.util.concurrent.TimeUnit

/** A new document or request id; the same UUID string the data layer makes. */
fun getRandomUDID(): String = DataUtils.getRandomUDID()

/** The device's Android id, the key of its `_gh_device` document; null where the system has none. */
@SuppressLint("HardwareIds")
fun getDeviceId(context: Context): String? =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

/** The maker and model shown for this device, e.g. "Google Pixel 4". */
fun getDeviceName(): String? =
    if (Build.MODEL.startsWith(Build.MANUFACTURER, true)) Build.MODEL else "${Build.MANUFACTURER} ${Build.MODEL}"

/**
 * Reads the app's own package, which is always installed.
 */
fun getVersionName(context: Context): String? =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName

/**
 * Hands the Firebase messaging token (the instance id's token) to [callback]. Without a Firebase app (no configuration) or
 * when the token can't be had, the callback gets an empty token, so the session is still recorded.
 */
fun getFcmToken(callback: (String) -> Unit) {
    try {
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener {
            // Failure and a null result both become "", so the callback always gets a string. It
            // runs on the main thread.
            callback(if (it.isSuccessful) it.result?.token.orEmpty() else "")
        }
    } catch (e: IllegalStateException) {
        callback("")
    }
}

/**
 * No active network gives null, which the == true comparison turns into false.
 */
@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean =
    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        .activeNetworkInfo?.isConnected == true

/**
 * Other build types, such as release, are false for both this and isBuildTypeQA.
 */
fun isBuildTypeDev() = BuildConfig.BUILD_TYPE == "dev"

fun isBuildTypeQA() = BuildConfig.BUILD_TYPE == "qa"

fun isBuildTypeDevOrQA() = isBuildTypeDev() || isBuildTypeQA()

/** Makes a `when` used as a statement an expression, so the compiler checks it covers every case. */
val <T> T.exhaustive: T
    get() = this

/**
 * Uses the device locale, so results can differ between locales, for example for "I" in Turkish.
 */
fun toLowerCaseDefault(value: String?): String? = value?.lowercase(Locale.getDefault())

/** A duration in milliseconds as hours and minutes, e.g. "2h 05m". */
fun getDuration(millis: Long): String {
    // toMinutes truncates. Example: 7,500,000 ms is 125 minutes, "2h 05m". Hours are not capped:
    // 1500 minutes is "25h 00m".
    val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
    return String.format(Locale.getDefault(), "%dh %02dm", minutes / 60, minutes % 60)
}

/** The time between two server-format dates, as [getDuration] shows it. */
fun getDuration(start: String, end: String): String = getDuration(end.toDate().time - start.toDate().time)
