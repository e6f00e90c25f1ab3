/*
 * Keeps the drawn flag and a bitmap copy of the signature across activity recreation.
 */
package com.torrivo.lavasa.Views.signature;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

public class SignatureViewModel extends ViewModel {
    Bitmap currentImage = null;
    boolean isDrawn = false;

}
