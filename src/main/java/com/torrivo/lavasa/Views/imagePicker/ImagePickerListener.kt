package com.torrivo.lavasa.Views.imagePicker

import android.graphics.Bitmap

/**
 * Receives what ImagePicker's screens return: a picked image, an annotated one, or an edited one
 * (null when it was deleted) with its position.
 */
interface ImagePickerListener {

    fun onImagePicked(bitmap: Bitmap?)

    fun onImageAnnotated(image: Image64?)

    /**
     * position is the index passed to ImagePicker.editImage; a null image asks to remove that
     * entry.
     */
    fun onImageAnnotated(image: Image64?, position: Int)
}
