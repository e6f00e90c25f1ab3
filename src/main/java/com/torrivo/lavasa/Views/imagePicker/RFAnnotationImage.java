/*
 * Provides a form element that lets the user pick up to five images, shows each as a thumbnail
 * card with a remove button, and reports the set as a JSON array. Picking and editing go through
 * an ImageBroadcastHandler, which calls back into addImageToView or addImagesToViewByPosition with
 * a base64 string. The in-memory imageList is the single source of truth: every change to it is
 * followed by reRenderImageList, which rebuilds all thumbnail cards and pushes the current result
 * to the element listener. Saved results come back through setJSONArrayResult, which decodes each
 * stored object into the list.
 */
package com.torrivo.lavasa.Views.imagePicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.torrivo.lavasa.ImageBroadcastHandler;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the handler's image callback and as a JSON-array result source, so getData and
 * setData read and write the same list.
 */
public class RFAnnotationImage extends RFBaseElement implements ImageBroadcastHandler.ImageSelectedCallback, RFTypeJSONArray {

    private final RFElementEventListener mListener;
    private RFElementModel mElementModel;
    private TextView mCaptureImageLabel, tvError;
    private LinearLayout mCaptureImageView, mAddImage;
    private LinearLayout mImagesList;
    private LayoutInflater mInflater;
    private Context mContext;
    private static final String TAG = RFAnnotationImage.class.getSimpleName();
    /**
     * Order here is display order, and positions from this list are the indexes passed to the
     * editor and used by addImagesToViewByPosition.
     */
    private List<ImageModel> imageList = new ArrayList<>();
    private ImageBroadcastHandler mHandler;

    public RFAnnotationImage(Context context, RFElementModel model) {
        super(context, model);
        this.mContext = context;
        this.mElementModel = model;
        // Must be set before init runs, because init can reach reRenderImageList, which calls
        // onChange on this listener.
        mListener = getElementListeners();
        init();
    }

    private void init() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCaptureImageView = (LinearLayout) mInflater.inflate(R.layout.capture_image, null);
        mCaptureImageLabel = mCaptureImageView.findViewById(R.id.capture_image_label);
        mAddImage = mCaptureImageView.findViewById(R.id.add_image);
        mImagesList = mCaptureImageView.findViewById(R.id.list_of_images);
        tvError = mCaptureImageView.findViewById(R.id.tvError);

        // The handler gets this element as its callback, so picked or edited images return through
        // the overridden callback methods below.
        mHandler = new ImageBroadcastHandler(mContext, this);

        setupTitle();

