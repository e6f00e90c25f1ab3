/*
 * Shows a form element where the user picks several clock times: a text box that opens a time
 * picker dialog holds the current time, an add button moves that time into a scrolling list, and
 * the adapter's callbacks let each list row be picked again or deleted. Two parallel lists back
 * the rows, one with display text in 12- or 24-hour form and one with matching UTC timestamps
 * built on today's date. Each change reports a JSON array to the element listener, holding the
 * list's UTC values followed by the text box's time. Restoring a saved array reverses this,
 * putting the last entry back in the text box and the rest in the list.
 */
package com.torrivo.lavasa.Views.dynamicFields.time;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torrivo.lavasa.Constants.RFConstants;
import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFDialogUtils;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.Views.RFBaseElement;
import com.torrivo.lavasa.result.JSONArrayResult;
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RFDynamicTimePicker extends RFBaseElement implements RFTypeJSONArray, TimeTextAdapter.OnModificationListener {
    /**
     * Used whenever the model gives no format, a format that cannot be read, or one not listed in
     * RFConstants.TIME_FORMATS.
     */
    private final static String DEFAULT_TIME_FORMAT = "hh:mm a";
    private LayoutInflater mInflater;
    private ConstraintLayout mParent;
    private Context mContext;
    private TextView mTitle;
    private TimePickerDialog mTimePicker;
    private TextInputEditText mMaterialEditText;
    private TextInputLayout tlTimePicker;
    private ImageView mAddDynamicDataButton;
    private RFElementEventListener mListener;
    /**
     * defaultFormatter decides how every time is shown; mActualFieldData holds the text box's time
     * as display text, and is null once that time has moved into the list.
     */
    private String defaultFormatter, mActualFieldData;
    private RFElementModel mElementModel;
    private RecyclerView mDynamicList;
    /**
     * Display strings for the list rows, kept index for index with utcList; later adapter updates
     * receive a clone of this list.
     */
    private ArrayList<String> mDynamicData;
    private boolean isPreview;
    private String mHint;
    /**
     * Created lazily by whichever comes first, the first add click or the first restore.
     */
    private TimeTextAdapter mTimeTextAdapter;

    public RFDynamicTimePicker(Context context, RFElementModel model) {
        super(context, model);
        mListener = getElementListeners();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDynamicData = new ArrayList<>();
        setElementModel(model);
        // Inflated without a parent view and handed to setUp at the end of init.
        mParent = (ConstraintLayout) mInflater.inflate(R.layout.layout_time_picker_dynamic, null);
        mTitle = mParent.findViewById(R.id.tvTimePickerTitle);
        mMaterialEditText = mParent.findViewById(R.id.etTimePicker);
        tlTimePicker = mParent.findViewById(R.id.tilTimePicker);
        mAddDynamicDataButton = mParent.findViewById(R.id.ivAddDynamicField);
        mDynamicList = mParent.findViewById(R.id.rvDynamicTimePickerList);
        init(model);
    }

    private void init(RFElementModel model) {
        // The box exists only to open the picker dialog, so typing, long-click selection and the
        // cursor are turned off.
        mMaterialEditText.setFocusable(false);
        mMaterialEditText.setClickable(true);
        mMaterialEditText.setLongClickable(false);
        mMaterialEditText.setTextIsSelectable(false);
        mMaterialEditText.setCursorVisible(false);
        mMaterialEditText.setSingleLine();
        setupTitle();

        // set hint
        mHint = mContext.getString(R.string.dynamic_field_pick_hint, mElementModel.getName().toLowerCase());
        // The same hint is passed to the adapter as the hint for each list row.
        mMaterialEditText.setHint(mHint);
        Calendar mCurrentCalendar = Calendar.getInstance();

        // A picked time is stored both as the shown text and in mActualFieldData, which
        // getJSONArrayResult later parses back into an hour and minute.
        TimePickerDialog.OnTimeSetListener onTimeSetListener = (timePicker, hourOfDay, minute) -> {
            currentHour = hourOfDay;
            currentMinute = minute;
            mMaterialEditText.setText(getFormattedDisplayTime(hourOfDay, minute));
            mActualFieldData = getFormattedDisplayTime(hourOfDay, minute);
            mListener.onChange(RFDynamicTimePicker.this, getData());
        };
        // init timePicker
        JSONObject input = model.getJsonObjectData();
        // The box's picker always opens at the current time, and its 24-hour view is used only
        // when the format is exactly "HH:mm".
        if (input != null && input.length() > 0) {
            try {
                defaultFormatter = input.getString("format");
                if (!Arrays.asList(RFConstants.TIME_FORMATS).contains(defaultFormatter)) {
                    defaultFormatter = DEFAULT_TIME_FORMAT;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                defaultFormatter = DEFAULT_TIME_FORMAT;
            } finally {
                // Runs whether or not the format could be read, so the dialog exists once this
                // branch finishes.
                mTimePicker = new TimePickerDialog(mContext, onTimeSetListener,
                        mCurrentCalendar.get(Calendar.HOUR_OF_DAY),
                        mCurrentCalendar.get(Calendar.MINUTE),
                        defaultFormatter.equals("HH:mm"));
            }
        } else {
            defaultFormatter = DEFAULT_TIME_FORMAT;
            mTimePicker = new TimePickerDialog(mContext, onTimeSetListener,
                    mCurrentCalendar.get(Calendar.HOUR_OF_DAY),
                    mCurrentCalendar.get(Calendar.MINUTE),
                    defaultFormatter.equals("HH:mm"));
        }
        // add button click action
        mAddDynamicDataButton.setOnClickListener(view -> {
            // Adding stops at 1000 rows; the dialog only informs the user, and no row is added.
            if (mDynamicData.size() == 1000) {
                RFDialogUtils.showSingleButtonDialog(mContext, mContext.getString(R.string.dynamic_field_max_limit_title),
                        mContext.getString(R.string.dynamic_field_max_limit_reached_msg), null, mContext.getString(R.string.okay));
            } else {
                if (mTimeTextAdapter == null) {
                    mTimeTextAdapter = new TimeTextAdapter(isPreview, mHint, mDynamicData, this);
                    mDynamicList.setLayoutManager(new LinearLayoutManager(mContext));
                    mDynamicList.setAdapter(mTimeTextAdapter);
                }
                // add empty string to main array list only if text box is empty
                if (mMaterialEditText.getText() == null || mMaterialEditText.getText().toString().isEmpty()) {
                    mDynamicData.add("");
                    utcList.add("");
                } else {
                    mDynamicData.add(mMaterialEditText.getText().toString());
                    // The stored UTC value uses the hour and minute parsed from the text;
                    // mDynamicData and utcList must be kept at equal length and index for index.
                    utcList.add(getUtcTime(getHourMinute(mMaterialEditText.getText().toString())));
                    mMaterialEditText.getText().clear();
                    mActualFieldData = null;
                }
                // The adapter gets a clone, so later changes to mDynamicData reach the rows only
                // through another updateList call.
                mTimeTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
                mListener.onChange(this, getData());
            }
        });

        // show time dialog
        if (!mElementModel.getStyle().isEditability()) {
            // not editable
            mMaterialEditText.setFocusable(false);
            // Read-only mode sets no click listener, so the picker never opens; isPreview is
            // passed to the adapter when the adapter is created.
            mMaterialEditText.setClickable(false);
            mAddDynamicDataButton.setVisibility(View.GONE);
            isPreview = true;
        } else {
            // editable
            mMaterialEditText.setOnClickListener(v -> {
                RFUtils.hideKeyboard(mContext);
                mTimePicker.show();
            });
            // Only in this branch does a click on the box hide the keyboard and show the picker.
            mMaterialEditText.setFocusable(true);
            mAddDynamicDataButton.setVisibility(View.VISIBLE);
            isPreview = false;
        }
        setUp(mParent);
    }

    /**
     * The last hour and minute picked in any dialog; onModification reads them right after setting
     * them, to build the row's UTC value.
     */
    private int currentHour, currentMinute;
    /**
     * Pattern used only by getDateInUTCFormat.
     */
    private String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    // uses the given hour and minute
    private String getUtcTime(Pair<Integer, Integer> time) {
        // Builds a timestamp for today at the given local hour and minute: the date comes from
        // now, the hour and minute are set to zero, and then the pair is added on. Seconds and
        // milliseconds keep their current values, so (17, 30) taken at 09:12:45 gives today at
        // 17:30:45 local before RFUtils converts it to a UTC string.
        Calendar mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(new Date());
        mCurrentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCurrentCalendar.set(Calendar.MINUTE, 0);
        // setting hour and minute
        mCurrentCalendar.add(Calendar.HOUR_OF_DAY, time.first);
        mCurrentCalendar.add(Calendar.MINUTE, time.second);
        return RFUtils.convertTimestampToUTC(mCurrentCalendar.getTimeInMillis());
    }

    /**
     * Builds a new result from the current lists and text box on every call.
     */
    @Override
    public RFResult getData() {
        return getJSONArrayResult();
    }

    /**
     * A null, empty or non-array result leaves the field unchanged.
     */
    @Override
    protected void setData(RFResult result) {
        if (result == null || result.isEmpty())
            return;
        if (!(result instanceof JSONArrayResult))
            return;
        setJSONArrayResult((JSONArrayResult) result);
    }

    @Override
    public void setError(String s) {
        if (tlTimePicker != null) {
            tlTimePicker.setError(s);
        }
    }

    @Override
    public void onDelete(int position) {
        // An index outside the list, such as one from a row no longer laid out, is ignored.
        if (position >= 0 && position < mDynamicData.size()) {
            // Removing the same index from both lists keeps the display rows and the UTC values
            // aligned.
            mDynamicData.remove(position);
            utcList.remove(position);
            mTimeTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
            mListener.onChange(this, getData());
        }
    }

    /**
     * Opens a new dialog at the current time rather than at the row's own time; the chosen time
     * replaces the row's display string and UTC value at position, so position must still be a
     * valid index when the dialog returns.
     */
    @Override
    public void onModification(int position) {
        // hide keyboard
        RFUtils.hideKeyboard(mContext);
        Calendar mCurrentCalendar = Calendar.getInstance();
        TimePickerDialog.OnTimeSetListener onTimeSetListener = (timePicker, hourOfDay, minute) -> {
            currentHour = hourOfDay;
            currentMinute = minute;
            mDynamicData.set(position, getFormattedDisplayTime(hourOfDay, minute));
            utcList.set(position, getUtcTime(new Pair<>(currentHour, currentMinute)));
            mTimeTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
            mListener.onChange(RFDynamicTimePicker.this, getData());
        };
        new TimePickerDialog(mContext, onTimeSetListener,
                mCurrentCalendar.get(Calendar.HOUR_OF_DAY),
                mCurrentCalendar.get(Calendar.MINUTE),
                defaultFormatter.equals("HH:mm")).show();

    }

    /**
     * UTC strings for each list row, with empty strings for blank rows; the text box's time is
     * never stored here.
     */
    private ArrayList<String> utcList = new ArrayList<>();

    /**
     * Works on a clone of utcList, so appending the box's time never changes the stored list. The
     * box's time goes last, and only if it parses; blank rows are skipped, so three rows with one
     * blank, plus "08:05 AM" in the box, give an array of three strings.
     */
    @Override
    public JSONArrayResult getJSONArrayResult() {
        JSONArray mJsonArray = new JSONArray();
        // getting utc time from temp array list
        ArrayList<String> mTempUtcArrayList = (ArrayList<String>) utcList.clone();
        // adding current time
        if (mActualFieldData != null && !mActualFieldData.isEmpty()) {
            Pair<Integer, Integer> timePair = getHourMinute(mActualFieldData);
            if (timePair != null) {
                // converting to UTC format
                String utcTime = getUtcTime(timePair);
                // adding utc time to temp array list at last position
                mTempUtcArrayList.add(mTempUtcArrayList.size(), utcTime);
            }
        } else {
            try {
                mTempUtcArrayList.remove(mTempUtcArrayList.size());
            } catch (IndexOutOfBoundsException exception){
                exception.printStackTrace();
                Log.e("Bound Exception", exception.getMessage());
            }

        }
        // adding to json array
        for (int i=0; i < mTempUtcArrayList.size(); i++) {
            if(!mTempUtcArrayList.get(i).isEmpty())
                mJsonArray.put(mTempUtcArrayList.get(i));
        }
        return new JSONArrayResult(mJsonArray);
    }

    @Override
    public void setJSONArrayResult(JSONArrayResult arrayResult) {
        // A missing result or array leaves both lists and the box unchanged.
        if (arrayResult == null || arrayResult.getResult() == null)
            return;
        JSONArray mArray = arrayResult.getResult();
        // clear list
        utcList.clear();
        // Both lists are rebuilt from scratch, so a restore replaces the current entries rather
        // than adding to them.
        mDynamicData.clear();
        // loop through array
        for (int i = 0; i < mArray.length(); i++) {
            try {
                String time;
                // The array's last entry belongs to the text box and is kept only as display text;
                // earlier entries become list rows, so a one-entry array fills only the box.
                if (i==  mArray.length() - 1) {
                    // parse to time
                    Date lastDate = RFUtils.convertUtcToDate(mArray.getString(i));
                    // If the last entry cannot be read as a date, mActualFieldData becomes null
                    // and the box is left empty.
                    Calendar mCalendar = lastDate != null ? dateToCalendar(lastDate) : null;
                    mActualFieldData = mCalendar != null
                            ? getFormattedDisplayTime(mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE)) : null;
                } else {
                    time = mArray.getString(i);
                    Date date = RFUtils.convertUtcToDate(time);
                    // Entries that RFUtils cannot read as dates are left out of both lists
                    // together, which keeps the two lists aligned.
                    if (date != null) {
                        utcList.add(time);
                        Calendar mCalendar = dateToCalendar(date);
                        mDynamicData.add(getFormattedDisplayTime(mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // set adapter
        if (mTimeTextAdapter == null) {
            mTimeTextAdapter = new TimeTextAdapter(isPreview, mHint, mDynamicData, this);
            mDynamicList.setLayoutManager(new LinearLayoutManager(mContext));
            mDynamicList.setAdapter(mTimeTextAdapter);
            // Setting the text here does not set currentHour or currentMinute; UTC values are
            // computed from the shown text.
            mMaterialEditText.setText(mActualFieldData);
        } else {
            mTimeTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
            mMaterialEditText.setText(mActualFieldData);
        }
        // hide / show add button
        if (isPreview) {
            mAddDynamicDataButton.setVisibility(View.GONE);
            mMaterialEditText.setFocusable(false);
        } else {
            mAddDynamicDataButton.setVisibility(View.VISIBLE);
            mMaterialEditText.setFocusable(true);
        }
    }

    /**
     * Formats the date as a UTC timestamp string using DATE_FORMAT and the default locale.
     */
    public String getDateInUTCFormat(Date date) {
        SimpleDateFormat dateFormatter =
                new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormatter.format(date);
    }

    public enum FormatType {
        TWELVE_HOUR,
        TWENTY_FOUR_HOUR
    }

    private void setElementModel(RFElementModel model) {
        mElementModel = model;
    }

    /**
     * The calendar uses the device's default time zone, so restored UTC values are shown as local
     * hours and minutes.
     */
    private Calendar dateToCalendar(Date date) {
        Calendar mCurrentCalendar = Calendar.getInstance();
        mCurrentCalendar.setTime(date);
        return mCurrentCalendar;
    }

    /**
     * Holds the AM/PM marker; it is set and read within the same call of getFormattedDisplayTime.
     */
    private String format = "";

    /**
     * Turns a 24-hour hour and minute into display text. In 12-hour form, hour 0 becomes 12 AM,
     * hour 12 stays 12 PM, and hours 13 to 23 lose 12 and get PM: (0, 5) gives "12:05 AM" and (13,
     * 40) gives "01:40 PM". The 24-hour form only pads both parts to two digits, and any other
     * format gives an empty string.
     */
    private String getFormattedDisplayTime(int hour, int minute) {
        String time;
        if (defaultFormatter.equals("hh:mm a")) {
            if (hour == 0) {
                hour += 12;
                format = "AM";
            } else if (hour == 12) {
                format = "PM";
            } else if (hour > 12) {
                hour -= 12;
                format = "PM";
            } else {
                format = "AM";
            }
            time = String.format("%02d:%02d", hour, minute) + " " + format;
        } else if (defaultFormatter.equals("HH:mm")) {
            time = String.format("%02d:%02d", hour, minute);
        } else {
            time = "";
        }
        return time;
    }

    /**
     * Reads the hour and minute from text like "05:30 PM" giving (17, 30); an AM/PM marker turns
     * the hour into 24-hour time. Returns null when there is no colon or a number fails to parse.
     */
    private Pair<Integer, Integer> getHourMinute(String time) {
        String[] hourMinute = time.split(":");
        if (hourMinute.length > 1) {
            try {
                int hour = Integer.parseInt(hourMinute[0]);
                String[] minutePart = hourMinute[1].split(" ");
                int minute = Integer.parseInt(minutePart[0]);
                if (minutePart.length > 1) {
                    // Reverses the 12-hour display: "12:15 AM" gives hour 0 and "12:15 PM" gives
                    // 12, because 12 % 12 is 0; text without a marker keeps the hour as read.
                    hour = hour % 12 + ("PM".equals(minutePart[1]) ? 12 : 0);
                }
                return new Pair<>(hour, minute);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * The title is the model name with the plural string appended, unless the name already
     * contains it; for a required field the title is reformatted by RFUtils.getFormattedTitle.
     */
    private void setupTitle() {
        String title;
        if (mElementModel.getName().contains(mContext.getString(R.string.plural)))
            title = mElementModel.getName();
        else
            title = mElementModel.getName().trim() + mContext.getString(R.string.plural);
        mTitle.setText(title);
        // setting validations
        if (mElementModel.getValidation() != null) {
            if (mElementModel.getValidation().isRequired()) {
                mTitle.setText(RFUtils.getFormattedTitle(title));
            }
        }
    }
}
