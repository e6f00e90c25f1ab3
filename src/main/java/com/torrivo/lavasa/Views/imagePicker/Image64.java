package com.torrivo.lavasa.Views.imagePicker;

/**
 * An image as base64, as handed between the image screens through IntentResultSingleton, with its
 * thumbnail when there is one ("" otherwise).
 */
public class Image64 {

    private final String image64;
    private final String thumbnail64;

    /**
     * thumbnail64 is stored but has no getter; the screens read only the full image.
     */
    public Image64(String image64, String thumbnail64) {
        this.image64 = image64;
        this.thumbnail64 = thumbnail64;
    }

    /**
     * Kotlin reads this as image64. RFCaptureImage compresses it again and takes its thumbnail
     * from that compression.
     */
    public String getImage64() {
        return image64;
    }
}
