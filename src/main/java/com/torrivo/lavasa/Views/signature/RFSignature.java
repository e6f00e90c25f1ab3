/*
 * Form element that shows a signature image and opens RFSignatureActivity to capture or edit it. A
 * click on the image is only handled when the style is editable: it registers this element as the
 * activity's static callback and passes the current file path, the style JSON and any held base64
 * string as extras. The activity reports back through signatureSaved, which decodes the saved
 * file, shows a 400x400 copy and notifies the element listener with getData(). getData builds a
 * JSON object whose "thumbnail" key holds the base64 PNG, and setJSONResult reads that key back to
 * restore a stored value.
 */
package com.torrivo.lavasa.Views.signature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Listeners.SignatureCallback;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.Models.RFValidationModel;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.Views.RFBaseElement;
import com.torrivo.lavasa.result.JSONResult;
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the signature in two forms: filePath for a file written by the capture screen, and
 * signature64 for a base64 string. getJSONResult prefers the file whenever filePath is set.
 */
public class RFSignature extends RFBaseElement implements SignatureCallback, RFTypeJSONObject {
    private final String TAG = RFSignature.class.getSimpleName();
    private Context mContext;
    private TextView mSignatureLabel;
    private RelativeLayout mSignatureLayout;
    private ImageView mSignatureImageView;
    /**
     * Absolute path of the last saved PNG; null until the capture screen returns a path, and reset
     * to null when it reports an empty signature.
     */
    private String filePath;
    /**
     * Cached base64 of the signature, refreshed each time getJSONResult encodes the file and also
     * set directly by setJSONResult.
     */
    private String signature64;
    private RFElementEventListener mListener;
    private RFElementModel mElementModel;
    private TextView msignHint;
    private TextView tvError;

    public RFSignature(Context context, RFElementModel elementModel) {
        super(context, elementModel);
        this.mContext = context;
        // The listener is fetched once here, so every later onChange call goes to what
        // getElementListeners returned at construction.
        mListener = getElementListeners();
        this.mElementModel = elementModel;
        // init() must run after mElementModel is assigned, because it reads the style and
        // validation from it.
        init();
    }

    /**
     * Called by the capture activity. A null path clears the image and both stored values, so
     * getData() then returns null. Otherwise the file is decoded and shown.
     */
    @Override
    public void signatureSaved(String filePath) {
        if (filePath == null) {
            mSignatureImageView.setImageBitmap(null);
            this.filePath = null;
            this.signature64 = null;
            mListener.onChange(this, getData());
            return;
        }
        this.filePath = filePath;
        Bitmap signatureBitmap = BitmapFactory.decodeFile(filePath);
        // Output is always 400x400 without filtering, whatever the source aspect; an 800x300
        // drawing is squeezed to half its width and stretched to about 1.33 times its height.
        Bitmap scaled = Bitmap.createScaledBitmap(signatureBitmap, 400, 400, false);
        Drawable d = new BitmapDrawable(mContext.getResources(), scaled);
        mSignatureImageView.setImageBitmap(scaled);
        // getData() decodes and encodes the file again, which also updates signature64 and hides
        // the hint.
        mListener.onChange(this, getData());

    }

    /**
     * Cancelling leaves the shown image, filePath and signature64 as they were.
     */
    @Override
    public void signatureCancelled() {

    }

