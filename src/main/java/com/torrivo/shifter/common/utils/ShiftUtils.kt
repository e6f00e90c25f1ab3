package com.torrivo.shifter.common.utils

import com.torrivo.data.models.CbCompanyConfiguration
import com.torrivo.data.models.ShiftDetails
import com.torrivo.data_engine.utilites.getTimeInServerFormat
import com.torrivo.data_engine.utilites.toDate
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun getShiftDetails(companyConfig: CbCompanyConfiguration): ShiftDetails? {
    fun getAutoLogoutTime(shiftName: String?): String? {
        // Expects "HH:mm:ss"; fewer than three parts throws IndexOutOfBoundsException and
        // non-digits throw NumberFormatException. No entry for the shift gives null.
        companyConfig.forceLogout?.autoLogoutTime?.find { it.shiftName == shiftName }?.time?.run {
            val calendar = Calendar.getInstance()
            val timeParts = split(":")
            val hours = timeParts[0].toInt()
            val minutes = timeParts[1].toInt()
            val seconds = timeParts[2].toInt()

            // if the current hour is past the logout hour, then set the day as tomorrow.
            // i.e. if the logout is at 7 am and the current time is 9 am, then the logout is at 7 am tomorrow.
            if (calendar.get(Calendar.HOUR_OF_DAY) > hours) {
                // Only the hour is compared, so within the logout hour itself (e.g. 07:30 for a
                // 07:00 logout) the result stays today and is already in the past.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }

            calendar.set(Calendar.HOUR_OF_DAY, hours)
            calendar.set(Calendar.MINUTE, minutes)
            calendar.set(Calendar.SECOND, seconds)
            // The 'Z' is a quoted literal, not a zone: the time is formatted in the device's
            // default zone and only labelled with Z.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
            return dateFormat.format(calendar.timeInMillis)
        }
        return null
    }

    companyConfig.shifts?.let {
        for (shift in it) {
            var dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

            // shift start time
            val shiftStartTime = shift.startTime?.split(":")

            // shift end time
            val shiftEndTime = shift.endTime?.split(":")
            // A null start or end time falls back to 00:00:00; when both are null the shift is
            // 00:00-00:00 and the strict range check never matches it.
            val shiftStartHour = shiftStartTime?.get(0)?.toInt() ?: 0
            val shiftStartMinute = shiftStartTime?.get(1)?.toInt() ?: 0
            val shiftStartSecond = shiftStartTime?.get(2)?.toInt() ?: 0
            val shiftEndHour = shiftEndTime?.get(0)?.toInt() ?: 0
            val shiftEndMinute = shiftEndTime?.get(1)?.toInt() ?: 0
            val shiftEndSecond = shiftEndTime?.get(2)?.toInt() ?: 0
            val currentCalendar = Calendar.getInstance()
            // Format-then-parse with a pattern that keeps milliseconds leaves the instant
            // unchanged; this value is simply "now" for comparing against the shift bounds.
            val now = dateFormat.parse(dateFormat.format(currentCalendar.time))
            currentCalendar.set(Calendar.HOUR_OF_DAY, shiftStartHour)
            currentCalendar.set(Calendar.MINUTE, shiftStartMinute)
            currentCalendar.set(Calendar.SECOND, shiftStartSecond)
            currentCalendar.set(Calendar.MILLISECOND, 0)
            val currentTimeShiftStart = dateFormat.parse(dateFormat.format(currentCalendar.time))

            //Adjust the Starting shift date. Eg. considering a shift from 10 pm to 6 am, and the current time is 1.00 am. Then the starting shift date would be yesterday
            if (shiftStartHour > shiftEndHour) {
                // Only overnight shifts (start hour greater than end hour) are shifted. E.g.
                // 22:00-06:00 at 01:00: now is before today's 22:00, so the start moves to
                // yesterday 22:00.
                if (now?.before(currentTimeShiftStart) == true) {
                    currentCalendar.add(Calendar.DAY_OF_MONTH, -1)
                }
            }
            val currentTimeShiftStartWithAdjustedDate =
                dateFormat.parse(dateFormat.format(currentCalendar.time))
            val currentCalendarEndShift = Calendar.getInstance()
            currentCalendarEndShift.set(Calendar.HOUR_OF_DAY, shiftEndHour)
            currentCalendarEndShift.set(Calendar.MINUTE, shiftEndMinute)
            currentCalendarEndShift.set(Calendar.SECOND, shiftEndSecond)
            currentCalendarEndShift.set(Calendar.MILLISECOND, 0)
            val currentTimeShiftEnd = dateFormat.parse(dateFormat.format(currentCalendarEndShift.time))

            //Adjust the ending shift date.
            if (shiftStartHour > shiftEndHour) {
                // E.g. 22:00-06:00 at 23:00: now is not before today's 22:00, so the end moves to
                // tomorrow 06:00. At 01:00 this check does not fire, so the end stays today 06:00.
                if (now?.before(currentTimeShiftStart) == false) {
                    currentCalendarEndShift.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
            val currentTimeShiftEndWithAdjustedDate =
                dateFormat.parse(dateFormat.format(currentCalendarEndShift.time))
            // From here dateFormat yields only the calendar day; attendanceDate is the day the
            // shift started, e.g. yesterday for 01:00 in a 22:00-06:00 shift.
            dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Both bounds are exclusive, so a time exactly at shift start or end matches no shift
            // here. Shifts are tried in list order and the first match wins.
            if (now?.after(currentTimeShiftStartWithAdjustedDate) == true &&
                now.before(currentTimeShiftEndWithAdjustedDate)
            ) {
                return ShiftDetails(
                    shiftName = shift.shiftName,
                    shiftStartDate = currentTimeShiftStartWithAdjustedDate.getTimeInServerFormat(),
                    shiftEndDate = currentTimeShiftEndWithAdjustedDate.getTimeInServerFormat(),
                    shiftDate = dateFormat.format(currentTimeShiftStartWithAdjustedDate),
                    autoLogoutTime = getAutoLogoutTime(shift.shiftName)
                )
            }
        }
    }
    return null
}


//region Shift Date and Shift Mapping

/**
 * Finds the shift that the time of day of this date time falls in, taken on today's date.
 * @return the date of this date time in the application time zone together with the shift name,
 * or null if no shift matches.
 * @param companyConfig configuration holding the shifts.
 */
@Throws(ParseException::class)
fun String.getShiftAndShiftDate(
    companyConfig: CbCompanyConfiguration
): Pair<String, String>?
{
    var currentDate = this.toDate(DateUtils.timeZone)!!

    /**
     * create a calender instance
     */
    val calendar = Calendar.getInstance()
    calendar.time = currentDate

    /**
     * Create a calendar instance for current date
     */
    val todayCalendar = Calendar.getInstance()

    // Set Day, Month, Year to the current date, keeping the time of the given date time
    calendar.set(todayCalendar.get(Calendar.YEAR), todayCalendar.get(Calendar.MONTH),todayCalendar.get(Calendar.DAY_OF_MONTH)
    )
    var currentDateTimeZero = calendar.time


    var dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

    // loop through all the shifts to get which shift the current time falls in and return it
    companyConfig.shifts?.forEach {
        val shiftStartTime= it.startTime?.split(":")
        val shiftEndTime = it.endTime?.split(":")

        // shift start time
        val shiftStartHour = shiftStartTime?.get(0)?.toInt()?:0
        val shiftStartMinute = shiftStartTime?.get(1)?.toInt()?:0
        val shiftStartSecond = shiftStartTime?.get(2)?.toInt()?:0

        /// shift end time
        val shiftEndHour = shiftEndTime?.get(0)?.toInt()?:0
        val shiftEndMinute = shiftEndTime?.get(1)?.toInt() ?: 0
        val shiftEndSecond = shiftEndTime?.get(2)?.toInt() ?: 0

        val currentCalendar = Calendar.getInstance()

        // Milliseconds keep the device clock's value here, so the bounds carry an arbitrary
        // sub-second part that affects the strict comparisons.
        currentCalendar.set(Calendar.HOUR_OF_DAY, shiftStartHour)
        currentCalendar.set(Calendar.MINUTE, shiftStartMinute)
        currentCalendar.set(Calendar.SECOND, shiftStartSecond)

        val currentTimeShiftStart = dateFormat.parse(dateFormat.format(currentCalendar.time))

        //Adjust the Starting shift date. Eg. considering a shift from 10 pm to 6 am, and the current time is 1.00 am. Then the starting shift date would be yesterday
        if (shiftStartHour > shiftEndHour) {
            // Overnight shifts are placed around today, not around the input's own date, because
            // the input was moved onto today above.
            if(currentDateTimeZero?.before(currentTimeShiftStart) == true){
                currentCalendar.add(Calendar.DAY_OF_MONTH, -1)
            }

        }


        val currentTimeShiftStartWithAdjustedDate = dateFormat.parse(dateFormat.format(currentCalendar.time))

        val currentCalendarEndShift = Calendar.getInstance()

        currentCalendarEndShift.set(Calendar.HOUR_OF_DAY, shiftEndHour)
        currentCalendarEndShift.set(Calendar.MINUTE, shiftEndMinute)
        currentCalendarEndShift.set(Calendar.SECOND, shiftEndSecond)

        val currentTimeShiftEnd = dateFormat.parse(dateFormat.format(currentCalendarEndShift.time))


        //Adjust the ending shift date. Eg. considering a shift from 10 pm to 6 am, and the current time is 11.00 pm. Then the end shift date would be tomorrow
        if (shiftStartHour > shiftEndHour) {
            if(currentDateTimeZero?.before(currentTimeShiftStart) == false){
                currentCalendarEndShift.add(Calendar.DAY_OF_MONTH, 1)
            }

        }
        val currentTimeShiftEndWithAdjustedDate = dateFormat.parse(dateFormat.format(currentCalendarEndShift.time))

        // the current time falls between the shift start and end, so this is the current shift
        if (currentDateTimeZero?.after(currentTimeShiftStartWithAdjustedDate) == true &&
            currentDateTimeZero.before(currentTimeShiftEndWithAdjustedDate)
        ) {
            // The shift date is the input's own date in DateUtils.timeZone, not the adjusted shift
            // start date.
            return Pair(getShiftDateInTimeZone(currentDate), it.shiftName!!)
        }
    }

    return null

}

fun String.getShiftStartAndEndTime(companyConfig: CbCompanyConfiguration): Pair<String,String>?
{
    // The result of this call is discarded.
    getShiftDetails(companyConfig)
    var currentDate = this.toDate(DateUtils.timeZone)!!
    // create a calender instance
    val calendar = Calendar.getInstance()
    // set current time
    calendar.time = currentDate
    var currentDateTimeZero = calendar.time



    // loop through all the shifts to get which shift the current time falls in and return it
    companyConfig.shifts?.forEach {

        val shiftStartTime= it.startTime?.split(":")
        val shiftEndTime = it.endTime?.split(":")
        var dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

        // shift start time
        val shiftStartHour = shiftStartTime?.get(0)?.toInt()?:0
        val shiftStartMinute = shiftStartTime?.get(1)?.toInt()?:0
        val shiftStartSecond = shiftStartTime?.get(2)?.toInt()?:0

        // shift end time
        val shiftEndHour = shiftEndTime?.get(0)?.toInt()?:0
        val shiftEndMinute = shiftEndTime?.get(1)?.toInt() ?: 0
        val shiftEndSecond = shiftEndTime?.get(2)?.toInt() ?: 0

        val currentCalendar = Calendar.getInstance()

        // Copying the input's date lets the shift bounds follow the given date time rather than
        // today. Setting DAY_OF_YEAR last makes it the field that decides the date.
        currentCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        currentCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        currentCalendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR))
        currentCalendar.set(Calendar.HOUR_OF_DAY, shiftStartHour)
        currentCalendar.set(Calendar.MINUTE, shiftStartMinute)
        currentCalendar.set(Calendar.SECOND, shiftStartSecond)
        currentCalendar.set(Calendar.MILLISECOND, 0)
        val currentTimeShiftStart = dateFormat.parse(dateFormat.format(currentCalendar.time))

        //Adjust the Starting shift date. Eg. considering a shift from 10 pm to 6 am, and the current time is 1.00 am. Then the starting shift date would be yesterday
        if (shiftStartHour > shiftEndHour) {
            if(currentDateTimeZero.before(currentTimeShiftStart)){
                currentCalendar.add(Calendar.DAY_OF_MONTH, -1)
            }

        }
        // start date after the day adjustment, if any.
        val currentTimeShiftStartWithAdjustedDate = dateFormat.parse(dateFormat.format(currentCalendar.time))

        val currentCalendarEndShift = Calendar.getInstance()

        currentCalendarEndShift.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        currentCalendarEndShift.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        currentCalendarEndShift.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR))
        currentCalendarEndShift.set(Calendar.HOUR_OF_DAY, shiftEndHour)
        currentCalendarEndShift.set(Calendar.MINUTE, shiftEndMinute)
        currentCalendarEndShift.set(Calendar.SECOND, shiftEndSecond)
        currentCalendarEndShift.set(Calendar.MILLISECOND, 0)

        val currentTimeShiftEnd = dateFormat.parse(dateFormat.format(currentCalendarEndShift.time))

        //Adjust the ending shift date.
        if (shiftStartHour > shiftEndHour) {
            if(!currentDateTimeZero.before(currentTimeShiftStart)){
                currentCalendarEndShift.add(Calendar.DAY_OF_MONTH, 1)
            }

        }
        // end date after the day adjustment, if any.
        val currentTimeShiftEndWithAdjustedDate = dateFormat.parse(dateFormat.format(currentCalendarEndShift.time))

        // check whether the current time falls within the shift
        if (currentDateTimeZero.after(currentTimeShiftStartWithAdjustedDate) || currentDateTimeZero == currentTimeShiftStartWithAdjustedDate) {
          // The second equality tests the start again, not the end, so the end stays exclusive
          // unless the time equals the start.
          if (currentDateTimeZero.before(currentTimeShiftEndWithAdjustedDate) || currentDateTimeZero == currentTimeShiftStartWithAdjustedDate) {

              val shiftTimeStart = currentTimeShiftStartWithAdjustedDate!!.getTimeInServerFormat()
              val shiftEndDate = currentTimeShiftEndWithAdjustedDate!!.getTimeInServerFormat()

              val pair = Pair(first = shiftTimeStart, second = shiftEndDate)

              return pair
          }


        }

    }

    return null

}



