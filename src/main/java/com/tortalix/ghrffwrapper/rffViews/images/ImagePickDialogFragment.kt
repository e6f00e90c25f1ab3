/*
 * Shows a dialog that offers camera, gallery and PDF-document sources, obtains the chosen content,
 * writes it to the file that getFile() returns, then opens ImagesActivity and passes its outcome
 * to an ImageSaveListener. Each source button first checks runtime permissions; if any are missing
 * they are requested, and onRequestPermissionsResult resumes the same pick once everything is
 * granted. Picker results arrive in onActivityResult: gallery images are decoded, recompressed to
 * JPEG and saved, PDFs are copied byte by byte, and camera shots are written by the camera app
 * itself. The ImagesActivity result then triggers upload, uploadPDF or cancel on the listener.
 */
package com.tortalix.ghrffwrapper.rffViews.images

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.common.getFile
import com.tortalix.ghrffwrapper.common.hide
import com.tortalix.ghrffwrapper.common.show
import com.tortalix.ghrffwrapper.databinding.FragmentImagePickDialogBinding
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.imagePicker.ImageUtils
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImagePickDialogFragment : DialogFragment() {
    companion object {
        /**
         * Factory method that stores the listener, id and allowed sources in fields rather than in
         * fragment arguments, so they exist only on the instance created here; when no fileTypes
         * are passed, gallery and camera are offered.
         */
        fun getInstance(
            randomId: String,
            listener: ImageSaveListener,
            vararg fileTypes: FileType = arrayOf(FileType.GALLERY, FileType.CAMERA)
        ): ImagePickDialogFragment {
            val dialog =
                ImagePickDialogFragment()
            dialog.mListener = listener
            dialog.randomId = randomId
            dialog.fileTypes = fileTypes.toList()
            return dialog
        }

        enum class FileType {
            GALLERY,
            CAMERA,
            DOCUMENT
        }

        /**
         * Extra keys for ImagesActivity; startImageActivity writes randomId and the PDF flag under
         * them.
         */
        const val BUNDLE_RANDOM_ID = "randomId/*"
        const val BUNDLE_IS_PDF = "pDF"

        /**
         * Request codes for startActivityForResult, which onActivityResult dispatches on;
         * REQUEST_PICK_PDF is also reused as the permission request code for the document button.
         */
        const val REQUEST_PICK_IMAGE_GALLERY = 101
        const val REQUEST_PICK_PDF = 102
        const val REQUEST_PICK_IMAGE_CAMERA = 104
        const val REQUEST_CODE_IMAGE_ACTIVITY = 105

        /**
         * JPEG quality, on the 0–100 scale, applied when gallery images are re-encoded.
         */
        private const val MAIN_IMAGE_COMPRESSION_QUALITY = 50

        /**
         * Permission request codes matched in onRequestPermissionsResult.
         */
        const val GALLERY_PERMISSION = 100
        const val CAMERA_PERMISSION = 103
        const val IMAGE_TYPE = "image/*"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the dialog is created so that the untitled RoundedDialog style takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.RoundedDialog)
    }


    override fun onStart() {
        super.onStart()
        // Sizes the window to its content; this is done in onStart because the dialog window
        // exists by then.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_image_pick_dialog,
            container,
            false
        )

        // Ties LiveData observers in the layout to the view lifecycle.
        mBinding.lifecycleOwner = viewLifecycleOwner
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps this instance across configuration changes, so the listener and the fields set by
        // getInstance survive when the activity is recreated.
        retainInstance = true
        setupViews()
    }

    private fun setupViews() {
        // Only listed sources get a click handler and become visible; if fileTypes is null, no
        // source button is wired, while cancel always is.
        if (fileTypes?.contains(FileType.CAMERA) == true) {
            mBinding.btCamera.setOnClickListener { cameraClick() }
            mBinding.btCamera.show()
        }
        if (fileTypes?.contains(FileType.GALLERY) == true) {
            mBinding.btGallery.setOnClickListener { galleryClick() }
            mBinding.btGallery.show()
        }
        if (fileTypes?.contains(FileType.DOCUMENT) == true) {
            mBinding.btDocument.setOnClickListener { documentClick() }
            mBinding.btDocument.show()
        }
        mBinding.btCancel.setOnClickListener { cancelClick() }
    }

    /**
     * Gallery and document picks need WRITE_EXTERNAL_STORAGE; the camera also needs CAMERA, and
     * both are requested together.
     */
    private fun galleryClick() {
        if (areAllPermissionsGranted(
                context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            pickImageFromGallery()
        } else {
            requestPermissions(
                arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                GALLERY_PERMISSION
            )
        }
    }

    private fun cameraClick() {
        if (areAllPermissionsGranted(
                context,
                android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            pickImageFromCamera()
        } else {
            requestPermissions(
                arrayOf(
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), CAMERA_PERMISSION
            )
        }
    }

    private fun documentClick() {
        if (areAllPermissionsGranted(
                context,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            pickPDF()
        } else {
            requestPermissions(
                arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_PICK_PDF
            )
        }
    }

    private fun cancelClick() {
        // Dismisses the dialog before notifying, so the listener sees it already closed.
        dismiss()
        mListener?.cancel()
    }


    private var mListener: ImageSaveListener? = null
    private var fileTypes: List<FileType>? = null
    private var randomId: String? = null
    private lateinit var mBinding: FragmentImagePickDialogBinding
    /**
     * A lazily created Job shared as the parent of both scopes below.
     */
    private val job: Job by lazy { Job() }
    private val ioScope: CoroutineScope by lazy { CoroutineScope(job + Dispatchers.IO) }
    private val uiScope: CoroutineScope by lazy { CoroutineScope(job + Dispatchers.Main) }


    private fun pickImageFromGallery() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = IMAGE_TYPE
        intent.action = Intent.ACTION_OPEN_DOCUMENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(
            Intent.createChooser(intent, getString(com.torrivo.lavasa.R.string.select_image)),
            REQUEST_PICK_IMAGE_GALLERY
        )
    }


    private fun pickPDF() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "application/pdf"
        startActivityForResult(intent, REQUEST_PICK_PDF)
    }

    private fun pickImageFromCamera() {
        // The camera app writes the full picture into this file; onActivityResult then only starts
        // the image activity.
        val photoFile = getFile()
        val uri: Uri
        uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(
                requireContext(),
                requireContext().applicationContext.packageName + ".provider",
                photoFile
            )
        } else {
            Uri.fromFile(photoFile)
        }

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, REQUEST_PICK_IMAGE_CAMERA)
    }


    /**
     * Used to check if permissions are granted or given
     * @param context: Context
     * @param permissions: Permission eg Manifest.permission.Camera
     * @return true if granted false if not
     */
    private fun areAllPermissionsGranted(context: Context?, vararg permissions: String): Boolean {
        // Returns false when context is null or at the first denied permission; returns true only
        // when every permission is granted, which includes an empty list.
        context?.apply {

            for (permission in permissions)
                if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED
                )
                    return false
            return true

        }

        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            GALLERY_PERMISSION -> {
                // fold starts at true and ANDs in each result, so a single denial gives false;
                // e.g. [GRANTED, DENIED] gives true, then false. An empty grantResults array, as
                // delivered when the request is interrupted, yields true.
                if (grantResults.fold(true) { acc, int -> acc && int == PackageManager.PERMISSION_GRANTED })
                    pickImageFromGallery()
                else
                    toast("Permission needed to continue")
            }
            CAMERA_PERMISSION -> {
                if (grantResults.fold(true) { acc, int -> acc && int == PackageManager.PERMISSION_GRANTED })
                    pickImageFromCamera()
                else
                    toast("Permission needed to continue")
            }
            REQUEST_PICK_PDF -> {
                if (grantResults.fold(true) { acc, int -> acc && int == PackageManager.PERMISSION_GRANTED })
                    pickPDF()
                else
                    toast("Permission needed to continue")
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        when {
            requestCode == REQUEST_PICK_IMAGE_GALLERY && resultCode == Activity.RESULT_OK -> {
                // Hides the choices and shows progress while the picked image is processed.
                mBinding.clLayoutMain.hide()
                mBinding.pBar.show()
                // this@apply is the picked content URI; nothing happens if the result carries no
                // URI or the context is not an Activity.
                result?.data?.apply {
                    (context as? Activity)?.run {
                        uiScope.launch {
                            try {
                                // Decoding runs on IO; a null bitmap ends the coroutine without
                                // saving anything or opening the image activity.
                                val bitmap: Bitmap = withContext(Dispatchers.IO) {
                                    ImageUtils.getBitmap(
                                        this@apply,
                                        this@run.contentResolver
                                    )
                                } ?: return@launch
                                // The bitmap is re-encoded at quality 50 into memory, and those
                                // bytes are then written to the path from getFile().
                                val imageBytes = ByteArrayOutputStream()
                                withContext(Dispatchers.IO) {
                                    bitmap.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        MAIN_IMAGE_COMPRESSION_QUALITY,
                                        imageBytes
                                    )
                                    // Image saved
                                    RFUtils.saveToPath(
                                        imageBytes.toByteArray(),
                                        getFile().absolutePath
                                    )
                                }
                                startImageActivity()
                            } catch (e: FileNotFoundException) {
                                dismiss()
                                Toast.makeText(
                                    requireContext(),
                                    "Please connect to internet for using this picture",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            }
            requestCode == REQUEST_PICK_IMAGE_CAMERA && resultCode == Activity.RESULT_OK -> {

                // The camera app has already written to the file passed as EXTRA_OUTPUT.
                if (getFile().absolutePath == null) return

                startImageActivity()

            }

            requestCode == REQUEST_PICK_PDF && resultCode == Activity.RESULT_OK -> {
                // Copies the whole stream into memory in 1024-byte chunks until read returns -1;
                // e.g. a 2500-byte PDF is read as 1024, 1024 and 452 bytes. Returns null if the
                // activity or the stream is null.
                fun getBytes(uri: Uri): ByteArray? {
                    val inputStream = activity?.contentResolver?.openInputStream(uri) ?: return null
                    val byteBuffer = ByteArrayOutputStream()
                    val bufferSize = 1024
                    val buffer = ByteArray(bufferSize)
                    var len: Int
                    while (true) {
                        len = inputStream.read(buffer)
                        if (len == -1) {
                            break
                        }
                        byteBuffer.write(buffer, 0, len)
                    }
                    return byteBuffer.toByteArray()
                }
                mBinding.clLayoutMain.hide()
                mBinding.pBar.show()
                // Runs on IO; a missing URI or null bytes ends the coroutine. Otherwise the bytes
                // are saved to getFile() and the image activity opens in PDF mode.
                ioScope.launch {
                    ((result?.data?.run {
                        getBytes(this)
                    }) ?: return@launch).run {

                        RFUtils.saveToPath(this, getFile().absolutePath)
                        startImageActivity(true)
                    }

                }
            }
            requestCode == REQUEST_CODE_IMAGE_ACTIVITY -> {
                // ImagesActivity has finished, and the dialog closes whatever the result code.
                dismiss()
                if (resultCode == Activity.RESULT_OK) {


                    // Because of type erasure, this cast checks only that the value is a Pair, not
                    // its element types.
                    val data = result?.getSerializableExtra("DATA") as? Pair<String, String>

                    data?.run {
                        mListener?.upload(this)

                    } ?: run {
                        (result?.getSerializableExtra("DATA") as? String)?.takeIf { it.isNotEmpty() }?.run {

                            mListener?.uploadPDF(this)

                        }
                    }
                } else {
                    // Any result other than OK from ImagesActivity is reported as cancel.
                    mListener?.cancel()
                }
            }


            else -> {
                // Covers unknown request codes and cancelled pickers; these close the dialog
                // without notifying the listener.
                dismiss()
            }
        }
    }

    private fun startImageActivity(isPDF: Boolean = false) {


        // Nothing starts when the fragment has no context. Launching through uiScope keeps
        // startActivityForResult on the main thread, even when it is called from the IO coroutine
        // of the PDF branch.
        context?.run {
            val intent = Intent(this, ImagesActivity::class.java)
            intent.putExtra(BUNDLE_RANDOM_ID, randomId)
            intent.putExtra(BUNDLE_IS_PDF, isPDF)
            uiScope.launch {
                startActivityForResult(
                    intent,
                    REQUEST_CODE_IMAGE_ACTIVITY
                )
            }
        }
    }

    private fun toast(message: String) {
        // Skips the toast without error when the fragment has no context.
        Toast.makeText(context ?: return, message, Toast.LENGTH_SHORT).show()
    }


}
