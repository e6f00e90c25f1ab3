package com.torrivo.lavasa.Views;

import android.app.TimePickerDialog;
import android.content.Context;

import com.torrivo.lavasa.Constants.RFConstants;
import com.torrivo.lavasa.Models.RFElementModel;

import java.util.Calendar;

/**
 * Time field ("time"): the date field with a time picker. Shown as hh:mm a, or HH:mm (a 24-hour
 * picker) when the data's format says so; held as the UTC timestamp string of that time today.
 */
public class RFTimePicker extends RFDatePicker {

    public RFTimePicker(Context context, RFElementModel model) {
        super(context, model);
    }

    @Override
    protected String[] formats() {
        return RFConstants.TIME_FORMATS;
    }

    @Override
    protected String defaultFormat() {
        return "hh:mm a";
    }

    @Override
    protected void showPicker() {
        new TimePickerDialog(mContext, (picker, hour, minute) -> {
            // Only the time changes; the date stays as it was, which is today unless a value was
            // loaded.
            mCalendar.set(Calendar.HOUR_OF_DAY, hour);
            mCalendar.set(Calendar.MINUTE, minute);
            mCalendar.set(Calendar.SECOND, 0);
            picked();
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), "HH:mm".equals(mFormat.toPattern())).show();
    }
}
