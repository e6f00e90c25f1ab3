/*
 * Lets the user pick a profile picture from the camera or the gallery, or cancel, inside a
 * centered dialog. Each button first checks its runtime permissions; when they are missing it
 * requests them, and onRequestPermissionsResult resumes the same path once they are granted. The
 * camera path writes the photo straight to the getFile() location through EXTRA_OUTPUT. The
 * gallery path decodes the picked Uri on ioScope, compresses it to JPEG and writes it to that same
 * path. Both paths finish by calling mListener.isCaptured() on the main thread and dismissing.
 * Cancelling job in onDestroy ties any background work to the fragment's life.
 */
package com.torrivo.shifter.features.profile.picker

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment

import com.google.android.material.button.MaterialButton
import com.torrivo.shifter.R
import com.torrivo.shifter.features.profile.getBitmap
import com.torrivo.shifter.features.profile.getFile
import com.torrivo.shifter.features.profile.saveToPath

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfilePicturePickerDialogFragment : DialogFragment() {

    /**
     * Set through getInstance and not saved in arguments; when null, results still dismiss the
     * dialog but nobody is notified.
     */
    var mListener: ImageCaptureListener? = null

    /**
     * Parent of ioScope. Cancelling it in onDestroy also cancels a pending gallery coroutine at
     * its next suspension point, such as withContext(Main), so listener and dismiss are not
     * reached.
     */
    private val job = Job()
    private val ioScope = CoroutineScope(job + Dispatchers.IO)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A tap outside the dialog dismisses it, the same as Cancel.
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.apply {
            attributes?.windowAnimations = R.style.DialogSideInOutAnimation
            setBackgroundDrawableResource(android.R.color.transparent)
            setGravity(Gravity.CENTER_VERTICAL)
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow: Window? = dialog?.window
        // super.onStart() shows the dialog, so the full-width, wrap-height size is applied after
        // the window exists.
        dialogWindow?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_profile_picture_picker_dialog, container, false)
        view.findViewById<MaterialButton>(R.id.btCamera).setOnClickListener {
            cameraClick()
        }
        view.findViewById<MaterialButton>(R.id.btGallery).setOnClickListener {
            galleryClick()
        }
        view.findViewById<MaterialButton>(R.id.btCancel).setOnClickListener {
            cancelClick()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps this instance, with its mListener and job, across configuration changes; a
        // recreated instance would have a null listener.
        retainInstance = true
    }

    override fun onDestroy() {
        // Cancelled before super so no coroutine resumes into a destroyed fragment.
        job.cancel()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == GALLERY_PERMISSION) {
            // The gallery asks for one permission. An empty array, which the platform returns when
            // the request is interrupted, or a non-zero result (0 is PERMISSION_GRANTED) counts as
            // denied.
            if (grantResults.isEmpty() || grantResults[0] != 0) {
                Toast.makeText(requireContext(), "Permission needed to continue", Toast.LENGTH_SHORT)
                    .show()
            } else {
                pickImageFromGallery()
            }
        } else if (requestCode == CAMERA_PERMISSION) {
            // The indices follow the order requested in cameraClick, CAMERA then
            // WRITE_EXTERNAL_STORAGE, and both must be granted. The size check rejects an
            // interrupted request's empty array.
            if (grantResults.size > 1 && grantResults[0] == 0 && grantResults[1] == 0) {
                pickImageFromCamera()
            } else {
                Toast.makeText(requireContext(), "Permission needed to continue", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        if (requestCode == REQUEST_PICK_IMAGE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                // The buttons are hidden and a spinner shown, so no second pick can start while
                // decoding runs.
                requireView().findViewById<Group>(R.id.gButtons).visibility = View.GONE
                requireView().findViewById<ProgressBar>(R.id.pBar).visibility = View.VISIBLE

                // Read on the main thread, because requireActivity() throws if the fragment is
                // detached by the time the IO coroutine runs.
                val resolver = requireActivity().contentResolver
                ioScope.launch {
                    result?.data?.let { imageUri ->
                        val imageInButmap: Bitmap? =
                            getBitmap(imageUri, resolver)
                        // When decoding fails, the dialog closes without notifying the listener.
                        if (imageInButmap == null) {
                            withContext(Dispatchers.Main) { dismiss() }
                            return@let
                        }

                        // compress the bitmap further before saving
                        val byteArrayOutputStream = ByteArrayOutputStream()
                        // Quality 60 shrinks the file; a bitmap that could not be decoded is never
                        // saved.
                        imageInButmap?.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream)
                        // The camera branch and ProfilePicturePreviewFragment also use getFile()
                        // for the image location.
                        val path = getFile().absolutePath

                        saveToPath(byteArrayOutputStream.toByteArray(), path)
                        // The listener and dismiss() touch UI, so they are switched back to the
                        // main thread.
                        withContext(Dispatchers.Main) {
                            mListener?.isCaptured()
                            dismiss()
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_PICK_IMAGE_CAMERA) {
            // The camera app has already written the image to the EXTRA_OUTPUT Uri, so there is
            // nothing to decode here. A cancelled capture or gallery pick leaves the dialog open
            // so the user can choose again.
            if (resultCode == Activity.RESULT_OK) {
                val path = getFile().absolutePath
                mListener?.isCaptured()
                dismiss()
            }
        } else {
            // Any other request code closes the dialog.
            dismiss()
        }
    }

    private fun galleryClick() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                GALLERY_PERMISSION
            )
        } else {
            pickImageFromGallery()
        }
    }

    private fun pickImageFromGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = IMAGE_TYPE
        intent.action = Intent.ACTION_OPEN_DOCUMENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // under REQUEST_PICK_IMAGE_GALLERY.
        startActivityForResult(
            Intent.createChooser(intent, getString(R.string.select_image)), REQUEST_PICK_IMAGE_GALLERY
        )
    }

    private fun cameraClick() {
        // If either permission is missing, both are requested together, and
        // onRequestPermissionsResult then requires both.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != 0 || ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                CAMERA_PERMISSION
            )
        } else {
            pickImageFromCamera()
        }
    }

    private fun pickImageFromCamera() {
        val imageFile = getFile()
        val uri: Uri?
        uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(
                requireContext(),
                requireContext().applicationContext
                    .packageName + ".provider", imageFile
            )
        } else {
            Uri.fromFile(imageFile)
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With EXTRA_OUTPUT, the capture app saves the full image to this Uri instead of returning
        // a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, REQUEST_PICK_IMAGE_CAMERA)
    }

    private fun cancelClick() {
        dismiss()
    }

    companion object {

        /**
         * Attaches the listener before showing, since it is kept in a field rather than in
         * arguments.
         */
        fun getInstance(listener: ImageCaptureListener): ProfilePicturePickerDialogFragment {
            val instance = ProfilePicturePickerDialogFragment()
            instance.mListener = listener
            return instance
        }

        /**
         * Request codes that route permission results and activity results to the right branch.
         */
        const val GALLERY_PERMISSION = 100
        const val CAMERA_PERMISSION = 101

        const val LOCATION_PERMISSION = 150
        const val LOCATION_SETTINGS_REQUEST = 151
        const val REQUEST_PICK_IMAGE_GALLERY = 200
        const val REQUEST_PICK_IMAGE_CAMERA = 201

        const val IMAGE_TYPE = "image/*"

        const val BUNDLE_RANDOM_ID = "randomId/*"
    }
}
