/*
 * Starts the image pick or edit screens and hands their result back to a caller's listener through
 * an in-app local broadcast. Each call builds a receiver, registers it through await on the image
 * filter action, and then starts the activity. The receiver unregisters itself on its first
 * broadcast and decides what to do from the extras. Only one receiver is kept in waiting, so a new
 * call drops an earlier one that never got a result. Annotated images come back as Image64 through
 * IntentResultSingleton, looked up by the integer id carried in the "image_64" extra.
 */
package com.torrivo.lavasa.Views.imagePicker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.torrivo.lavasa.IntentResultSingleton

object ImagePicker {

    // The receiver of the pick or edit still waiting for its result; one waits at a time.
    private var waiting: BroadcastReceiver? = null

    /** Registers the receiver in place of the one still waiting, whose screen closed without a result. */
    private fun await(context: Context, receiver: BroadcastReceiver) {
        val manager = LocalBroadcastManager.getInstance(context)
        waiting?.let { manager.unregisterReceiver(it) }
        waiting = receiver
        // With LocalBroadcastManager, only broadcasts sent inside this app's process reach the
        // receiver.
        manager.registerReceiver(receiver, IntentFilter(ImageConstants.INTENT_FILTER_IMAGE))
    }

    @JvmStatic
    fun pickImage(context: Context, mListener: ImagePickerListener, shouldAnnotate: Boolean = false) {

        val msgReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {

                // Unregisters on the first broadcast, so each call handles exactly one result; a
                // screen closed without broadcasting leaves it waiting until the next pick or edit.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this)

                // A missing or unknown request type matches no branch, so the listener is not
                // called.
                when(intent.getStringExtra(ImageConstants.REQUEST_TYPE)) {

                    ImageConstants.REQUEST_TYPE_GALLERY -> {
                        // A gallery result carries a content Uri as a Parcelable. A camera result
                        // carries a file path as a serializable String. Both are turned into a
                        // bitmap by ImageUtils.getBitmap.
                        val imageUri: Uri? = intent.getParcelableExtra(ImageConstants.IMAGE_DATA)
                        imageUri?.let {

                            val bitmap = ImageUtils.getBitmap(imageUri, context.contentResolver)
                            mListener.onImagePicked(bitmap)
                        }
                    }

                    ImageConstants.REQUEST_TYPE_CAMERA -> {
                        val newFilePath: String? = intent.getSerializableExtra(ImageConstants.IMAGE_DATA) as String

                        newFilePath?.let {
                            val bitmap = ImageUtils.getBitmap(newFilePath, context.contentResolver)
                            mListener.onImagePicked(bitmap)
                        }
                    }

                    ImageConstants.REQUEST_TYPE_ANNOTATE -> {
                        // -1 is the default when the extra is absent, so a broadcast without an id
                        // is ignored.
                        val uniqueId = intent.getIntExtra("image_64", -1)
                        if (uniqueId != -1) {
                            val instance = IntentResultSingleton.getInstance() as IntentResultSingleton<Image64>
                            val data = instance.getData(uniqueId) as Image64
                            mListener.onImageAnnotated(data)
                            instance.destroy()
                        }
                    }
                }
            }
        }

        // The receiver is registered before the activity starts, so it is already listening when
        // the result is broadcast.
        await(context, msgReceiver)

        val intent = Intent(context, ImagePickerActivity::class.java)
        intent.putExtra(ImageConstants.SHOULD_ANNOTATE, shouldAnnotate)
        context.startActivity(intent)
    }

    /**
     * position is not sent to the preview screen. It is kept by the receiver and passed back
     * unchanged with the result.
     */
    @JvmStatic
    fun editImage(context: Context, mListener: ImagePickerListener, shouldEdit: Boolean, base64: String, position: Int) {

        val msgReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {

                LocalBroadcastManager.getInstance(context).unregisterReceiver(this)

                // A delete flag takes precedence: the listener gets null together with the
                // position, and any image id is ignored.
                val isImageDeleted = intent.getBooleanExtra("image_should_delete", false)

                if (isImageDeleted) {
                    mListener.onImageAnnotated(null, position)
                }
                else {
                    val uniqueId = intent.getIntExtra("image_64", -1)
                    if (uniqueId != -1) {
                        val instance = IntentResultSingleton.getInstance() as IntentResultSingleton<Image64>
                        val data = instance.getData(uniqueId) as Image64
                        mListener.onImageAnnotated(data, position)
                    }
                }
            }
        }

        await(context, msgReceiver)

        // The image is handed to the preview screen through the shared result holder
        val instance = IntentResultSingleton.getInstance() as IntentResultSingleton<Image64>
        // The image is stored under key 15, and the same key is put in the "image_64" extra so the
        // preview screen can find it.
        instance.setData(15, Image64(base64, ""))
        val intent = Intent(context, RFImagePreviewActivity::class.java)
        intent.putExtra("image_64", 15)
        intent.putExtra("is_view_mode", shouldEdit)
        context.startActivity(intent)
    }
}
