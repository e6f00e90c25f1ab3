/*
 * Shows a dialog where the user picks an image from the gallery, takes a photo or picks a PDF,
 * then passes the resulting file path to a FileSelectionCallback. The companion invoke sets the
 * listener and the allowed types before the fragment is shown, and setupViews reveals one button
 * per allowed type. Each click checks runtime permissions and requests them when missing, and
 * onRequestPermissionsResult resumes the same pick on success. onActivityResult copies gallery
 * images and PDFs into the file from getFile on an IO coroutine, then dismisses and notifies the
 * listener on the main thread, while the camera app writes its photo to that file itself.
 */
package com.torrivo.shifter.features.task.taskDetails.filePicking

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.tortalix.ghrffwrapper.common.getFile
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.imagePicker.ImageUtils
import com.torrivo.shifter.R
import com.torrivo.shifter.common.ui.disable
import com.torrivo.shifter.common.ui.show
import com.torrivo.shifter.databinding.FragmentTaskImageSelectionDialogBinding
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FilePickerDialogFragment : DialogFragment() {
    private lateinit var mBinding: FragmentTaskImageSelectionDialogBinding
    /**
     * Both scopes are built on this one Job, so the single cancel in onDestroy stops pending IO
     * copies and any main-thread callbacks they queued.
     */
    private val job by lazy { Job() }
    private val ioScope by lazy { CoroutineScope(job + Dispatchers.IO) }
    private val uiScope by lazy { CoroutineScope(job + Dispatchers.Main) }
    /**
     * Both lateinit fields are set only by the companion invoke.
     */
    private lateinit var listener: FileSelectionCallback
    private lateinit var fileTypes: Set<FileType>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the dialog has no listener or file types, so it closes.
        if (!::listener.isInitialized) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Touching outside closes the dialog without reaching listener.onCancel; only the
            // cancel button calls it.
            setCanceledOnTouchOutside(true)
            window?.apply {
                attributes?.windowAnimations = R.style.DialogSideInOutAnimation
                // With a transparent window background, only the inflated layout's own drawing
                // shows.
                setBackgroundDrawableResource(android.R.color.transparent)
                setGravity(Gravity.CENTER_VERTICAL)
            }
        }
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The size is applied in onStart because the dialog window exists by then: full width, and
        // height wrapping the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_task_image_selection_dialog, container, false)
        // Ties data binding observers to the view's lifecycle, which is shorter than the
        // fragment's.
        mBinding.lifecycleOwner = viewLifecycleOwner
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // Only types in fileTypes get a click listener and are shown; the cancel button is wired
        // whatever the types are.
        if (fileTypes.contains(FileType.GALLERY)) {
            mBinding.btnGallery.setOnClickListener { galleryClick() }
            mBinding.btnGallery.show()
        }
        if (fileTypes.contains(FileType.CAMERA)) {
            mBinding.btnCamera.setOnClickListener { cameraClick() }
            mBinding.btnCamera.show()
        }
        if (fileTypes.contains(FileType.DOCUMENT)) {
            mBinding.btnDocument.setOnClickListener { documentClick() }
            mBinding.btnDocument.show()
        }

        mBinding.btnCancel.setOnClickListener { onCancel() }
    }

    private fun galleryClick() {
        // Every click handler follows one pattern: run the pick when each listed permission is
        // already granted, otherwise request them under a code that onRequestPermissionsResult
        // maps back to the same pick.
        if (areAllPermissionsGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImageFromGallery()
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_GALLERY)
        }
    }

    private fun cameraClick() {
        if (areAllPermissionsGranted(context, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickImageFromCamera()
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_CAMERA)
        }
    }

    private fun documentClick() {
        if (areAllPermissionsGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            pickPDF()
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_STORAGE)
        }
    }

    private fun pickImageFromGallery() {
        // The ACTION_PICK given to the constructor is replaced by ACTION_OPEN_DOCUMENT two lines
        // down, so the chooser opens a document picker limited to openable image content.
        with(Intent(Intent.ACTION_PICK)) {
            type = IMAGE_TYPE
            action = Intent.ACTION_OPEN_DOCUMENT
            addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(Intent.createChooser(this, getString(R.string.pick_image_from)), REQUEST_CODE_GALLERY)
        }
    }

    private fun pickImageFromCamera() {
        // The camera app writes the full-size photo to this uri, and the camera result branch
        // never reads the returned intent; it takes the path from getFile instead.
        val file = getFile()
        val uri = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) { // needs a FileProvider with authority "<package>.provider" in AndroidManifest.xml
            FileProvider.getUriForFile(requireContext(), requireContext().applicationContext.packageName + ".provider", file)
        } else {
            Uri.fromFile(file)
        }
        with(Intent(MediaStore.ACTION_IMAGE_CAPTURE)) {
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(this, REQUEST_CODE_CAMERA)
        }
    }

    private fun pickPDF() {
        // GET_CONTENT with the PDF MIME type limits the picker to PDF documents.
        with(Intent(Intent.ACTION_GET_CONTENT)) {
            type = "application/pdf"
            startActivityForResult(this, REQUEST_CODE_PDF)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // fold starts at true and ANDs each result, so a single denial, such as CAMERA denied
            // while storage is granted, leads to the toast.
            PERMISSION_GALLERY -> if (grantResults.fold(true) { previous, next -> previous && next == PackageManager.PERMISSION_GRANTED }) {
                pickImageFromGallery()
            } else {
                toast("Permission needed to continue")
            }
            PERMISSION_CAMERA -> if (grantResults.fold(true) { previous, next -> previous && next == PackageManager.PERMISSION_GRANTED }) {
                pickImageFromCamera()
            } else {
                toast("Permission needed to continue")
            }
            PERMISSION_STORAGE -> if (grantResults.fold(true) { previous, next -> previous && next == PackageManager.PERMISSION_GRANTED }) {
                pickPDF()
            } else {
                toast("Permission needed to continue")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK) {
            // Disables cancel, gallery and camera and shows the progress bar while the copy runs
            // in the background.
            mBinding.btnCancel.disable()
            mBinding.btnGallery.disable()
            mBinding.btnCamera.disable()
            mBinding.pbLoading.show()

            fun copyToTaskFile(dataUri: Uri) {
                (context as? Activity)?.let { activity ->
                    ioScope.launch {
                        // The picked image is decoded, re-encoded as JPEG at quality 50 on the 0
                        // to 100 scale, and written to the getFile path; a null bitmap ends the
                        // coroutine without dismissing or calling back.
                        ImageUtils.getBitmap(dataUri, activity.contentResolver)?.let { bitmap ->
                            val outputStream = ByteArrayOutputStream()
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)
                            RFUtils.saveToPath(outputStream.toByteArray(), getFile().absolutePath)
                            // Dismiss and the callback are sent back to the main thread through
                            // uiScope because they touch the UI and the listener.
                            uiScope.launch {
                                dismiss()
                                listener.onImageSelected(getFile().absolutePath)
                            }
                        }
                    }
                }
            }

            // The copy runs only when the result intent carries a uri.
            data?.data?.let { dataUri -> copyToTaskFile(dataUri) }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            if (getFile().absolutePath == null) return
            // The photo is already at the getFile path, so this branch only dismisses and passes
            // that path on.
            dismiss()
            val filePath = getFile().absolutePath
            listener.onImageSelected(filePath)
        } else if (requestCode == REQUEST_CODE_PDF && resultCode == Activity.RESULT_OK) {

            fun Uri.toBytes(): ByteArray? {
                // Returns null when the fragment has no activity or the resolver opens no stream.
                val inputStream = activity?.contentResolver?.openInputStream(this) ?: return null
                val outStream = ByteArrayOutputStream()
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte file, for
                // instance, might arrive as 1024, 1024 and 452 bytes.
                val buffer = ByteArray(1024)
                while (true) {
                    val len = inputStream.read(buffer)
                    if (len == -1) break
                    outStream.write(buffer, 0, len)
                }
                return outStream.toByteArray()
            }

            fun copyToTaskFile(pdfUri: Uri) {
                ioScope.launch {
                    // A uri that yields no bytes ends the coroutine with no file written and no
                    // callback.
                    val bytes = pdfUri.toBytes() ?: return@launch
                    RFUtils.saveToPath(bytes, getFile().absolutePath)
                    uiScope.launch {
                        dismiss()
                        listener.onPDFSelected(getFile().absolutePath)
                    }
                }
            }

            data?.data?.let { pdfUri -> copyToTaskFile(pdfUri) }
        } else {
            // Any other outcome, such as the user backing out of a picker with RESULT_CANCELED,
            // closes the dialog without notifying the listener.
            dismiss()
        }
    }

    private fun onCancel() {
        // Reached only from the cancel button; it dismisses first, then tells the listener.
        dismiss()
        listener.onCancel()
    }

    private fun toast(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    private fun areAllPermissionsGranted(context: Context?, vararg permissions: String): Boolean {
        // A null context, as when the fragment is detached, counts as not granted.
        return if (context == null) {
            false
        } else {
            // Every permission passed must be granted; the camera click passes two, and the
            // gallery and document clicks pass one each.
            permissions.fold(true) { previous, next -> previous && (ContextCompat.checkSelfPermission(context, next) == PackageManager.PERMISSION_GRANTED) }
        }
    }

    /**
     * Each successful pick reports one absolute path through the method that matches its kind.
     */
    interface FileSelectionCallback {
        fun onImageSelected(path: String)
        fun onPDFSelected(path: String)
        fun onCancel()
    }

    companion object {
        /**
         * The request codes come to 200 for gallery, 400 for camera and 300 for PDF, so each
         * onActivityResult branch matches one picker; permission codes 101 to 103 arrive on the
         * separate permission-result path.
         */
        const val REQUEST_CODE_GALLERY = 200
        const val REQUEST_CODE_CAMERA = REQUEST_CODE_GALLERY + 200
        const val REQUEST_CODE_PDF = 300
        const val IMAGE_TYPE = "image/*"
        const val PERMISSION_GALLERY = 101
        const val PERMISSION_CAMERA = 102
        const val PERMISSION_STORAGE = 103

        /**
         * Each value enables one button in setupViews.
         */
        enum class FileType {
            GALLERY, CAMERA, DOCUMENT
        }

        /**
         * Defaults to gallery plus camera. toSet collapses duplicate types, and a type left out
         * keeps its button hidden, as the layout has it, with no click handler.
         */
        operator fun invoke(
            listener: FileSelectionCallback,
            vararg fileTypes: FileType = arrayOf(FileType.GALLERY, FileType.CAMERA)
        ) = FilePickerDialogFragment().apply {
            // These run before the fragment is attached, so onCreate finds the listener
            // initialized and setupViews finds fileTypes set.
            this.listener = listener
            this.fileTypes = fileTypes.toSet()
        }
    }
}
