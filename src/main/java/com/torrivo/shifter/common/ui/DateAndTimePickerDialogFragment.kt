/*
 * A dialog fragment lets the user pick a date and time, starting from a given calendar. It checks
 * the result against optional bounds and passes it to a listener, together with the field type it
 * was opened for. onViewCreated fills the pickers through setDateAndTime. The OK button reads them
 * back through getPickedDateAndTime and checks the result with isValidDate. It then either calls
 * back and closes, or shows an alert naming the bounds and stays open.
 */
package com.torrivo.shifter.common.ui

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.torrivo.data_engine.utilites.toDate
import com.torrivo.shifter.R
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.databinding.DialogDateTimePickerBinding
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_FIELDS
import java.util.Calendar

/**
 * clampTo holds a lower bound in first and an upper bound in second, as strings converted with
 * toDate in DateUtils.timeZone. A null side leaves that side open, and a null pair skips the check
 * entirely.
 */
class DateAndTimePickerDialogFragment(
        private val callback: OnDateTimePicked? = null,
        private val initTime: Calendar = Calendar.getInstance(),
        private val clampTo: Pair<String?, String?>? = null,
        private val fieldType: SCHEDULER_FIELDS? = null)
    : DialogFragment() {

    private lateinit var mBinding: DialogDateTimePickerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the dialog has no listener to answer, so it closes.
        if (callback == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Closing by an outside tap never reaches the callback, so the listener hears nothing in
        // that case.
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.run {
            attributes?.windowAnimations = R.style.DialogSideInOutAnimation
            // The transparent window background lets the inflated layout supply the visible frame.
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.CENTER)
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The window is sized to wrap the picker layout once the dialog is shown.
        dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_date_time_picker, container, false)
        // Binding expressions in the layout follow the view lifecycle rather than the fragment's.
        mBinding.lifecycleOwner = viewLifecycleOwner
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setDateAndTime(initTime)
        mBinding.btnOkay.setOnClickListener {
            val calendar = getPickedDateAndTime()
            // An out-of-range pick leaves this dialog open behind the alert, so the user can
            // correct it.
            if (isValidDate(calendar)) {
                callback?.onDateTimePicked(calendar, fieldType)
                dismiss()
            } else {
                TwoButtonAlertDialogFragment.Builder()
                        .dismissOnClick()
                        .setSingleButton()
                        .setMessage("Please pick a date in between ${DateUtils.getDateAndTimeToDisplay(clampTo?.first)} - ${DateUtils.getDateAndTimeToDisplay(clampTo?.second)}.")
                        .build().show(childFragmentManager, TwoButtonAlertDialogFragment::class.java.simpleName)
            }
        }

    }

    //validate the picked date
    private fun isValidDate(dateAndTime: Calendar): Boolean {

        if (clampTo == null) {
            return true
        }

        if (clampTo.first != null) {
            // Both checks are strict, so the bounds are inclusive. With a lower bound of 09:00, a
            // pick of exactly 09:00 is not before it and passes.
            if (dateAndTime.time.before(clampTo.first?.toDate(DateUtils.timeZone))) return false
        }

        if (clampTo.second != null) {
            if (dateAndTime.time.after(clampTo.second?.toDate(DateUtils.timeZone))) return false
        }

        return true
    }

    private fun setDateAndTime(dateAndTime: Calendar) {

        // DatePicker and Calendar both count months from zero, so the fields pass through
        // unchanged.
        mBinding.datePicker.updateDate(
                dateAndTime[Calendar.YEAR],
                dateAndTime[Calendar.MONTH],
                dateAndTime[Calendar.DAY_OF_MONTH])

        // The hour and minute properties exist from API 23; older devices use currentHour and
        // currentMinute instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBinding.timePicker.hour = dateAndTime[Calendar.HOUR_OF_DAY]
            mBinding.timePicker.minute = dateAndTime[Calendar.MINUTE]
        } else {
            mBinding.timePicker.currentHour = dateAndTime[Calendar.HOUR_OF_DAY]
            mBinding.timePicker.currentMinute = dateAndTime[Calendar.MINUTE]
        }
    }


    /**
     * Creates a new calendar instance
     * Set the date and time on the instance depending on theh datePicker and TimePicker inputs.
     * Set the seconds and Millisecond to 0
     **/

    private fun getPickedDateAndTime(): Calendar {
        // The calendar starts at the current moment in the default time zone. Every date and time
        // field is then overwritten from the pickers.
        val dateAndTime = Calendar.getInstance()
        dateAndTime.set(mBinding.datePicker.year, mBinding.datePicker.month, mBinding.datePicker.dayOfMonth)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dateAndTime.set(Calendar.HOUR_OF_DAY, mBinding.timePicker.hour)
            dateAndTime.set(Calendar.MINUTE, mBinding.timePicker.minute)
        } else {
            dateAndTime.set(Calendar.HOUR_OF_DAY, mBinding.timePicker.currentHour)
            dateAndTime.set(Calendar.MINUTE, mBinding.timePicker.currentMinute)
        }
        dateAndTime.set(Calendar.HOUR_OF_DAY, mBinding.timePicker.currentHour)
        dateAndTime.set(Calendar.SECOND, 0)
        dateAndTime.set(Calendar.MILLISECOND, 0)
        return dateAndTime
    }


    /**
     * The listener gets the fieldType given at construction, so one listener can tell apart
     * several fields that open this dialog.
     */
    interface OnDateTimePicked {
        fun onDateTimePicked(dateAndTime: Calendar, fieldType: SCHEDULER_FIELDS?)
    }
}
