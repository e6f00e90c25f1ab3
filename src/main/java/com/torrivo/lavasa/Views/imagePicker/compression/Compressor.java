package com.torrivo.lavasa.Views.imagePicker.compression;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Settings for shrinking an image: the largest width and height it may have, and the format and
 * quality it is encoded in (RFUtils.compressBitmap / compressBase64 do the encoding).
 */
public class Compressor {

    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Has no setter. Bitmap.compress ignores quality for PNG.
     */
    private int quality = 80;

    public Compressor(Context context) {
    }

    public Compressor setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Compressor setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public Compressor setCompressFormat(Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        return this;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * The image scaled down, keeping its proportions, to fit the maximum width and height; an
     * image that already fits is returned as it is.
     */
    public Bitmap compressToBitmap(Bitmap image) {
        // Example with the defaults: 1000×2000 gives min(0.612, 0.408) = 0.408, so 408×816.
        float scale = Math.min((float) maxWidth / image.getWidth(), (float) maxHeight / image.getHeight());
        // Never scales up.
        if (scale >= 1) {
            return image;
        }
        // max(1, …) keeps a very thin image at least one pixel wide or high, since
        // createScaledBitmap rejects zero.
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                Math.max(1, Math.round(image.getHeight() * scale)), true);
    }
}
