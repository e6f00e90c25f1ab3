/*
 * Opens an image picker or preview screen and waits for one local broadcast that carries back the
 * result. Each of the three launch methods registers the same receiver for "intent_filter_image"
 * before starting its activity, and the receiver unregisters itself once it has handled a result.
 * The image string does not travel inside the broadcast intent: it is stored in the shared
 * IntentResultSingleton under a request code, and only that code is sent in the "image_64" extra.
 * The mPosition field decides whether a result is added as a new image or applied to, or deleted
 * from, an existing position.
 */
package com.torrivo.lavasa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrivo.lavasa.Views.imagePicker.Image64;
import com.torrivo.lavasa.Views.imagePicker.RFImagePreviewActivity;

public class ImageBroadcastHandler {

    private Context mContext;
    private ImageReceiver mReceiver = new ImageReceiver();
    /**
     * -1 marks a newly picked image; any other value is the index of the image being edited, read
     * by the receiver to choose a callback.
     */
    private int mPosition = -1;
    private ImageSelectedCallback mCallback;

    public ImageBroadcastHandler(Context context, ImageSelectedCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void pickImage() {
        // Reset so that a result from the picker is added as a new image rather than placed at a
        // position left over from an earlier edit.
        mPosition = -1;
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter("intent_filter_image"));
        Intent pickImageIntent = new Intent(mContext, RFImagesActivity.class);
        pickImageIntent.putExtra("should_annotate", true);
        mContext.startActivity(pickImageIntent);
    }

    public void editImage(String image64, int position, boolean viewMode) {
        mPosition = position;
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter("intent_filter_image"));

        ((IntentResultSingleton) IntentResultSingleton.getInstance()).setData(15, new Image64(image64, ""));
        Intent i = new Intent(mContext, RFImagePreviewActivity.class);
        i.putExtra("image_64", 15);
        i.putExtra("is_view_mode", viewMode);
        mContext.startActivity(i);
    }

    public void editStaticImage(String image64, int position, boolean viewMode) {
        mPosition = position;
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter("intent_filter_image"));

        ((IntentResultSingleton) IntentResultSingleton.getInstance()).setData(15, new Image64(image64, ""));

        Intent i = new Intent(mContext, RFImagePreviewActivity.class);
        i.putExtra("image_64", 15);
        // Identical to editImage except for this extra flag.
        i.putExtra("bun_static_image", true);
        i.putExtra("is_view_mode", viewMode);
        mContext.startActivity(i);
    }

    class ImageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.hasExtra("image_64")) {
                    // getData returns null unless this code equals the one last stored, so a
                    // missing or stale code falls into the early return below.
                    int reqCode = intent.getIntExtra("image_64", -1);
                    IntentResultSingleton<Image64> resultSingleton = (IntentResultSingleton<Image64>) IntentResultSingleton.getInstance();
                    Image64 image64 = resultSingleton.getData(reqCode);
                    if (image64 == null) {
                        return;
                    }
                    String image = image64.getImage64();
                    // Clears the stored image and drops the shared instance, so the next
                    // getInstance call builds a fresh holder.
                    resultSingleton.destroy();
                    // Add to view
                    if (mPosition == -1) {
                        mCallback.addImageToView(image);
                    } else {
                        mCallback.addImagesToViewByPosition(mPosition, image);
                    }
                } else if (intent.hasExtra("image_should_delete") && intent.getBooleanExtra("image_should_delete", false) && mPosition >= 0) {
                    mCallback.onDeleteImage(mPosition);
                }
            }

            // Runs after every broadcast that reaches this point, so one handled result ends the
            // registration; the null-image return above leaves the receiver registered.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        }
    }

    /**
     * Implemented by the owner of this handler to add, replace or remove an image in its view.
     */
    public interface ImageSelectedCallback {
        void addImageToView(String image);

        void addImagesToViewByPosition(int position, String image);

        void onDeleteImage(int position);
    }
}
