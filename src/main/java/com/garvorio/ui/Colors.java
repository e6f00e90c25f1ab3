/*
 * Treats a color as light when the square root of its weighted squared RGB channels is above 130.
 */
package com.garvorio.ui;

import android.graphics.Color;

public class Colors {
    public static boolean isLight(int color) {
        double darkness = Math.sqrt(Color.red(color) * Color.red(color) * 0.241 +
                Color.green(color) * Color.green(color) * 0.691 +
                Color.blue(color) * Color.blue(color) * 0.068);

        // White gives 255 and counts as light, while pure blue gives about 66.
        return darkness > 130;
    }
}
