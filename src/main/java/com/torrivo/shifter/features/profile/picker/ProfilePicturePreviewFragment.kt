/*
 * Full-screen dialog that decodes the image at getFile() and shows it. Back dismisses it, and Done
 * passes the decoded bitmap to mListener first.
 */
package com.torrivo.shifter.features.profile.picker

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.torrivo.shifter.R
import com.torrivo.shifter.features.profile.getFile

class ProfilePicturePreviewFragment : DialogFragment() {

    var mListener: ImageBitmapListenr? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile_picture_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // decodeFile yields null when the file is missing or can't be decoded, and the ImageView
        // is then left empty.
        val bmp: Bitmap? = BitmapFactory.decodeFile(getFile().absolutePath)
        requireView().findViewById<ImageView>(R.id.ivPreview).setImageBitmap(bmp)

        requireView().findViewById<MaterialButton>(R.id.btnBackProfilePreview)
            .setOnClickListener {
                dismiss()
            }

        requireView().findViewById<FloatingActionButton>(R.id.fabDone)
            .setOnClickListener {
                // Passes the same bitmap that was shown, so the listener receives exactly what the
                // user confirmed.
                mListener?.getBitmap(bmp!!)
                dismiss()
            }
    }

    override fun onStart() {
        super.onStart()

        if (dialog != null) {
            val dialog: Dialog? = dialog
            if (dialog != null) {
                val window = dialog.window
                // Applied after super.onStart() shows the dialog, so the window fills the screen.
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    companion object {

        /**
         * Sets the listener directly on the new instance, since it is not kept in arguments.
         */
        fun getInstance(listener: ImageBitmapListenr): ProfilePicturePreviewFragment {
            val instance = ProfilePicturePreviewFragment()
            instance.mListener = listener
            return instance
        }
    }
}
