package com.torrivo.data_engine.utilites

import android.nfc.FormatException
import android.os.Build
import android.util.Log
import com.couchbase.lite.Blob
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrivo.couchbasecoremodels.CbModel
import com.torrivo.data_engine.sources.databases.couchbase.CbConverterFactory
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * True on API 21 and above.
 */
val isLollipop: Boolean
get() {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        true
    } else {
        false
    }
}

/**
 * @return Map
 * The map is produced by the given CbConverterFactory.
 * The Gson round trip to a String and then to a Map is only logged.
 */
fun CbModel.toMap(converter : CbConverterFactory) : Map<String, Any> {
    // The Gson result is built only for the debug log; the returned map always comes from the
    // converter.
    val gson = Gson()
    val typeJson = gson.toJson(this)
    Log.d("DataUtils", "toMap Obj to Str : $typeJson")
    val type = object : TypeToken<Map<String, Any>>() {}.type
    val typeMapObj = gson.fromJson<Map<String, Any>>(typeJson, type)
    Log.d("DataUtils", "toMap Str to Map : $typeMapObj")

    return converter.toMap(this)
}

/**
 * @return String
 * @desc converts a object to JsonString
 */
fun Any.modelToString() : String {
    val gson = Gson()
    val json = gson.toJson(this)
    return json
}

/**
 * @return <T> T
 * @desc converts a JsonString to a model of the given class.
 */
fun <T> String.stringToModel(cls: Class<T>) : T {
    val gson = Gson()
    val obj = gson.fromJson(this, cls)
    Log.d("DataUtils", "stringToModel : $obj")
    return obj
}

/**
 * Drops attachments and blob values before handing the map to the converter.
 */
fun <T> Map<String, Any>.toModel(cls: Class<T>, converter: CbConverterFactory) : T? {
    return try {
        // The cast throws unless the receiver is a HashMap, and the catch then returns null;
        // removing "_attachments" changes the caller's map.
        val thisNew = this as HashMap<String, Any>

        thisNew.remove("_attachments")
        // Blob values are copied out of the result so converters only see plain JSON-like values.
        val map = mutableMapOf<String, Any>()
        for((k,v) in thisNew) {
            if (v !is Blob) {
                map.put(k,v)
            }
        }

        converter.toModel(cls, map)
    } catch (ex : Exception) {
        // Any failure, including one thrown by the converter, is logged and turned into null.
        Log.e("DataUtils", "this thing gave error $this")
        null
    }
}

fun getCurrentDateInServerFormat() : String {
    return getTimeInServerFormat(Date())
}

/**
 * The current time in server format, for callers that read it as a value; each read formats the time
 * anew.
 */
val currentDateInServerFormat: String
    @JvmName("currentDateInServerFormat") get() = getCurrentDateInServerFormat()

/**
 * This date in server format, DataConstants.DATE_FORMAT in UTC, as getTimeInServerFormat gives it.
 */
fun Date.toServerFormat(): String = getTimeInServerFormat(this)

/**
 * The receiver form of getTimeInServerFormat(date), which several callers use.
 */
@JvmName("timeInServerFormat")
fun Date.getTimeInServerFormat(): String = getTimeInServerFormat(this)

fun getTimeInServerFormat(date: Date): String {
    // Formats in UTC so the literal 'Z' in both patterns matches the produced clock time.
    fun formatWith(pattern: String) : String {
        val simpleDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat.format(date)
    }

    return try {
        formatWith(DataConstants.DATE_FORMAT)
    } catch (e: FormatException) {
        formatWith(DataConstants.DATE_FORMAT_LEGACY)
    }
}

/**
 * Tries the millisecond pattern first, then the pattern without milliseconds; a string matching
 * neither throws ParseException from the second attempt.
 */
fun String.toDate() : Date {

    fun parseWith(pattern: String) : Date {
        // Parses in UTC so the literal 'Z' matches the zone used by getTimeInServerFormat.
        val simpleDateFormat = SimpleDateFormat(pattern)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat.parse(this)
    }

    return try {
        parseWith(DataConstants.DATE_FORMAT)
    } catch (e: ParseException) {
        parseWith(DataConstants.DATE_FORMAT_LEGACY)
    }
}

/**
 * Shifts the parsed time by the current offset between the two zones; for "UTC" to a zone five
 * hours ahead, 10:00 becomes 15:00.
 */
fun String.toDate(toTimeZone: String, fromTimeZone: String = "UTC") : Date {

    fun parseShifted(dateString: String, pattern: String) : Date {
        val calFrom =
            Calendar.getInstance(TimeZone.getTimeZone(fromTimeZone))

        // The wall-clock fields of each zone are copied into a default-zone calendar, so their
        // difference equals the offset between the zones.
        val tempCalFrom = Calendar.getInstance()
        tempCalFrom[Calendar.HOUR_OF_DAY] = calFrom[Calendar.HOUR_OF_DAY]
        tempCalFrom[Calendar.MINUTE] = calFrom[Calendar.MINUTE]
        tempCalFrom[Calendar.DATE] = calFrom[Calendar.DATE]
        tempCalFrom[Calendar.MONTH] = calFrom[Calendar.MONTH]
        tempCalFrom[Calendar.YEAR] = calFrom[Calendar.YEAR]

        val calTo = Calendar.getInstance(TimeZone.getTimeZone(toTimeZone))
        val tempCalTo = Calendar.getInstance()
        tempCalTo[Calendar.HOUR_OF_DAY] = calTo[Calendar.HOUR_OF_DAY]
        tempCalTo[Calendar.MINUTE] = calTo[Calendar.MINUTE]
        tempCalTo[Calendar.DATE] = calTo[Calendar.DATE]
        tempCalTo[Calendar.MONTH] = calTo[Calendar.MONTH]
        tempCalTo[Calendar.YEAR] = calTo[Calendar.YEAR]

        val dateFormat = SimpleDateFormat( pattern, Locale.getDefault())
        val startDate = dateFormat.parse(dateFormat.format(tempCalFrom.time))
        val endDate = dateFormat.parse(dateFormat.format(tempCalTo.time))

        val differenceInMilliSeconds = endDate.time - startDate.time
        // Truncates to whole minutes; offsets such as +05:30 give 330.
        val differenceInMinutes = (differenceInMilliSeconds / (1000 * 60))

        // Add the difference between the two time zones
        // to the received time
        val receivedDate = dateFormat.parse(dateString)

        val calTime = Calendar.getInstance()
        calTime.timeInMillis = receivedDate.time
        calTime.add(Calendar.MINUTE, differenceInMinutes.toInt())

        return dateFormat.parse(dateFormat.format(calTime.time))
    }
    return try {
        parseShifted(this, DataConstants.DATE_FORMAT)
    } catch (e: ParseException) {
        // Reached when either the first parse of the input or the reparse of the shifted value
        // fails.
        parseShifted(this, DataConstants.DATE_FORMAT_LEGACY)
    }
}

fun isNull(`object`: Any?) : Boolean {
    return (`object` == null)
}
