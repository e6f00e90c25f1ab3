/*
 * Holds the extra keys and values shared by the image screens and ImagePicker's receivers: the
 * broadcast filter action, the request type key with its gallery, camera and annotate values, and
 * keys for the image data and flags.
 */
package com.torrivo.lavasa.Views.imagePicker

object ImageConstants {

    const val INTENT_FILTER_IMAGE = "intent_filter_image"

    const val REQUEST_TYPE = "requestType"
    const val REQUEST_TYPE_GALLERY = "galleryType"
    const val REQUEST_TYPE_CAMERA = "cameraType"
    const val REQUEST_TYPE_ANNOTATE = "annotateType"

    const val IMAGE_DATA = "imageData"
    const val SHOULD_ANNOTATE = "should_annotate"
    const val IS_NEW_IMAGE = "is_new_image"

    const val PICK_IMAGE_REQUEST = 300
}
