package com.torrivo.lavasa;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.garvorio.ui.dialog.MaterialDialog;
import com.google.gson.Gson;
import com.torrivo.lavasa.Models.RFResult;
import com.torrivo.lavasa.Views.imagePicker.compression.Compressor;
import com.torrivo.lavasa.Views.multichoice.KeyValuePair;
import com.torrivo.lavasa.result.JSONArrayResult;
import com.torrivo.lavasa.result.JSONResult;
import com.torrivo.lavasa.result.StringResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers shared by the form's elements and screens: colours, titles, option lists, results, JSON,
 * base64 images, UTC timestamps, image compression and small dialogs.
 */
public final class RFUtils {

    /** How dates and times travel in a form's response. */
    private static final String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /** Longest side of the thumbnail that goes with a compressed image. */
    private static final int THUMBNAIL_SIZE = 100;

    private RFUtils() {
    }

    /**
     * Parses a colour string ("#RRGGBB", "#AARRGGBB" or a colour name); null or unreadable gives
     * black, so text stays visible.
     */
    public static int getColor(String color) {
        try {
            // parseColor throws on null or unknown text, and both cases fall through to black.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    /**
     * The same colour at half opacity, for hints.
     */
    public static int getColorWithAlpha(String color) {
        // The colour's own alpha is replaced by 0x80. For example, "#FF0000" gives 0x80FF0000.
        return (getColor(color) & 0x00FFFFFF) | 0x80000000;
    }

    /**
     * The title of a required field.
     */
    public static String getFormattedTitle(String title) {
        // For example, "Name" becomes "Name *".
        return title + " *";
    }

    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view whose window token can be used here.
        if (!(context instanceof Activity)) {
            return;
        }
        View focused = ((Activity) context).getCurrentFocus();
        // With nothing focused, the keyboard is left as it is.
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Options of a choice field: an array of {key: label} objects, in order; null gives none.
     */
    public static ArrayList<KeyValuePair> toKeyValList(JSONArray options) {
        ArrayList<KeyValuePair> list = new ArrayList<>();
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.optJSONObject(i);
                // Entries that are not objects are skipped.
                if (option != null) {
                    // One object can give several pairs, in its key order.
                    list.addAll(toKeyValList(option));
                }
            }
        }
        return list;
    }

    /**
     * The {key: label} entries of one object; entries that are not text (additional info, flags)
     * are left out.
     */
    public static ArrayList<KeyValuePair> toKeyValList(JSONObject object) {
        ArrayList<KeyValuePair> list = new ArrayList<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = object.opt(key);
            // For example, {"a":"Yes","addInfo":true} gives only the pair a and Yes.
            if (value instanceof String) {
                list.add(new KeyValuePair(key, (String) value));
            }
        }
        return list;
    }

    /**
     * data[key] as the result type of its JSON shape: text (and numbers) as a string, an object as
     * a JSON result, an array as a JSON array result; null when absent.
     */
    public static RFResult createRFResult(JSONObject data, String key) {
        Object value = data.opt(key);
        // JSON null counts as absent.
        if (value == null || value == JSONObject.NULL) {
            return null;
        } else if (value instanceof JSONObject) {
            return new JSONResult((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return new JSONArrayResult((JSONArray) value);
        }
        // Numbers and booleans become their text; for example, 12 gives "12" and true gives
        // "true".
        return new StringResult(value.toString());
    }

    public static String convertToJson(Object object) {
        return new Gson().toJson(object);
    }

    public static <T> T convertToModel(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * Null when the text is not a base64 image.
     */
    public static Bitmap getImageFromBase64(String base64) {
        try {
            // Text that is not base64 throws and is caught. Bytes that are not an image decode to
            // null. Both cases give null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * PNG, so that transparent parts (a signature's background) stay transparent.
     */
    public static String getBase64FromImage(Bitmap bitmap) {
        // PNG is lossless, so the quality of 100 has no effect on its output.
        return toBase64(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    private static String toBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        // NO_WRAP keeps the base64 on one line, with no line breaks inside.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static void saveToPath(byte[] bytes, String path) throws IOException {
        // The stream is closed even when write fails, and the IOException goes to the caller.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bytes);
        }
    }

    /**
     * Shows a spinner that the user cannot dismiss; the caller dismisses it.
     */
    public static MaterialDialog showProgressDialog(Context context) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .customView(new ProgressBar(context), false)
                .build();
        // Back and outside taps do not dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void singleAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.okay, null).show();
    }

    /**
     * Free space on external storage, in whole megabytes.
     */
    public static String getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Integer division rounds down; for example, 1,572,864,000 bytes gives "1500".
        return String.valueOf(stat.getAvailableBytes() / (1024 * 1024));
    }

    /**
     * A new format is made on each call because SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat utcFormat() {
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat(UTC_FORMAT, Locale.US);
        // The 'Z' is only a literal, so the zone must be UTC for the text to mean UTC. For
        // example, 0 gives "1970-01-01T00:00:00Z".
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String convertTimestampToUTC(long timestamp) {
        return utcFormat().format(new Date(timestamp));
    }

    /**
     * Null when the text is not a UTC timestamp string.
     */
    public static Date convertUtcToDate(String utc) {
        try {
            // Null text throws, and that is caught below like a parse failure.
            return utcFormat().parse(utc);
        } catch (ParseException | RuntimeException e) {
            return null;
        }
    }

    /**
     * 0 when the text is not a UTC timestamp string.
     */
    public static long convertUTCToTimestamp(String utc) {
        Date date = convertUtcToDate(utc);
        // Unreadable text and the epoch itself both give 0.
        return date == null ? 0 : date.getTime();
    }

    /**
     * Reports a compression in progress and its result, on the main thread.
     */
    public interface CompressionCallback {
        void onCompressionStart();

        /**
         * @param result first the thumbnail, second the compressed image, both base64; both null
         *               when there is no image to compress
         */
        void onCompressionComplete(Pair<String, String> result);
    }

    public static void compressBitmap(Bitmap bitmap, Compressor compressor, CompressionCallback callback) {
        compress(() -> bitmap, compressor, callback);
    }

    public static void compressBase64(String image64, Compressor compressor, CompressionCallback callback) {
        compress(() -> getImageFromBase64(image64), compressor, callback);
    }

    private interface BitmapSource {
        Bitmap get();
    }

    /**
     * Scales the image to the compressor's bounds and encodes it, with a thumbnail, off the main
     * thread.
     */
    private static void compress(BitmapSource source, Compressor compressor, CompressionCallback callback) {
        // This runs on the calling thread, before any work starts.
        callback.onCompressionStart();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Base64 decoding happens on the worker thread as well.
            Bitmap original = source.get();
            if (original == null) {
                // Every result is posted to the main looper, including this empty one.
                main.post(() -> callback.onCompressionComplete(new Pair<>(null, null)));
                return;
            }
            Bitmap image = compressor.compressToBitmap(original);
            String image64 = toBase64(image, compressor.getCompressFormat(), compressor.getQuality());
            // The thumbnail is scaled from the compressed image, bounded to 100 on each side, and
            // encoded in the compressor's format and quality.
            Bitmap thumbnail = new Compressor(null).setMaxWidth(THUMBNAIL_SIZE).setMaxHeight(THUMBNAIL_SIZE).compressToBitmap(image);
            String thumbnail64 = toBase64(thumbnail, compressor.getCompressFormat(), compressor.getQuality());
            // The thumbnail is first in the pair and the image second.
            main.post(() -> callback.onCompressionComplete(new Pair<>(thumbnail64, image64)));
        }).start();
    }
}
