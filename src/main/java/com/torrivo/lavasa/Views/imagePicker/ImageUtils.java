/*
 * Both getBitmap overloads wrap their input in a Source that load() opens three times: once to
 * read the dimensions, once to decode at a reduced sample size, and once to read the EXIF
 * orientation. Any IOException or RuntimeException along the way gives null rather than an
 * exception.
 */
package com.torrivo.lavasa.Views.imagePicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a picked or photographed image: down-sampled so that its longer side stays near
 * MAX_SIDE, and turned upright as its EXIF orientation says.
 */
public final class ImageUtils {

    private static final int MAX_SIDE = 2048;

    private ImageUtils() {
    }

    /**
     * Each call must return a new stream positioned at the start, because one stream cannot be
     * read again.
     */
    private interface Source {
        InputStream open() throws IOException;
    }

    /**
     * Null when the image cannot be read.
     */
    public static Bitmap getBitmap(Uri uri, ContentResolver contentResolver) {
        return load(() -> contentResolver.openInputStream(uri));
    }

    public static Bitmap getBitmap(String path, ContentResolver contentResolver) {
        return load(() -> new FileInputStream(path));
    }

    private static Bitmap load(Source source) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only outWidth and outHeight are filled in; no pixels are decoded.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = source.open()) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Doubles until the longer side fits. For 6000×4000: 6000 > 2048 gives 2, 3000 > 2048
            // gives 4, and 1500 stops the loop, so the image decodes at about 1500×1000.
            // Unreadable bounds are -1, so the loop does not run.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = source.open()) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            int orientation;
            try (InputStream in = source.open()) {
                orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            // Mirrored and other orientations map to 0 and keep the image as decoded.
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            // An image that could not be decoded comes back as null.
            if (bitmap == null || degrees == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // A new bitmap. A 90 or 270 degree turn swaps width and height, and the last argument
            // smooths the result.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
