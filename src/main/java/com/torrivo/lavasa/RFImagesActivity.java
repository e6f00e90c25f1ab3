package com.torrivo.lavasa;

import com.torrivo.lavasa.Views.imagePicker.ImagePickerActivity;

/**
 * The image picker under the name that ImageBroadcastHandler starts: photo or gallery image, then
 * RFImagePreviewActivity when "should_annotate" is set.
 */
public class RFImagesActivity extends ImagePickerActivity {
}
