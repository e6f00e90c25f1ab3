package com.torrivo.shifter.common.utils

import com.torrivo.data.models.CbCompanyConfiguration
import com.torrivo.data_engine.utilites.getTimeInServerFormat
import com.torrivo.data_engine.utilites.toDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The shift rules the jobs rest on: which shift, and which shift date, "now" falls in (an overnight shift
 * after midnight belongs to the day before), the bounds of the shift around a given time, and how durations
 * read.
 */
class ShiftRulesTest {

    /**
     * The shifts are read in the device's own zone, so the hours below are local clock hours;
     * DateUtils is set up as the property is built, before any test calls the helpers.
     */
    private val config = com.google.gson.Gson().fromJson(
        """{"timezone":"${TimeZone.getDefault().id}","shifts":[
            {"shiftName":"Day","startTime":"06:00:00","endTime":"18:00:00"},
            {"shiftName":"Night","startTime":"18:00:00","endTime":"06:00:00"}]}""",
        CbCompanyConfiguration::class.java
    ).also { DateUtils.init(it) }

    @Test
    fun theCurrentShiftAndItsDateAreWorkedOut() {
        val now = Calendar.getInstance()
        val details = getShiftDetails(config)!!
        val hour = now[Calendar.HOUR_OF_DAY]
        assertEquals(if (hour in 6..17) "Day" else "Night", details.shiftName)
        // Before 06:00 the night shift began the evening before, so its date is the day before
        // (02:00 on the 6th is dated the 5th).
        if (hour < 6) now.add(Calendar.DAY_OF_MONTH, -1)
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now.time), details.shiftDate)
        val nowInServerFormat = Date().getTimeInServerFormat()
        // Server-format strings have a fixed width and are all in UTC, so comparing them as
        // strings orders them as instants.
        assertTrue(details.shiftStartDate!! < nowInServerFormat && nowInServerFormat < details.shiftEndDate!!)
    }

    @Test
    fun theShiftAroundATimeHasItsStartAndEnd() {
        // Local time on the given day and hour. Milliseconds are zeroed so these dates equal the
        // ones parsed back from server strings.
        fun at(day: Int, hour: Int) = Calendar.getInstance().apply {
            set(2024, Calendar.MARCH, day, hour, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
        // Reads server-format strings as UTC instants, so they can be compared with the local
        // dates above.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        for ((time, start, end) in listOf(
            Triple(at(5, 10), at(5, 6), at(5, 18)),
            // 02:00 is in the night shift that began the evening before.
            Triple(at(6, 2), at(5, 18), at(6, 6)),
            // A shift's start is in that shift.
            Triple(at(5, 18), at(5, 18), at(6, 6)),
        )) {
            val (shiftStart, shiftEnd) = time.getTimeInServerFormat().getShiftStartAndEndTime(config)!!
            assertEquals(start, utc.parse(shiftStart))
            assertEquals(end, utc.parse(shiftEnd))
        }
        // 18:00 on the 5th opens the night shift, and that shift is dated the 5th.
        assertEquals("2024-03-05" to "Night", at(5, 18).getTimeInServerFormat().getShiftDateAndName(config))
        // Listed first, the overnight shift does not take in the day between its end and its start.
        val nightFirst = config.copy(shifts = ArrayList(config.shifts!!.reversed()))
        assertEquals(utc.format(at(5, 6)) to utc.format(at(5, 18)), at(5, 10).getTimeInServerFormat().getShiftStartAndEndTime(nightFirst))
    }

    @Test
    fun serverTimesReadTheSameInstantInAnyDeviceZone() {
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
            // The trailing 'Z' is read as UTC whatever the default zone is. 1709618400000 ms is
            // 06:00 UTC on the 5th, and Kolkata's +05:30 offset must not move it. The finally
            // block puts the default back for the other tests.
            assertEquals(1709618400000L, "2024-03-05T06:00:00.000Z".toDate().time)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun durationsReadAsHoursAndMinutes() {
        // 125 minutes is 2h 05m. Minutes are padded to two digits; hours are not.
        assertEquals("2h 05m", getDuration(125 * 60_000L))
        assertEquals("0h 00m", getDuration(0L))
        // 06:00 to 18:00 UTC is 12 hours.
        assertEquals("12h 00m", getDuration("2024-03-05T06:00:00.000Z", "2024-03-05T18:00:00.000Z"))
    }
}
