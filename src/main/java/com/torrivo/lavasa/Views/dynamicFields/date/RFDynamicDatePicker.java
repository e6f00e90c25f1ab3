/*
 * Renders a date field that can hold several dates: a main box filled from a date picker, plus an
 * add button that moves the main date into a scrolling list of extra rows. Dates are shown in a
 * display format chosen in the constructor. Each row's UTC string is kept in utcList, at the same
 * index as its display text in mDynamicData. Each add, edit or delete reports the whole value
 * through the element listener. getJSONArrayResult emits the list's UTC strings followed by the
 * main date as one JSON array, which is the order setJSONArrayResult reads back.
 */
package com.torrivo.lavasa.Views.dynamicFields.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.Log;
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
import com.torrivo.lavasa.Models.RFValidationModel;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFDialogUtils;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.Views.RFBaseElement;
import com.torrivo.lavasa.result.JSONArrayResult;
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RFDynamicDatePicker extends RFBaseElement implements RFTypeJSONArray, DateTextAdapter.OnModificationListener {

    private String mHint;
    private Context mContext;
    private RFElementModel mElementModel;
    private LayoutInflater mInflater;
    private ConstraintLayout mParent;
    private TextView mTitle;

    private DatePickerDialog mDatePicker;
    private TextInputEditText mMaterialEditText;
    private TextInputLayout tlDatePicker;

    private RecyclerView mDynamicList;
    private DateTextAdapter mDateTextAdapter;
    private ImageView mAddDynamicDataButton;
    /**
     * Display text of each extra row, in order; the adapter is built over this list and later
     * refreshed with clones of it.
     */
    private ArrayList<String> mDynamicData;
    /**
     * UTC strings for the rows of mDynamicData, at the same indexes; these, not the display
     * strings, are what getJSONArrayResult returns.
     */
    private ArrayList<String> utcList = new ArrayList<>();
    /**
     * Display-format text of the date picked for the main box, or null after it has been moved
     * into the list.
     */
    private String mActualFieldData;

    private SimpleDateFormat mDateFormat;
    /**
     * Set by init from the style's editability; true means read-only, so the add button is hidden
     * and the adapter is built in preview mode.
     */
    private boolean isPreview;
    private static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";

    /**
     * Fetched once, after the base constructor returns and before the constructor body runs.
     */
    private RFElementEventListener mListener = getElementListeners();

    public RFDynamicDatePicker(Context context, RFElementModel elementModel) {
        super(context, elementModel);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDynamicData = new ArrayList<>();
        String format;

        setElementModel(elementModel);

        JSONObject jsObj = elementModel.getJsonObjectData();
        mParent = (ConstraintLayout) mInflater.inflate(R.layout.layout_date_picker_dynamic, null);
        mTitle = mParent.findViewById(R.id.tvDatePickerTitle);
        mMaterialEditText = mParent.findViewById(R.id.etDatePicker);
        tlDatePicker = mParent.findViewById(R.id.tilDatePicker);
        mAddDynamicDataButton = mParent.findViewById(R.id.ivAddDynamicField);
        mDynamicList = mParent.findViewById(R.id.rvDynamicDateTextList);

        // The model's "format" value is used only when it appears in RFConstants.DATE_FORMATS; an
        // unlisted pattern, a missing key or an empty model all fall back to the month/day/year
        // default.
        if (jsObj != null && jsObj.length() > 0) {
            try {
                format = jsObj.getString("format");
                if (Arrays.asList(RFConstants.DATE_FORMATS).contains(format)) {
                    mDateFormat = new SimpleDateFormat(format, Locale.getDefault());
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
        // init reads mDateFormat and the views found above, so it must run after them.
        init();
    }

    private void init() {
        // Nothing can be typed or selected in the main box; in editable mode a click opens the
        // date picker instead.
        mMaterialEditText.setFocusable(false);
        mMaterialEditText.setLongClickable(false);
        mMaterialEditText.setTextIsSelectable(false);
        mMaterialEditText.setCursorVisible(false);
        mMaterialEditText.setSingleLine();

        mTitle.setText(mElementModel.getName());
        mHint = mContext.getString(R.string.dynamic_field_pick_hint, mElementModel.getName().toLowerCase());
        mMaterialEditText.setHint(mHint);

        setupTitle();

        // The picker is created to open on the current date, and its callback writes each picked
        // date into this Calendar.
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // The picked date is kept only as display text; getJSONArrayResult parses it back with
            // the same format to build its UTC value.
            mMaterialEditText.setText(mDateFormat.format(calendar.getTime()));
            mActualFieldData = mDateFormat.format(calendar.getTime());
            mListener.onChange(this, getData());
        };

        mDatePicker = new DatePickerDialog(mContext, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        mAddDynamicDataButton.setOnClickListener(v -> {

            // The list is capped at 1000 rows; at that size a dialog is shown and nothing is
            // added.
            if (mDynamicData.size() == 1000) {
                RFDialogUtils.showSingleButtonDialog(mContext,
                        mContext.getString(R.string.dynamic_field_max_limit_title),
                        mContext.getString(R.string.dynamic_field_max_limit_reached_msg), null, mContext.getString(R.string.okay));
                return;
            }

            // The adapter is created on the first add, unless setJSONArrayResult has already made
            // it.
            if (mDateTextAdapter == null) {
                mDateTextAdapter = new DateTextAdapter(
                        isPreview, mHint, mDynamicData, this);
                mDynamicList.setLayoutManager(new LinearLayoutManager(mContext));
                mDynamicList.setAdapter(mDateTextAdapter);
            }

            // A picked main date moves into the list along with its UTC form, and the main box is
            // cleared; with no date, an empty row goes into both lists, to be filled later through
            // onModification.
            if (mMaterialEditText.getText() != null && !mMaterialEditText.getText().toString().isEmpty()) {
                mDynamicData.add(mMaterialEditText.getText().toString());

                try {
                    Date date1 = mDateFormat.parse(mMaterialEditText.getText().toString());
                    utcList.add(RFUtils.convertTimestampToUTC(dateToCalendar(date1).getTimeInMillis()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                mMaterialEditText.getText().clear();
                mActualFieldData = null;
            } else {
                mDynamicData.add("");
                utcList.add("");
            }
            // The adapter is handed a clone, so it holds a separate list object from mDynamicData.
            mDateTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
            mListener.onChange(this, getData());

        });

        // isPreview is set after the listeners are built, but it is read only when the add button
        // is clicked or a result is set.
        if (!mElementModel.getStyle().isEditability()) {
            mMaterialEditText.setClickable(false);
            mMaterialEditText.setFocusable(false);
            mAddDynamicDataButton.setVisibility(View.GONE);

            isPreview = true;
        } else {
            mMaterialEditText.setOnClickListener(view -> {
                RFUtils.hideKeyboard(mContext);
                mDatePicker.show();
            });
            mMaterialEditText.setFocusable(true);
            mAddDynamicDataButton.setVisibility(View.VISIBLE);
            isPreview = false;
        }
        setUp(mParent);
    }

    @Override public RFResult getData() {
        return getJSONArrayResult();
    }

    /**
     * Null, empty or non-array results are ignored, leaving the current dates as they are.
     */
    @Override protected void setData(RFResult rfResult) {
        if (rfResult == null || rfResult.isEmpty()) {
            return;
        }

        if (!(rfResult instanceof JSONArrayResult)) {
            return;
        }
        setJSONArrayResult((JSONArrayResult) rfResult);
    }

    @Override public void setError(String message) {
        if (tlDatePicker != null) {
            tlDatePicker.setError(message);
        }
    }

    /**
     * Removes the row from both lists at the same index so they stay aligned, then refreshes the
     * adapter and reports the new value.
     */
    @Override
    public void onDelete(int position) {
        // An index outside the list, such as one from a row no longer laid out, is ignored.
        if (position >= 0 && position < mDynamicData.size()) {
            mDynamicData.remove(position);
            utcList.remove(position);
            mDateTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
            mListener.onChange(this, getData());
        }
    }

    /**
     * Opens a new picker for one list row; the chosen date replaces both the row's display text
     * and its UTC string at that index, then the value is reported.
     */
    @Override
    public void onModification(int position) {
        RFUtils.hideKeyboard(mContext);
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            mDynamicData.set(position ,mDateFormat.format(calendar.getTime()));
            utcList.set(position, RFUtils.convertTimestampToUTC(calendar.getTimeInMillis()));
            mDateTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
            mListener.onChange(this, getData());
        };

        // This dialog starts on today's date, not on the row's current date.
        DatePickerDialog mDatePicker = new DatePickerDialog(mContext, date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDatePicker.show();
    }

    /**
     * Works on a copy of utcList, so the fields are left unchanged. A picked main date is
     * converted to UTC and appended, and empty strings from blank rows are dropped. For example,
     * rows U1, "" and U2 with a main date M give [U1, U2, M in UTC].
     */
    @Override
    public JSONArrayResult getJSONArrayResult() {
        JSONArray data = new JSONArray();
        ArrayList<String> tempList = (ArrayList<String>) utcList.clone();

        if (mActualFieldData != null && !mActualFieldData.isEmpty()) {
            try {
                Date date = mDateFormat.parse(mActualFieldData);
                tempList.add(RFUtils.convertTimestampToUTC(dateToCalendar(date).getTimeInMillis()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                tempList.remove(tempList.size());
            } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                indexOutOfBoundsException.printStackTrace();
                Log.e("Bound Exception", indexOutOfBoundsException.getMessage());
            }
        }

        for (int i = 0; i < tempList.size(); i++) {
            if (!tempList.get(i).isEmpty()) {
                data.put(tempList.get(i));
            }
        }

        return new JSONArrayResult(data);
    }

    @Override
    public void setJSONArrayResult(JSONArrayResult jsonArrayResult) {
        if (jsonArrayResult == null || jsonArrayResult.getResult() == null) {
            return;
        }
        JSONArray inputData = jsonArrayResult.getResult();

        // Both lists are cleared together so their indexes still match after the reload.
        utcList.clear();
        mDynamicData.clear();

        // The last entry belongs to the main field, the others to the dynamic list
        for (int i = 0; i < inputData.length(); i++) {
            try {
                if (i == inputData.length() - 1) {
                    String lastUtc = inputData.getString(i);
                    mActualFieldData = RFUtils.convertUtcToDate(lastUtc) != null
                            ? mDateFormat.format(RFUtils.convertUtcToDate(lastUtc)) : null;
                } else {
                    String utcString = inputData.getString(i);

                    if (RFUtils.convertUtcToDate(utcString) != null) {
                        utcList.add(utcString);
                        mDynamicData.add(mDateFormat.format(RFUtils.convertUtcToDate(utcString)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The adapter is created here if no add has happened yet; in both branches the main box is
        // refilled with the restored date.
        if (mDateTextAdapter == null) {
            mDateTextAdapter = new DateTextAdapter(
                    isPreview, mHint, mDynamicData, this);
            mDynamicList.setLayoutManager(new LinearLayoutManager(mContext));
            mDynamicList.setAdapter(mDateTextAdapter);
            mMaterialEditText.setText(mActualFieldData);

        } else {
            mDateTextAdapter.updateList((ArrayList<String>) mDynamicData.clone());
            mMaterialEditText.setText(mActualFieldData);
        }

        // Applies the read-only state again to the add button and the main box's focusability.
        if (isPreview) {
            mAddDynamicDataButton.setVisibility(View.GONE);
            mMaterialEditText.setFocusable(false);
        } else {
            mAddDynamicDataButton.setVisibility(View.VISIBLE);
            mMaterialEditText.setFocusable(true);
        }
    }

    private void setElementModel(RFElementModel mElementModel) {
        this.mElementModel = mElementModel;
    }

    /**
     * Wraps a parsed date in a Calendar in the default time zone, so that its epoch millis can be
     * passed to convertTimestampToUTC.
     */
    private Calendar dateToCalendar(Date date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Adds the plural suffix resource to the name unless the name already contains it. When
     * validation marks the field required, the title is shown through RFUtils.getFormattedTitle.
     * This replaces the plain name set earlier in init.
     */
    private void setupTitle() {
        String title = mElementModel.getName();

        if (title.contains(mContext.getString(R.string.plural))) {
            title = mElementModel.getName();
        } else {
            title = mElementModel.getName().trim() + mContext.getString(R.string.plural);
        }

        mTitle.setText(title);

        RFValidationModel validation = mElementModel.getValidation();

        if (validation != null && validation.isRequired()) {
            mTitle.setText(RFUtils.getFormattedTitle(title));
        }

    }
}
