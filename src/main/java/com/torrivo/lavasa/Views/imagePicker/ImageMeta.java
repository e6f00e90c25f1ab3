package com.torrivo.lavasa.Views.imagePicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image attached to a field: the image and its thumbnail, both base64, stored as
 * {"image": …, "thumbnail": …}.
 */
public class ImageMeta {

    public String image64;
    /** The thumbnail's base64. */
    public String thumbnailImagePath;

    public JSONObject toJson() {
        try {
            return new JSONObject().put("image", image64).put("thumbnail", thumbnailImagePath);
        } catch (JSONException e) {
            // put throws only for a null name or a non-finite number, and neither can occur with
            // these literal keys and string values.
            throw new IllegalStateException(e);
        }
    }

    public static ImageMeta fromJson(JSONObject json) {
        ImageMeta meta = new ImageMeta();
        // A missing key stays null rather than becoming "". toJson's put then drops a null value,
        // so an absent key is written back absent.
        meta.image64 = json.optString("image", null);
        meta.thumbnailImagePath = json.optString("thumbnail", null);
        return meta;
    }
}
