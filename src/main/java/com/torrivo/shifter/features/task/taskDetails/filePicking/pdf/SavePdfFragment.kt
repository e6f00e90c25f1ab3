/*
 * Shows one PDF for a task and lets the user delete it, upload it or leave the screen. A PDF with
 * a fileId is fetched through the view model. One with a filePath is read from bytes, and only
 * then does the upload button appear. Every exit goes through setBackStackDataAndNavBack, which
 * puts a FilePickingResponse on the previous back stack entry under the listenerId argument and
 * pops this screen. Delete button visibility follows obsCanDelete from the view model.
 */
package com.torrivo.shifter.features.task.taskDetails.filePicking.pdf

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.tortalix.ghrffwrapper.common.file
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseAbstractFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment
import com.torrivo.shifter.common.ui.show
import com.torrivo.shifter.common.ui.toggleVisibility
import com.torrivo.shifter.databinding.FragmentSavePdfBinding
import com.torrivo.shifter.features.task.taskDetails.filePicking.FilePickingResponse
import com.torrivo.shifter.features.task.taskDetails.filePicking.FilePickingResponse.Companion.FilePickerAction
import com.torrivo.shifter.features.task.taskDetails.filePicking.image.SaveImageFragmentArgs
import kotlinx.coroutines.launch

class SavePdfFragment :
    BaseAbstractFragment<SavePdfViewModel, FragmentSavePdfBinding>(R.layout.fragment_save_pdf) {

    // Shares the argument set of the image picker screen
    val navArgs by navArgs<SaveImageFragmentArgs>()

    /**
     * ViewModelProvider keeps one instance for this fragment, so the factory reads navArgs.taskId
     * only when the view model is first created.
     */
    override fun setViewModel(): SavePdfViewModel {
        return ViewModelProvider(
            this,
            ViewModelFactory { SavePdfViewModel(requireActivity().application, navArgs.taskId) }
        ).get(SavePdfViewModel::class.java)
    }

    /**
     * loadDocument runs while the binding is set up, before any button can be clicked.
     */
    override fun setupViews(): FragmentSavePdfBinding.() -> Unit = {
        loadDocument()
        ivDelete.setOnClickListener { deleteDocument() }
        ivUpload.setOnClickListener { saveDocument() }
        ivBack.setOnClickListener { navigateBack() }
    }

    override fun setupObservers(): SavePdfViewModel.() -> Unit = {
        obsOperation.observe(viewLifecycleOwner) { mBinding.tvOperation.text = it }
        obsLocationName.observe(viewLifecycleOwner) { mBinding.tvLocation.text = it }
        obsCanDelete.observe(viewLifecycleOwner) { mBinding.ivDelete.toggleVisibility(it == true) }
    }

    /**
     * When fileId and filePath are both non-empty, both branches run and load into the same
     * pdfView. When neither is set, the view stays empty.
     */
    fun loadDocument() {
        val fileId = navArgs.fileId
        val filePath = navArgs.filePath
        if (!fileId.isNullOrEmpty()) {
            // The callback switches to uiScope before touching the view and feeds the returned
            // bytes to pdfView as a stream.
            mViewModel.loadDocument(fileId) {
                uiScope.launch {
                    mBinding.pdfView.fromStream(it.inputStream()).load()
                }
            }
        }
        if (!filePath.isNullOrEmpty()) {
            // Bytes are read on ioScope, and the view is loaded and the upload button shown through uiScope.
            ioScope.launch {
                val bytes = file.readBytes()
                uiScope.launch {
                    mBinding.pdfView.fromStream(bytes.inputStream()).load()
                    mBinding.ivUpload.show()
                }
            }
        }
    }

    fun navigateBack() {
        val navBack = { setBackStackDataAndNavBack(navArgs.fileId, FilePickerAction.BACK) }

        // With no filePath nothing new was picked, so the screen leaves at once. Otherwise the
        // user must first confirm discarding the PDF.
        if (navArgs.filePath.isNullOrEmpty()) {
            navBack()
        } else {
            TwoButtonAlertDialogFragment.Builder()
                .dismissOnClick()
                .setMessage("Are you sure you want to discard the PDF ?")
                .setPrimaryButtonText("Yes")
                .setSecondaryButtonText("No")
                .onPrimaryAction { navBack() }
                .build()
                .show(childFragmentManager, TwoButtonAlertDialogFragment::class.java.simpleName)
        }
    }

    fun deleteDocument() {
        // Without a fileId nothing stored exists to delete, so the click does nothing.
        val fileId = navArgs.fileId ?: return
        val onConfirmation = {
            mViewModel.deleteDocument(fileId) {
                // Navigation waits for the view model's completion callback, so the screen closes
                // only after deletion finishes.
                setBackStackDataAndNavBack(fileId, FilePickerAction.DELETE)
            }
        }
        TwoButtonAlertDialogFragment.Builder()
            .dismissOnClick()
            .setMessage("Are you sure you want to delete the image ?")
            .setPrimaryButtonText("Delete")
            .setSecondaryButtonText("Cancel")
            .onPrimaryAction { onConfirmation() }
            .build()
            .show(childFragmentManager, TwoButtonAlertDialogFragment::class.java.simpleName)
    }

    fun saveDocument() {
        // The progress bar is never hidden here. The screen leaves by navigation once the callback
        // fires.
        mBinding.pbLoading.show()
        // The view model passes the saved document's id to this callback, and it becomes docId in
        // the response.
        val callback: (String) -> Unit = {
            setBackStackDataAndNavBack(it, FilePickerAction.SAVE)
        }
        mViewModel.saveDocument(file.readBytes(), callback)
    }

    fun setBackStackDataAndNavBack(docId: String?, action: FilePickerAction) {
        // If the fragment is no longer attached, the method returns and no result is delivered.
        val activity = activity ?: return
        // A fresh pick abandoned with back yields a response with a null docId and BACK, because
        // fileId is unset.
        val filePickingResponse = FilePickingResponse(navArgs.taskId, docId, navArgs.category, action)

        // runOnUiThread lets callers on any thread use this method. The result is set before
        // popBackStack, while the target is still previousBackStackEntry.
        activity.runOnUiThread {
            val savedStateHandle = findNavController().previousBackStackEntry?.savedStateHandle
            savedStateHandle?.set(navArgs.listenerId, filePickingResponse)
            findNavController().popBackStack()
        }
    }
}