        // A non-editable element hides the add button entirely, so only images restored through
        // setData can appear.
        if(!mElementModel.getStyle().isEditability()){
            mAddImage.setVisibility(View.GONE);
        }else {
            mAddImage.setOnClickListener(view -> {
                // The reported free-memory figure is parsed as an integer, and anything under 100
                // blocks picking with an alert instead of opening the picker.
                if (Integer.parseInt(RFUtils.getAvailableExternalMemorySize()) < 100) {
                    RFUtils.singleAlertDialog(mContext, "Storage is running low!");
                } else {
                    // at most five images can be added
                    if (mImagesList.getChildCount() <= 4)
                        addImageClick();
                    else
                        Toast.makeText(mContext, R.string.image_limit, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The fully wired layout is handed to the base class only after the title and click
        // handling are in place.
        setUp(mCaptureImageView);
    }

    @Override
    public RFResult getData() {
        return getJSONArrayResult();
    }

    @Override
    protected void setData(RFResult result) {
        if (result instanceof JSONArrayResult)
            setJSONArrayResult((JSONArrayResult) result);
    }

    /**
     * INVISIBLE rather than GONE keeps the error line's space reserved, so the layout does not
     * shift when an error is cleared.
     */
    @Override
    public void setError(String error) {
        if (tvError != null) {
            tvError.setText(error);
            if (error != null && !error.isEmpty())
                tvError.setVisibility(View.VISIBLE);
            else
                tvError.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public JSONArrayResult getJSONArrayResult() {
        return new JSONArrayResult(getJSONArray());
    }

    @Override
    public void setJSONArrayResult(JSONArrayResult result) {
        // A null or empty result leaves the list and view untouched, and no change is reported.
        if (result != null && !result.isEmpty()) {
            try {
                JSONArray jsonArray = result.getResult();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Objects missing the thumbnail or image key decode to null and are skipped,
                    // so one bad entry does not stop the rest.
                    ImageModel imageModel = ImageModel.fromJSON(jsonArray.getJSONObject(i));
                    if (imageModel != null) imageList.add(imageModel);
                }
                reRenderImageList();
            } catch (JSONException e) {
                Log.e(TAG + " setData", e.toString());
            }
        }
    }

    @Override
    public void onDeleteImage(int pos) {

    }

    /**
     * The string is added to imageList and the view is redrawn from imageList.
     */
    @Override
    public void addImageToView(String s) {
        // The same base64 string is stored as both thumbnail and full image, and its decoded
        // bitmap becomes the thumbnail.
        imageList.add(new ImageModel(s, s, RFUtils.getImageFromBase64(s)));
        reRenderImageList();
    }

    @Override
    public void addImagesToViewByPosition(int pos, String s) {
        // Replaces the entry at pos in place, so an edited image keeps its position; a pos outside
        // the list throws IndexOutOfBoundsException from List.set.
        imageList.set(pos, new ImageModel(s, s, RFUtils.getImageFromBase64(s)));
        reRenderImageList();
    }

    private void setupTitle() {
        String name = mElementModel.getName();
        mCaptureImageLabel.setText(name);
        RFValidationModel validationModel = mElementModel.getValidation();
        // Required fields get their title reformatted by RFUtils.getFormattedTitle, replacing the
        // plain name set above.
        if (validationModel != null && validationModel.isRequired())
            mCaptureImageLabel.setText(RFUtils.getFormattedTitle(name));
    }

    private void addImageClick() {
        mHandler.pickImage();
    }

    /**
     * An empty list yields null rather than an empty array, so getData wraps null when no image is
     * present.
     */
    private JSONArray getJSONArray() {
        if (imageList.isEmpty())
            return null;

        JSONArray jsonArray = new JSONArray();
        for (ImageModel model : imageList)
            jsonArray.put(model.toJSON());
        return jsonArray;
    }

    private void reRenderImageList() {
        // All cards are discarded and rebuilt, so each card's listeners always hold the current
        // ImageModel objects.
        mImagesList.removeAllViews();
        for (ImageModel model : imageList) {
            CardView capturedImageLayout = (CardView) mInflater.inflate(R.layout.captured_image, null);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Margins on LayoutParams are in pixels, so this start gap is 20 px regardless of
            // screen density.
            params.setMarginStart(20);
            capturedImageLayout.setLayoutParams(params);

            ImageView mCapturedImage = capturedImageLayout.findViewById(R.id.captured_image);
            ImageView mCancelCapturedImage = capturedImageLayout.findViewById(R.id.cancel_captured_image);
            mCapturedImage.setImageBitmap(model.bmpThumbnail);

            mImagesList.addView(capturedImageLayout);

            // The index is looked up when the image is clicked, not when the card is built, so it
            // stays correct after earlier images are deleted; non-editable elements open the
            // editor read-only.
            mCapturedImage.setOnClickListener(view -> mHandler.editImage(model.image64, imageList.indexOf(model), !mElementModel.getStyle().isEditability()));
            mCancelCapturedImage.setOnClickListener(view -> {
                if (mElementModel.getStyle() != null & mElementModel.getStyle().isEditability()) {
                    RFDialogUtils.showTwoButtonDialog(mContext, "",
                            mContext.getString(R.string.image_deletion_alert_msg),
                            null,
                            () -> {
                                // Removal is by object, and the recursive redraw rebuilds every
                                // card and reports the shrunken list.
                                imageList.remove(model);
                                reRenderImageList();
                            },
                            "Okay",
                            null,
                            "Cancel"
                    );
                }
            });
        }
        // The listener receives the whole current array, once per redraw, even when it is empty.
        mListener.onChange(this, getData());
    }

    /**
     * Holds one image as its base64 thumbnail, base64 full image and decoded thumbnail bitmap;
     * only the two strings are saved to JSON.
     */
    static class ImageModel {
        String thumbnail64, image64;
        Bitmap bmpThumbnail;

        ImageModel(String thumbnail64, String image, Bitmap bmpThumbnail) {
            this.thumbnail64 = thumbnail64;
            this.image64 = image;
            this.bmpThumbnail = bmpThumbnail;
        }

        JSONObject toJSON() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("thumbnail", thumbnail64);
                jsonObject.put("image", image64);

                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Needs both keys as strings; a missing key throws JSONException, which is logged and
         * turned into a null return.
         */
        static ImageModel fromJSON(JSONObject object) {
            try {
                String base64Thumbnail = object.getString("thumbnail"), base64Image = object.getString("image");
                Bitmap bmpThumbnail = RFUtils.getImageFromBase64(base64Thumbnail);

                return new ImageModel(base64Thumbnail, base64Image, bmpThumbnail);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

}
