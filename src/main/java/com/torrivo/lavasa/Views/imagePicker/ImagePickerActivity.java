/*
 * Runs in one pass: the chooser dialog starts the camera or the gallery for a result,
 * onActivityResult packs what came back into an intent holding REQUEST_TYPE and IMAGE_DATA, and
 * deliver() sends that intent on. The camera's Bitmap is first written to a JPEG file, so
 * IMAGE_DATA is a path String for the camera and a Uri for the gallery, and REQUEST_TYPE is how
 * receivers tell them apart. The activity finishes after every result, whether or not anything was
 * delivered.
 */
package com.torrivo.lavasa.Views.imagePicker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torrivo.lavasa.R;
import com.torrivo.lavasa.RFFBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Lets the user take a photo or pick one from the gallery. With SHOULD_ANNOTATE the image goes on
 * to RFImagePreviewActivity (a new image, to annotate and save); without, it is broadcast on
 * INTENT_FILTER_IMAGE: a gallery Uri, or the path of the photo.
 */
public class ImagePickerActivity extends RFFBaseActivity {

    /**
     * One above PICK_IMAGE_REQUEST, so onActivityResult can tell the two launches apart.
     */
    private static final int CAMERA_REQUEST = ImageConstants.PICK_IMAGE_REQUEST + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is already waiting on the camera or gallery, so it must not show
        // the chooser a second time.
        if (savedInstanceState == null) {
            new AlertDialog.Builder(this)
                    .setItems(new CharSequence[]{getString(R.string.lavasa_take_photo), getString(R.string.lavasa_pick_from_gallery)}, (dialog, which) -> {
                        // which is the index of the tapped item: 0 is the photo entry, 1 the
                        // gallery entry.
                        if (which == 0) {
                            // No EXTRA_OUTPUT is given, so the camera returns only a small Bitmap
                            // in the "data" extra, which onActivityResult reads.
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
                        } else {
                            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), ImageConstants.PICK_IMAGE_REQUEST);
                        }
                    })
                    .setOnCancelListener(dialog -> finish())
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data, delivers nothing but still reaches finish().
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == ImageConstants.PICK_IMAGE_REQUEST && data.getData() != null) {
                deliver(new Intent().putExtra(ImageConstants.REQUEST_TYPE, ImageConstants.REQUEST_TYPE_GALLERY)
                        .putExtra(ImageConstants.IMAGE_DATA, data.getData()));
            } else if (requestCode == CAMERA_REQUEST && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // The Bitmap is stored first and only its path travels in the intent.
                deliver(new Intent().putExtra(ImageConstants.REQUEST_TYPE, ImageConstants.REQUEST_TYPE_CAMERA)
                        .putExtra(ImageConstants.IMAGE_DATA, savePhoto((Bitmap) data.getExtras().get("data"))));
            }
        }
        // Reached in every case, so the picker never stays open after the camera or gallery
        // returns.
        finish();
    }

    /**
     * The camera's photo as a JPEG in the cache folder; its path.
     */
    private String savePhoto(Bitmap photo) {
        // The name is fixed, so each photo overwrites the one before and a returned path holds
        // only until the next camera pick.
        File file = new File(getCacheDir(), "picked_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // A failed write is rethrown unchecked from onActivityResult, and nothing is
            // delivered.
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }

    private void deliver(Intent result) {
        // Read from the intent that started this activity, not from the result.
        if (getIntent().getBooleanExtra(ImageConstants.SHOULD_ANNOTATE, false)) {
            // setClass reuses the same intent, so REQUEST_TYPE and IMAGE_DATA reach the preview
            // unchanged.
            startActivity(result.setClass(this, RFImagePreviewActivity.class).putExtra(ImageConstants.IS_NEW_IMAGE, true));
        } else {
            // A local broadcast reaches only receivers in this app that are registered for
            // INTENT_FILTER_IMAGE.
            LocalBroadcastManager.getInstance(this).sendBroadcast(result.setAction(ImageConstants.INTENT_FILTER_IMAGE));
        }
    }
}
