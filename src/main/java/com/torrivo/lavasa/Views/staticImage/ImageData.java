/*
 * Holds an image and its thumbnail as Base64 strings and turns them into a JSON object keyed
 * "image" and "thumbnail", the shape RFStaticImage parses back.
 */
package com.torrivo.lavasa.Views.staticImage;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageData {
    private String base64;
    private String thumbnail64;

    public ImageData(String base64, String thumbnail64) {
        this.base64 = base64;
        this.thumbnail64 = thumbnail64;
    }

    public String getBase64() {
        return this.base64;
    }

    public String getThumbnail64() {
        return this.thumbnail64;
    }

    /**
     * Builds a new object on each call; a put failure is only printed, never thrown.
     */
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("image", this.base64);
            object.put("thumbnail", this.thumbnail64);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }
}
