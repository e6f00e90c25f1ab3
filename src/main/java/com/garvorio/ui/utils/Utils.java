package com.garvorio.ui.utils;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Unit conversions shared by the widgets.
 */
public class Utils {

    /**
     * Converts density-independent pixels to whole pixels for the given resources' display.
     */
    public static int dpToPx(float dp, Resources resources) {
        // Rounded, not truncated: 1.5 dp at density 3 is 4.5, giving 5 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