    private void init() {
        // Inflated without a parent; the child views are looked up before the root is handed to
        // setUp below.
        LinearLayout rootPlaceHolder = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.signature, null);
        mSignatureLabel = rootPlaceHolder.findViewById(R.id.signature_label);
        mSignatureLayout = rootPlaceHolder.findViewById(R.id.signatureLayout);
        msignHint = rootPlaceHolder.findViewById(R.id.tv_sign_hint);
        mSignatureImageView = rootPlaceHolder.findViewById(R.id.signature_iv);
        tvError = rootPlaceHolder.findViewById(R.id.tvError);
        setupTitle();
        // The hint is shown only for editable fields, matching the click listener that is attached
        // below.
        if(mElementModel.getStyle().isEditability()){
            msignHint.setVisibility(View.VISIBLE);
        }
        else{
            msignHint.setVisibility(View.GONE);
        }
        setUp(rootPlaceHolder);
        mSignatureImageView.setEnabled(true);
        // Read-only fields get no click listener, so the capture screen cannot be opened from
        // them.
        if (mElementModel.getStyle().isEditability()) {
            mSignatureImageView.setOnClickListener((view) -> {
                // The callback is a static field on the activity, so the element clicked last
                // receives the result; it must be set before startActivity.
                RFSignatureActivity.setCallBackListener(RFSignature.this);
                Intent i = new Intent(mContext, RFSignatureActivity.class);
                // Sent as the string "true" or "false"; the activity treats anything other than
                // "true" (ignoring case) as read-only.
                i.putExtra("Extra", String.valueOf(mElementModel.getStyle().isEditability()));
                i.putExtra("signaturePath", filePath);
                i.putExtra("signatureStyle", RFUtils.convertToJson(mElementModel.getStyle()));
                // Only sent when set; the activity uses it as the background when it has neither a
                // cached drawing nor a path.
                if (signature64 != null)
                    i.putExtra("signature64", signature64);
                mContext.startActivity(i);
            });
        }
    }

    /**
     * Same result as getJSONResult, including its side effects and its null when nothing is held.
     */
    @Override
    public RFResult getData() {
        return getJSONResult();
    }

    @Override
    protected void setData(RFResult rfResult) {
        // Null or empty results are ignored, and an RFResult that is not a JSONResult has no
        // effect.
        if (rfResult == null || rfResult.isEmpty()) {
            return;
        }
        if (rfResult instanceof JSONResult) {
            JSONResult jsonResult = (JSONResult) rfResult;
            setJSONResult(jsonResult);
        }
    }

    @Override
    public void setError(String s) {

        // Errors are shown only on editable fields. A null or empty message hides the text with
        // INVISIBLE, so its space stays reserved in the layout.
        if (tvError != null && mElementModel.getStyle().isEditability()) {
            tvError.setText(s);
            if (s != null && !s.isEmpty())
                tvError.setVisibility(View.VISIBLE);
            else
                tvError.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * This returns null when no signature is held. Values loaded through setJSONResult, which set
     * signature64 but not filePath, are returned as loaded.
     */
    @Override
    public JSONResult getJSONResult() {
        Bitmap bitmap;
        if (filePath == null) {
            if (signature64 != null) {
                ImageMeta loadedMeta = new ImageMeta();
                loadedMeta.thumbnailImagePath = signature64;
                return new JSONResult(loadedMeta.toJson());
            }
            Log.e("KAR", "bitmap null");
            return null;
        } else {
            // The file is read again on every call, and the 400x400 scaling matches what
            // signatureSaved displays.
            Bitmap signatureBitmap = BitmapFactory.decodeFile(filePath);
            Bitmap scaled = Bitmap.createScaledBitmap(signatureBitmap, 400, 400, false);
            bitmap = scaled;
        }
        // Encoding a file hides the hint and caches the string in signature64, so calling getData
        // changes the view.
        msignHint.setVisibility(View.GONE);
        ImageMeta imageMeta = new ImageMeta();
        imageMeta.thumbnailImagePath = RFUtils.getBase64FromImage(bitmap);
        signature64 = imageMeta.thumbnailImagePath;
        return new JSONResult(imageMeta.toJson());
    }

    /**
     * When validation marks the field as required, the plain name is replaced by
     * RFUtils.getFormattedTitle's version of it.
     */
    private void setupTitle() {
        String titleText = mElementModel.getName();
        mSignatureLabel.setText(titleText);
        RFValidationModel validationModel = mElementModel.getValidation();
        if (validationModel != null) {
            if (validationModel.isRequired()) {
                mSignatureLabel.setText(RFUtils.getFormattedTitle(titleText));
            }
        }
    }

    /**
     * This reads only "thumbnail" as base64 and does not set filePath, so getData() returns this
     * value until the user saves a new signature. A missing key is logged, and the view
     * is left unchanged.
     */
    @Override
    public void setJSONResult(JSONResult jsonResult) {
        if (jsonResult == null || jsonResult.isEmpty()) {
            return;
        }
        try {
            JSONObject jsonObject = jsonResult.getResult();
            // signature64 is assigned before decoding, so it already holds the new string when the
            // image is set.
            signature64 = jsonObject.getString("thumbnail");
            Bitmap bmp = RFUtils.getImageFromBase64(signature64);
            mSignatureImageView.setImageBitmap(bmp);
            msignHint.setVisibility(View.GONE);
        } catch (JSONException e) {
            Log.e(TAG + " setData", e.toString());
        }
    }

    /**
     * Only the shown image and the hint change; filePath and signature64 keep their values, so
     * getData still returns the previous signature.
     */
    protected void resetFieldContent() {
        mSignatureImageView.setImageBitmap(null);
        msignHint.setVisibility(View.VISIBLE);
    }

    /**
     * The signature box gets a new GradientDrawable with the style's background colour and a 1px
     * accent border, replacing any earlier background.
     */
    protected void applyStyles() {
        mSignatureLabel.setTextColor(RFUtils.getColor(mElementModel.getStyle().getTitleFontColor()));
        msignHint.setTextColor(RFUtils.getColor(mElementModel.getStyle().getFontColor()));
        int bgColor = RFUtils.getColor(mElementModel.getStyle().getBackgroundColor());
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setStroke(1, mContext.getColor(R.color.colorAccent));
        mSignatureLayout.setBackground(gradientDrawable);
    }


    /**
     * JSON carrier for image data. toJson writes only "thumbnail", so the other fields are lost on
     * a round trip through it.
     */
    public static class ImageMeta {

        public String uuid;
        public String fullImagePath;
        public String thumbnailImagePath;
        public String awsPath;
        public String thumbnail64;


        /**
         * A missing "fullPath", "thumbnail" or "aws" becomes an empty string, while a missing
         * "thumbnail64" stays null. Fields read before a JSONException keep their values, and the
         * object is still returned.
         */
        public static ImageMeta fromJson(JSONObject jsonObject) {
            ImageMeta imageMeta = new ImageMeta();
            try {
                if (jsonObject.has("fullPath"))
                    imageMeta.fullImagePath = jsonObject.getString("fullPath");
                else
                    imageMeta.fullImagePath = "";
                if (jsonObject.has("thumbnail64"))
                    imageMeta.thumbnail64 = jsonObject.getString("thumbnail64");
                if (jsonObject.has("thumbnail"))
                    imageMeta.thumbnailImagePath = jsonObject.getString("thumbnail");
                else imageMeta.thumbnailImagePath = "";
                if (jsonObject.has("aws"))
                    imageMeta.awsPath = jsonObject.getString("aws");
                else
                    imageMeta.awsPath = "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return imageMeta;
        }

        /**
         * RFSignature stores the base64 PNG in thumbnailImagePath, so "thumbnail" carries image
         * data, not a path.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("thumbnail", thumbnailImagePath);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }


}