@Throws(ParseException::class)
fun String.getShiftDateAndName(
    companyConfig: CbCompanyConfiguration
): Pair<String,String>?
{
    var currentDate = this.toDate(DateUtils.timeZone)!!
    val calendar = Calendar.getInstance()
    calendar.time = currentDate

    var shiftDateAndName = mutableListOf<Triple<Calendar,Calendar, String>>()

    var currentDateTimeZero = calendar.time


    // loop through all the shifts and collect their start and end times around the current date
    companyConfig.shifts?.forEach {
        val shiftStartTime= it.startTime?.split(":")
        val shiftEndTime = it.endTime?.split(":")
        var dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())

        // shift start time
        val shiftStartHour = shiftStartTime?.get(0)?.toInt()?:0
        val shiftStartMinute = shiftStartTime?.get(1)?.toInt()?:0
        val shiftStartSecond = shiftStartTime?.get(2)?.toInt()?:0

        // shift end time
        val shiftEndHour = shiftEndTime?.get(0)?.toInt()?:0
        val shiftEndMinute = shiftEndTime?.get(1)?.toInt() ?: 0
        val shiftEndSecond = shiftEndTime?.get(2)?.toInt() ?: 0

        val currentCalendar = Calendar.getInstance()

        currentCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        currentCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        currentCalendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR))
        currentCalendar.set(Calendar.HOUR_OF_DAY, shiftStartHour)
        currentCalendar.set(Calendar.MINUTE, shiftStartMinute)
        currentCalendar.set(Calendar.SECOND, shiftStartSecond)
        currentCalendar.set(Calendar.MILLISECOND, 0)
        val currentTimeShiftStart = dateFormat.parse(dateFormat.format(currentCalendar.time))

        var currentTimeShiftStartWithAdjustedDate = dateFormat.parse(dateFormat.format(currentCalendar.time))

        val currentCalendarEndShift = Calendar.getInstance()

        currentCalendarEndShift.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
        currentCalendarEndShift.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
        currentCalendarEndShift.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR))
        currentCalendarEndShift.set(Calendar.HOUR_OF_DAY, shiftEndHour)
        currentCalendarEndShift.set(Calendar.MINUTE, shiftEndMinute)
        currentCalendarEndShift.set(Calendar.SECOND, shiftEndSecond)
        currentCalendarEndShift.set(Calendar.MILLISECOND, 0)

        val currentTimeShiftEnd = dateFormat.parse(dateFormat.format(currentCalendarEndShift.time))


        // a shift that crosses midnight starts on the day before its end
        if (currentTimeShiftStartWithAdjustedDate.after(currentTimeShiftEnd)) {
            val c = Calendar.getInstance()
            c.time = currentTimeShiftStartWithAdjustedDate
            c.add(Calendar.DAY_OF_MONTH, -1)
            currentTimeShiftStartWithAdjustedDate = dateFormat.parse(dateFormat.format(c.time))
        }

        // Add the shift for the previous, the current and the next day, as the current time may fall in any of them.
        var yesterdayWithTime = Calendar.getInstance()
        yesterdayWithTime.time = currentTimeShiftStartWithAdjustedDate
        yesterdayWithTime.add(Calendar.DAY_OF_MONTH, -1)

        var yesterdayWithTimeEnd = Calendar.getInstance()
        yesterdayWithTimeEnd.time = currentTimeShiftEnd
        yesterdayWithTimeEnd.add(Calendar.DAY_OF_MONTH, -1)
        shiftDateAndName.add(Triple(yesterdayWithTime,yesterdayWithTimeEnd, it.shiftName!!))

        var todayWithTime = Calendar.getInstance()
        todayWithTime.time = currentTimeShiftStartWithAdjustedDate
        todayWithTime.add(Calendar.DAY_OF_MONTH, 0)

        var todayWithTimeEnd = Calendar.getInstance()
        todayWithTimeEnd.time = currentTimeShiftEnd
        todayWithTimeEnd.add(Calendar.DAY_OF_MONTH, 0)
        shiftDateAndName.add(Triple(todayWithTime, todayWithTimeEnd, it.shiftName!!))

        var nextdayWithTime = Calendar.getInstance()
        nextdayWithTime.time = currentTimeShiftStartWithAdjustedDate
        nextdayWithTime.add(Calendar.DAY_OF_MONTH, 1)


        var nextdayWithTimeEnd = Calendar.getInstance()
        nextdayWithTimeEnd.time = currentTimeShiftEnd
        nextdayWithTimeEnd.add(Calendar.DAY_OF_MONTH, 1)
        shiftDateAndName.add(Triple(nextdayWithTime, nextdayWithTimeEnd, it.shiftName!!))

        // This value is never read.
        val currentTimeShiftEndWithAdjustedDateNav = dateFormat.parse(dateFormat.format(currentCalendarEndShift.time))


    }
    shiftDateAndName.forEach {
        var time = it.first.time
        var timeEnd = it.second.time
        var shiftName= it.third
        // Equality is checked through toString(), which has second precision, so any time within
        // the start second matches too. Otherwise both bounds are exclusive.
        if((currentDateTimeZero.toString() == time.toString() || currentDateTimeZero.after(time) && currentDateTimeZero.before(timeEnd))  ) {
            // The returned date is the day the matched window starts, e.g. D-1 for 01:00 in a
            // 22:00-06:00 shift.
            return Pair(getShiftDateInTimeZone(time), shiftName)
        }
    }
    return null

}



/**
 * Formats only the calendar day, taken in DateUtils.timeZone rather than the device's zone.
 */
fun getShiftDateInTimeZone(date: Date): String {
    val parser = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    parser.timeZone = TimeZone.getTimeZone(DateUtils.timeZone)

    val formatted: String = parser.format(date)


    return formatted
}

//endregion
