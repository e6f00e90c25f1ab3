/*
 * Element that shows one static image. A tap sends its full-size Base64 to
 * ImageBroadcastHandler.editStaticImage. An image string arriving in addImagesToViewByPosition is
 * compressed, stored in mImage64 and passed through setJSONArrayResult, which decodes only the
 * thumbnail into the ImageView before the listener is notified. getData and setData exchange a
 * one-element JSON array of image and thumbnail, so saved values restore through that same path.
 */
package com.torrivo.lavasa.Views.staticImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrivo.lavasa.ImageBroadcastHandler;
import com.torrivo.lavasa.Listeners.RFElementEventListener;
import com.torrivo.lavasa.Models.RFElementModel;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFUtils;
import com.torrivo.lavasa.Views.RFBaseElement;
import com.torrivo.lavasa.Views.imagePicker.compression.Compressor;
import com.torrivo.lavasa.result.JSONArrayResult;
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONArray;
import com.garvorio.ui.dialog.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing RFTypeJSONArray fixes its value type as JSONArrayResult; ImageSelectedCallback
 * supplies the addImagesToViewByPosition entry point.
 */
public class RFStaticImage extends RFBaseElement implements RFTypeJSONArray, ImageBroadcastHandler.ImageSelectedCallback {

    private final String TAG = RFStaticImage.class.getSimpleName();

    private LinearLayout mImageLayout;
    private ImageView mImage;
    private TextView mImageLabel;

    /**
     * Full image and thumbnail currently shown; null until setData or compression supplies one,
     * and a tap does nothing while it is null.
     */
    private ImageData mImage64;
    private Context mContext;
    private RFElementEventListener mListener;
    private RFElementModel mElementModel;
    private ImageBroadcastHandler mImageBroadcastHandler;

    public RFStaticImage(Context context, RFElementModel model) {
        super(context, model);
        this.mContext = context;
        this.mListener = getElementListeners();
        this.mElementModel = model;
        mImageBroadcastHandler = new ImageBroadcastHandler(context, this);
        init();
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mImageLayout = (LinearLayout) inflater.inflate(R.layout.image, null);
        mImage = (ImageView) mImageLayout.findViewById(R.id.image);
        mImageLabel = (TextView) mImageLayout.findViewById(R.id.image_label);
        mImageLabel.setText(mElementModel.getId());
        setUp(mImageLayout);

        mImage.setOnClickListener(view -> openAnnotationScreen());
    }

    @Override
    public RFResult getData() {
        return getJSONArrayResult();
    }

    @Override
    protected void setData(RFResult result) {
        if (result == null || result.isEmpty())
            return;

        if (!(result instanceof JSONArrayResult))
            return;

        setJSONArrayResult((JSONArrayResult) result);
    }

    @Override
    public JSONArrayResult getJSONArrayResult() {
        // The drawable is the emptiness test: with no image shown this returns null, not an empty
        // array.
        if (mImage.getDrawable() == null)
            return null;

        JSONArray array = new JSONArray();
        // Always exactly one element, matching the index 0 read in setJSONArrayResult.
        array.put(mImage64.toJSON());
        return new JSONArrayResult(array);
    }

    @Override
    public void setJSONArrayResult(JSONArrayResult result) {
        if (result == null || result.isEmpty())
            return;

        try {
            // Only the first element is read; a missing "image" or "thumbnail" key throws before
            // mImage64 changes and is only logged.
            JSONObject object = result.getResult().getJSONObject(0);
            String image64 = object.getString("image");
            String thumbnail64 = object.getString("thumbnail");
            this.mImage64 = new ImageData(image64, thumbnail64);
            byte[] decodedString = Base64.decode(thumbnail64, Base64.NO_WRAP);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            mImage.setImageBitmap(decodedByte);
        } catch (Exception e) {
            Log.e(TAG + " setData", "" + e);
        }
    }

    @Override
    public void setError(String errorMessage) {

    }

    @Override
    public void addImagesToViewByPosition(int pos, String imageString) {
        // Scales the incoming Base64 image to fit 480 wide by 640 high as JPEG, with a progress
        // dialog shown while it runs.
        RFUtils.compressBase64(imageString, new Compressor(mContext).setMaxWidth(480).setMaxHeight(640).setCompressFormat(Bitmap.CompressFormat.JPEG), new RFUtils.CompressionCallback() {
            MaterialDialog progressDialog;

            @Override
            public void onCompressionStart() {
                progressDialog = RFUtils.showProgressDialog(mContext);
            }

            @Override
            public void onCompressionComplete(Pair<String, String> base64s) {
                progressDialog.dismiss();
                // A null second value means no compressed image; the dialog still closes and the
                // previous image is kept.
                if (base64s.second == null) return;
                // The pair holds the thumbnail first and the full image second, so they are
                // swapped into ImageData's image-then-thumbnail order.
                mImage64 = new ImageData(base64s.second, base64s.first);
                JSONArray array = new JSONArray();
                array.put(mImage64.toJSON());
                // Reuses the restore path so the ImageView shows the new thumbnail.
                setJSONArrayResult(new JSONArrayResult(array));
                // Runs after the view is updated, so getData here reports the new pair.
                mListener.onChange(RFStaticImage.this, getData());
            }
        });
    }

    @Override
    public void addImageToView(String imageString) {

    }

    @Override
    public void onDeleteImage(int position) {
    }

    private void openAnnotationScreen() {
        if (mImage64 == null)
            return;
        // Passes the full-size image, index 0 and the style's editability flag.
        mImageBroadcastHandler.editStaticImage(mImage64.getBase64(), 0, mElementModel.getStyle().isEditability());
    }
}
