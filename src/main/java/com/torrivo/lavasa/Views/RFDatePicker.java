/*
 * Renders a date field whose text is set only from a DatePickerDialog. The chosen instant lives in
 * mCalendar, while mInput's text decides whether there is a value at all. The constructor inflates
 * the layout, picks the display pattern, adds the click handler only when the style is editable,
 * then calls setUp, which shows a stored value through setData. A pick goes through picked, which
 * formats mCalendar into the input and reports getData to the form's listener. Subclasses change
 * the pattern list, the default pattern and the dialog through formats, defaultFormat and
 * showPicker.
 */
package com.torrivo.lavasa.Views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torrivo.lavasa.Constants.RFConstants;
import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.Models.RFStyleModel;
import com.torrivo.lavasa.Models.RFValidationModel;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.result.StringResult;
import com.torrivo.lavasa.result.outputInterface.RFTypeString;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date field ("date"): tapping opens a date picker. It shows the date in the format that the
 * field's data gives ({"format": one of RFConstants.DATE_FORMATS}, else MM/dd/yyyy) and holds it
 * as the UTC timestamp string of that day's local midnight.
 */
public class RFDatePicker extends RFBaseElement implements RFTypeString {

    /**
     * Set right after the base constructor has found the form's listener, so it is ready before
     * setUp and every picker callback; without a form it is a listener that ignores events.
     */
    private final RFElementEventListener mListener = getElementListeners();
    protected final Context mContext;
    protected final RFElementModel mElementModel;
    /** The picked instant; meaningful while the field shows text. */
    protected final Calendar mCalendar = Calendar.getInstance();
    protected final SimpleDateFormat mFormat;
    private final TextView mTitle;
    private final TextInputEditText mInput;
    private final TextInputLayout mInputLayout;

    public RFDatePicker(Context context, RFElementModel model) {
        super(context, model);
        mContext = context;
        mElementModel = model;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_date_picker, null);
        mTitle = root.findViewById(R.id.tvDatePickerTitle);
        mInput = root.findViewById(R.id.etDatePicker);
        mInputLayout = root.findViewById(R.id.tilDatePicker);
        JSONObject data = model.getJsonObjectData();
        // A missing or unknown format falls back to defaultFormat, because only patterns listed by
        // formats() are accepted.
        String format = data == null ? null : data.optString("format");
        // formats() and defaultFormat() are called from the constructor, so an override must not
        // read fields of its own class, which are not yet initialised.
        mFormat = new SimpleDateFormat(Arrays.asList(formats()).contains(format) ? format : defaultFormat(), Locale.getDefault());

        String name = model.getName();
        RFValidationModel validation = model.getValidation();
        mTitle.setText(validation != null && validation.isRequired() ? RFUtils.getFormattedTitle(name) : name);
        mInput.setHint(context.getString(R.string.dynamic_field_pick_hint, name.toLowerCase()));
        // The text is only set through the picker.
        mInput.setFocusable(false);
        mInput.setLongClickable(false);
        // When the field is not editable there is no click handler, so the picker never opens, but
        // a stored value is still shown.
        if (model.getStyle().isEditability()) {
            mInput.setOnClickListener(v -> {
                RFUtils.hideKeyboard(mContext);
                showPicker();
            });
        }
        // Runs after every view is found, because showModel calls applyStyles, which colours
        // mInput and mTitle, and setData.
        setUp(root);
        // Setting text here reports nothing, unlike the text field's watcher, so the default is
        // passed to the listener explicitly. A stored value is shown by setUp without a report.
        if (model.getValue() == null && model.getStyle().isEditability() && model.getDefaultValue() != null) {
            setData(model.getDefaultValue());
            mListener.onChange(this, getData());
        }
    }

    protected String[] formats() {
        return RFConstants.DATE_FORMATS;
    }

    protected String defaultFormat() {
        return "MM/dd/yyyy";
    }

    protected void showPicker() {
        // The dialog's month is zero-based, as Calendar.MONTH expects. clear() zeroes the time
        // fields, so the instant is midnight of the picked day. The dialog opens at mCalendar's
        // day: the current day at first, or the last shown value.
        new DatePickerDialog(mContext, (picker, year, month, day) -> {
            mCalendar.clear();
            mCalendar.set(year, month, day);
            picked();
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Shows the instant in mCalendar and reports it.
     */
    protected void picked() {
        mInput.setText(mFormat.format(mCalendar.getTime()));
        mListener.onChange(this, getData());
    }

    @Override
    public RFResult getData() {
        return getStringResult();
    }

    @Override
    protected void setData(RFResult data) {
        if (data instanceof StringResult) {
            setStringResult((StringResult) data);
        }
    }

    @Override
    public void setError(String error) {
        mInputLayout.setError(error);
    }

    @Override
    public StringResult getStringResult() {
        // mCalendar always holds some instant, so empty text is what means no value, for instance
        // after resetFieldContent.
        if (mInput.getText() == null || mInput.getText().length() == 0) {
            return null;
        }
        return new StringResult(RFUtils.convertTimestampToUTC(mCalendar.getTimeInMillis()));
    }

    @Override
    public void setStringResult(StringResult data) {
        // Null or empty results leave the shown date unchanged.
        if (data == null || data.isEmpty()) {
            return;
        }
        // The stored string is turned back into milliseconds, and mCalendar then drives the
        // display, so a later picker opens at this day.
        mCalendar.setTimeInMillis(RFUtils.convertUTCToTimestamp(data.getResult()));
        mInput.setText(mFormat.format(mCalendar.getTime()));
    }

    @Override
    protected void resetFieldContent() {
        // Only the text is cleared; mCalendar keeps its instant, so the next dialog still opens at
        // the old day while getStringResult returns null.
        mInput.setText(null);
    }

    @Override
    protected void applyStyles() {
        super.applyStyles();
        RFStyleModel style = mElementModel.getStyle();
        mInput.setTextColor(RFUtils.getColor(style.getFontColor()));
        // The hint uses the font colour through getColorWithAlpha, while the separate title label
        // takes the title colour.
        mInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(RFUtils.getColorWithAlpha(style.getFontColor())));
        mTitle.setTextColor(RFUtils.getColor(style.getTitleFontColor()));
    }
}
