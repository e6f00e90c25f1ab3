/*
 * Shows a full-screen dialog that previews a PDF and lets the user upload it, delete it or leave.
 * When the view is created it asks the view model for the stored bytes of mDocId. If bytes come
 * back it renders them; otherwise it renders the local file and shows an upload button. Upload and
 * delete go through the view model and report to the ImageSaveListener before the dialog closes
 * itself. View-model callbacks are relaunched on the main thread through a scope that onDestroy
 * cancels.
 */
package com.tortalix.ghrffwrapper.rffViews.images.pdf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.common.AlertDialogFragment
import com.tortalix.ghrffwrapper.common.file
import com.tortalix.ghrffwrapper.common.hide
import com.tortalix.ghrffwrapper.common.show
import com.tortalix.ghrffwrapper.rffViews.images.ImageSaveListener
import java.io.ByteArrayInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SavePDFFragment : DialogFragment() {

    /**
     * Cancelling this job in onDestroy also cancels any UI work still pending, so a late
     * view-model callback does not reach views that have been torn down.
     */
    private val job by lazy { Job() }
    private val uiScope by lazy { CoroutineScope(job + Dispatchers.Main) }

    private val viewModel by lazy {
        ViewModelProvider(this,
                SavePDFViewModel.Factory(requireActivity().application))
                .get(SavePDFViewModel::class.java)
    }

    /**
     * Set directly by getInstance rather than through fragment arguments, so these values live
     * only in this instance.
     */
    var mDocId: String? = null

    var isEditable = true
    var mImageSaveListener: ImageSaveListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a full-screen theme with no title bar, so the dialog covers the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_save_p_d_f, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the instance across configuration changes, which preserves mDocId, isEditable and
        // the listener because they are plain fields.
        retainInstance = true
        setupViews()
    }

    private fun setupViews() {

        requireView().findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            showDeleteDialog()
        }

        requireView().findViewById<FloatingActionButton>(R.id.fabUploadPDF).setOnClickListener {
            uploadImage()
        }

        requireView().findViewById<MaterialButton>(R.id.btnBack).setOnClickListener {
            onBackPressed()
        }

        loadImage()
    }

    private fun showDeleteDialog() {
        AlertDialogFragment(getString(R.string.delete),
                getString(R.string.pdf_delete),
                object : AlertDialogFragment.OnClickListener {
                    override fun onPositive() {
                        // With no document id the positive button does nothing and this fragment
                        // stays open. Otherwise the server copy is removed, the listener is told,
                        // and the fragment closes.
                        mDocId?.let {
                            viewModel.deleteDocument(it)
                            mImageSaveListener?.delete()
                            dismiss()
                        }
                    }

                    override fun onNegative() {
                    }
                }, resources.getString(R.string.delete), resources.getString(R.string.no))
                .show(requireActivity().supportFragmentManager, javaClass.simpleName)
    }

    private fun uploadImage() {
        // Disabled before the save starts so that a second tap cannot start another upload. It is
        // not re-enabled here because a finished save dismisses the dialog.
        requireView().findViewById<FloatingActionButton>(R.id.fabUploadPDF).isEnabled = false

        requireView().findViewById<ProgressBar>(R.id.pbLoading).show()
        file.readBytes().also { stream ->
            viewModel.savePDF(stream, mDocId) {
                // The callback may arrive off the main thread, so the listener call and dismiss
                // are moved onto Dispatchers.Main.
                uiScope.launch {
                    mImageSaveListener?.uploadPDF(it)
                    dismiss()
                }
            }
        }
    }

    private fun loadImage() {
        viewModel.getImage(mDocId!!) {
            uiScope.launch {
                if (it != null) {
                    // A stored document can be deleted only when the dialog is editable; read-only
                    // callers never see the delete icon.
                    if (isEditable) {
                        requireView().findViewById<ImageView>(R.id.ivDelete).show()
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivDelete).hide()
                    }

                    // PDFView takes a stream, so the fetched bytes are wrapped in an in-memory
                    // input stream.
                    requireView().findViewById<PDFView>(R.id.pdfView).fromStream(ByteArrayInputStream(it)).load()

                } else {
                    // Nothing stored yet: offer upload and preview the local file
                    requireView().findViewById<FloatingActionButton>(R.id.fabUploadPDF).show()
                    requireView().findViewById<ImageView>(R.id.ivDelete).hide()


                    requireView().findViewById<PDFView>(R.id.pdfView)
                            .fromStream(ByteArrayInputStream(file.readBytes()))
                            .load()

                }
            }
        }
    }

    private fun onBackPressed() {
        // Read-only mode has nothing to lose, so it closes without asking. Editable mode asks
        // before discarding.
        if (!isEditable) {
            dismiss()
            mImageSaveListener?.cancel()
            return
        }
        AlertDialogFragment(getString(R.string.discard_alert_title),
                getString(R.string.discard_alert_msg),
                object : AlertDialogFragment.OnClickListener {
                    override fun onPositive() {
                        dismiss()
                        mImageSaveListener?.cancel()
                    }

                    override fun onNegative() {
                    }
                }, getString(R.string.discard), getString(R.string.no))
                .show(requireActivity().supportFragmentManager, javaClass.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    companion object {
        /**
         * The parameters default to no document and read-only, which is the opposite of the
         * isEditable field's own default of true.
         */
        fun getInstance(docId: String? = null,
                        isEditable: Boolean = false,
                        imageSaveListener: ImageSaveListener): SavePDFFragment {
            val fragment = SavePDFFragment()
            fragment.mDocId = docId
            fragment.isEditable = isEditable
            fragment.mImageSaveListener = imageSaveListener
            return fragment
        }
    }
}
