/*
 * A form field that shows a date as text in a configurable pattern and reports it as a UTC string.
 * The constructor chooses the pattern from the element's JSON data and inflates the layout. init
 * then wires a date picker dialog whose selections write into the text field. getStringResult
 * parses the shown text and converts the timestamp to UTC through RFUtils, while setStringResult
 * converts back, reformats the date and moves the dialog to it. An editable field with no value is
 * prefilled from the model default or with today's date, and the listener is notified.
 */
package com.tortalix.ghrffwrapper.rffViews.customViews;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.tortalix.ghrffwrapper.R;
import com.torrivo.lavasa.Constants.RFConstants;
import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.Models.RFStyleModel;
import com.torrivo.lavasa.Models.RFValidationModel;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.Views.RFCustomField;
import com.torrivo.lavasa.result.StringResult;
import com.torrivo.lavasa.result.outputInterface.RFTypeString;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RFCustomDateView extends RFCustomField implements RFTypeString {
    /**
     * Used when the JSON data is empty, has no format key, or names a format outside the allowed
     * list.
     */
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    private DatePickerDialog mDatePicker;
    private SimpleDateFormat mDateFormat;
    private RFElementModel mElementModel;
    private Context mContext;
    private ConstraintLayout mParent;
    private TextInputEditText etDatePicker;
    private TextInputLayout tlDatePicker;
    /**
     * Field initializers run after the superclass constructor, so the listener is read once at
     * construction time.
     */
    private RFElementEventListener mListener = getElementListeners();
    private TextView mTitle;


    public RFCustomDateView(Context context, RFElementModel elementModel) {
        super(context, elementModel);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        setElementModel(elementModel);
        JSONObject jsonObjectData = elementModel.getJsonObjectData();
        mParent = (ConstraintLayout) inflater.inflate(R.layout.layout_date_picker, null);
        mTitle = mParent.findViewById(R.id.tvDatePickerTitle);
        etDatePicker = mParent.findViewById(R.id.etDatePicker);
        tlDatePicker = mParent.findViewById(R.id.tilDatePicker);
        if (jsonObjectData != null && jsonObjectData.length() > 0) {
            try {
                // getString throws JSONException when the key is missing; the catch below then
                // falls back to the default pattern.
                String formatValue = jsonObjectData.getString("format");
                List<String> formats = Arrays.asList(RFConstants.DATE_FORMATS);
                //Checking the date format passed in data is available in the formats list
                if (formats.contains(formatValue)) {
                    // Only patterns listed in RFConstants.DATE_FORMATS are accepted; any other
                    // string, even a valid pattern, falls back to the default.
                    mDateFormat = new SimpleDateFormat(formatValue, Locale.getDefault());
                } else {
                    mDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
            }
        } else {
            mDateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
        }
        // Must run after mDateFormat is set, because init may call setData, which formats with it.
        init();
        // Prefills today's date only if the model value is null or empty, the field is editable,
        // and init's default-value branch left the text empty, so a model default takes priority.
        if ((mElementModel.getValue() == null || mElementModel.getValue().isEmpty()) && mElementModel.getStyle().isEditability()
                && (etDatePicker.getText() == null || etDatePicker.getText().length() == 0)) {
            etDatePicker.setText(mDateFormat.format(Calendar.getInstance().getTime()));
            mListener.onChange(this, getData());
        }

    }

    /**
     * Sets the title, hint and picker dialog, applies any default value, and then makes the text
     * field click-only so that dates come from the dialog.
     */
    private void init() {
        etDatePicker.setSingleLine();
        mTitle.setText(mElementModel.getName());
        etDatePicker.setHint("Pick " + mElementModel.getName().toLowerCase());
        setupTitle();
        // One Calendar is shared with the listener. It starts at the current moment and sets the
        // dialog's first date. Each selection overwrites the year, month and day but keeps the
        // time of day captured here.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener d = (datePicker, y, m, d1) -> {
            calendar.set(Calendar.YEAR, y);
            // The dialog and Calendar both use zero-based months, so the value passes through
            // unchanged.
            calendar.set(Calendar.MONTH, m);
            calendar.set(Calendar.DAY_OF_MONTH, d1);
            String format = mDateFormat.format(calendar.getTime());
            etDatePicker.setText(format);
            mListener.onChange(this, getData());
        };
        mDatePicker = new DatePickerDialog(mContext, d, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        etDatePicker.setOnClickListener(view -> {
            RFUtils.hideKeyboard(mContext);
            mDatePicker.show();
        });
        etDatePicker.setOnLongClickListener(view -> {
            ((TextInputEditText) view).setText("");
            return false;
        });
        // The default applies only when the value is null (not empty) and the field is editable;
        // setData ignores it if it is empty or not a string result.
        if (mElementModel.getValue() == null && mElementModel.getStyle().isEditability() && mElementModel.getDefaultValue() != null) {
            setData(mElementModel.getDefaultValue());
            mListener.onChange(this, getData());
        }
        setUp(mParent);
        // Not focusable, so a tap opens the dialog instead of the keyboard.
        etDatePicker.setFocusable(false);
        etDatePicker.setClickable(true);
        etDatePicker.setLongClickable(false);
        etDatePicker.setTextIsSelectable(false);
    }


    @Override
    public RFResult getData() {
        return getStringResult();
    }

    @Override
    protected void setData(RFResult data) {
        // Null data, empty data, or a result that is not a StringResult leaves the field
        // unchanged.
        if(data==null||data.isEmpty())
            return;
        if (data instanceof StringResult) {
            setStringResult((StringResult) data);
        } else {
            return;
        }
    }


    @Override
    public void setError(String error) {
        // tlDatePicker is assigned only in the constructor after super returns, so a call made
        // before then sees null.
        if (tlDatePicker != null)
            tlDatePicker.setError(error);
    }

    private void setElementModel(RFElementModel model) {
        mElementModel = model;
    }

    private Calendar dateToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    @Override
    public StringResult getStringResult() {
        // Blank text gives null. Otherwise the text is parsed with the display pattern, so under
        // the default pattern a year-month-day string becomes local midnight of that day, and the
        // millisecond timestamp is turned into a UTC string.
        if (etDatePicker.getText() != null && !etDatePicker.getText().toString().trim().isEmpty()) {
            String date = etDatePicker.getText().toString();
            try {
                // The Calendar round trip keeps the same milliseconds; text that does not match
                // the pattern returns null instead of throwing.
                long timeStamp = dateToCalendar(mDateFormat.parse(date)).getTimeInMillis();
                String value = RFUtils.convertTimestampToUTC(timeStamp);
                return new StringResult(value);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public void setStringResult(StringResult data) {
        if (data == null) {
            return;
        }
        // Inverse of getStringResult: the UTC string becomes milliseconds, is shown in the display
        // pattern, and positions the dialog so it reopens on this date.
        long timeStamp = RFUtils.convertUTCToTimestamp(data.getResult());
        Date date = new Date(timeStamp);
        String value = mDateFormat.format(date);
        etDatePicker.setText(value);
        Calendar cal = dateToCalendar(date);
        mDatePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    private void setupTitle() {
        String title = mElementModel.getName();
        mTitle.setText(title);
        RFValidationModel validationModel = mElementModel.getValidation();
        // Required fields get their title reformatted by RFUtils.getFormattedTitle; other fields
        // keep the plain name.
        if (validationModel != null && validationModel.isRequired()) {
            title = RFUtils.getFormattedTitle(title);
            mTitle.setText(title);
        }
    }

    @Override
    protected void applyStyles() {
        // The text and hint share the font colour and the title uses its own, while the underline
        // tint comes from colorAccent whatever the style says.
        RFStyleModel style = mElementModel.getStyle();
        etDatePicker.setTextColor(RFUtils.getColor(style.getFontColor()));
        tlDatePicker.setDefaultHintTextColor(ColorStateList.valueOf(RFUtils.getColor(style.getFontColor())));
        mTitle.setTextColor(RFUtils.getColor(style.getTitleFontColor()));

        etDatePicker.setBackgroundTintList(ColorStateList
                .valueOf(mContext.getResources().getColor(R.color.colorAccent)));
    }
}
