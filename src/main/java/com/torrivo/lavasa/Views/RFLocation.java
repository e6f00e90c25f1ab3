/*
 * Shows a field holding a map point as "lat, lng" text with at most four decimals, and that text
 * is the only store of the value. getJSONResult parses it back into a JSON object with "lat" and
 * "long", while setJSONResult, setLatAndLng and the device-location fill all write it. The field
 * is not focusable, so tapping it opens RFMapActivity with the current coordinates. Every text
 * change updates the floating hint and sends getData to the element listener.
 */
package com.torrivo.lavasa.Views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.Models.RFValidationModel;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFMapActivity;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.result.JSONResult;
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RFLocation extends RFBaseElement implements RFTypeJSONObject {


    private Context mContext;
    private RFElementEventListener mListener;
    private RFElementModel mElementModel;
    private LayoutInflater mInflater;
    private ConstraintLayout mParent;
    private TextView mTitle;
    private TextInputEditText mMaterialEditText;
    private TextInputLayout mMaterialTextLayout;
    /**
     * Formatting and parsing both use this token. Formatted numbers use a US dot and no grouping,
     * so they never contain it, and the split gives exactly the two numbers.
     */
    private final String LAT_LNG_SEPARATION_TOKEN = ", ";

    /**
     * Views are looked up before init, which needs them.
     */
    public RFLocation(Context context, RFElementModel mElementModel) {
        super(context, mElementModel);
        this.mContext = context;
        this.mElementModel = mElementModel;
        this.mListener = getElementListeners();
        this.mInflater = LayoutInflater.from(mContext);
        mParent = (ConstraintLayout) mInflater.inflate(R.layout.layout_location_picker, null);
        mTitle = mParent.findViewById(R.id.tvLocationPickerTitle);
        mMaterialEditText = mParent.findViewById(R.id.etLocationPicker);
        mMaterialTextLayout = mParent.findViewById(R.id.tilLocationPicker);

        init();


        // The device location is requested only when the model has no value and the field is
        // editable. The test reads the model, not the field, so a default written by init does not
        // stop the request, and a later fix replaces that text.
        if ((mElementModel.getValue() == null || mElementModel.getValue().isEmpty()) && this.mElementModel.getStyle().isEditability()) {
            setLocationPrefilled();
        }


    }

    private void init() {

        setupTitle();

        // For a name "Site" the hint reads "Pick site".
        mMaterialEditText.setHint("Pick " + mElementModel.getName().toLowerCase());
        mMaterialEditText.setLongClickable(false);
        // Not focusable, so no keyboard opens and a tap goes straight to the click listener below.
        mMaterialEditText.setFocusable(false);
        mMaterialEditText.setClickable(true);

        mMaterialEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The layout hint names the format only while text is shown. When the text is
                // empty it is cleared, leaving the edit text's own "Pick" hint.
                if(!s.toString().isEmpty()){
                    mMaterialTextLayout.setHint("Latitude, Longitude");
                }else {
                    mMaterialTextLayout.setHint(null);
                }

                // This also fires for setText calls, so defaults, map picks and location fixes all
                // reach the listener. getData is null whenever the text does not parse.
                mListener.onChange(RFLocation.this, getData());
            }
        });
        mMaterialEditText.setOnClickListener(view -> {

            Intent intent = new Intent(mContext, RFMapActivity.class);

            String lat = "";
            String lng = "";

            // Text that does not parse sends empty strings, the same as no text.
            if (mMaterialEditText.getText() != null && !mMaterialEditText.getText().toString().isEmpty()) {
                LatLng latLng = getLatLngData();
                if (latLng != null) {
                    lat = String.valueOf(latLng.latitude);
                    lng = String.valueOf(latLng.longitude);
                } else {
                    lat = "";
                    lng = "";
                }
            }

            intent.putExtra("latitude", lat);
            intent.putExtra("longitude", lng);
            // The instance reaches RFMapActivity through a static setter before the activity
            // starts, not inside the intent.
            RFMapActivity.setRFLocation(RFLocation.this);
            mContext.startActivity(intent);
        });

        // The default is applied only when the model value is null, the field is editable and a
        // default exists; the listener is then told of the new value.
        if (mElementModel.getValue() == null && this.mElementModel.getStyle().isEditability() && mElementModel.getDefaultValue() != null) {
            setData(mElementModel.getDefaultValue());
            mListener.onChange(this, getData());
        }

        setUp(mParent);

    }

    @Override
    public RFResult getData() {
        return getJSONResult();
    }

    @Override
    protected void setData(RFResult data) {
        // Null, empty and non-JSON results are ignored, and the text is left unchanged.
        if (data == null || data.isEmpty()) {
            return;
        }
        if (data instanceof JSONResult) {
            JSONResult jsonData = (JSONResult) data;
            setJSONResult(jsonData);
        }
    }

    @Override
    public void setError(String errorMessage) {
        if (mMaterialTextLayout != null)
            mMaterialTextLayout.setError(errorMessage);
    }


    /**
     * Each part goes through getFormatted, so "12.345678" and "-77.1" become "12.3457, -77.1". A
     * part that does not parse becomes "", giving ", -77.1", which getLatLngData then rejects.
     */
    public void setLatAndLng(String lat, String lng) {
        String text = getFormatted(lat) + LAT_LNG_SEPARATION_TOKEN + getFormatted(lng);
        mMaterialEditText.setText(text);
    }

    private LatLng getLatLngData() {
        if (mMaterialEditText.getText()
                != null && !mMaterialEditText.getText().toString().isEmpty()) {
            // If the text has no separator, or the second part is empty, there are fewer than two
            // parts and no point is returned.
            String[] latLngArray = mMaterialEditText.getText().toString().split(LAT_LNG_SEPARATION_TOKEN);
            if (latLngArray.length < 2) {
                return null;
            }
            String latitude = latLngArray[0];
            String longitude = latLngArray[1];
            // "12.3457, -77.1" splits into "12.3457" and "-77.1". ", -77.1" splits into "" and
            // "-77.1", and parsing "" throws, so null is returned.
            try {
                return new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public JSONResult getJSONResult() {
        // Empty or invalid text gives null rather than an empty JSON object.
        LatLng latLng = getLatLngData();
        if (latLng == null) {
            return null;
        }

        try {
            JSONObject data = new JSONObject();
            data.put("lat", latLng.latitude).put("long", latLng.longitude);
            return new JSONResult(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setJSONResult(JSONResult data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        try {
            JSONObject jsonObject = data.getResult();
            // Reads the same keys getJSONResult writes. A missing key throws JSONException, which
            // leaves the text as it was.
            String text = getFormatted(jsonObject.getString("lat")) + LAT_LNG_SEPARATION_TOKEN + getFormatted(jsonObject.getString("long"));
            mMaterialEditText.setText(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupTitle() {
        String fieldTitle = mElementModel.getName();
        mTitle.setText(fieldTitle);
        RFValidationModel curModel = mElementModel.getValidation();
        if (curModel != null) {
            // Required fields show the title passed through RFUtils.getFormattedTitle.
            if (curModel.isRequired()) {
                mTitle.setText(RFUtils.getFormattedTitle(fieldTitle));
            }
        }
    }

    private void setLocationPrefilled() {
        FusedLocationProviderClient fusedLocationClient;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
        // Without either fine or coarse permission this returns quietly; it never asks for
        // permission.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Uses a default LocationRequest. The callback removes itself after its first result, so
        // only one fix is written.
        fusedLocationClient.requestLocationUpdates(LocationRequest.create(), new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Location location = locationResult.getLastLocation();
                mMaterialEditText.setText(String.format("%s%s%s",
                        getFormatted(location.getLatitude()), LAT_LNG_SEPARATION_TOKEN, getFormatted(location.getLongitude())));
                fusedLocationClient.removeLocationUpdates(this);
            }
        }, Looper.myLooper());
    }

    private String getFormatted(Double value) {
        // Rounds to at most four decimals and drops trailing zeros, e.g. 12.30 gives "12.3".
        return new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    private String getFormatted(String value) {
        try {
            // Always uses a dot as the decimal mark, so the output parses back with
            // Double.parseDouble on any locale.
            return new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.valueOf(value));
        } catch (Exception e) {
            e.printStackTrace();
            // Null or non-numeric input gives an empty string instead of throwing.
            return "";
        }
    }

    @Override
    protected void resetFieldContent() {
        // Reset does not clear the text. It requests a fresh device location, which is skipped
        // without permission.
        setLocationPrefilled();
    }
}
