package com.torrivo.shifter.features.task.taskDetails.filePicking.image

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.torrivo.lavasa.Views.colorSeekbar.ColorSeekBar
import com.torrivo.lavasa.Views.imagePicker.PaintLayout
import com.torrivo.shifter.R
import com.torrivo.shifter.common.base.BaseFragment
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment
import com.torrivo.shifter.common.ui.hide
import com.torrivo.shifter.common.ui.show
import com.torrivo.shifter.common.ui.toggleVisibility
import com.torrivo.shifter.features.task.taskDetails.filePicking.FilePickingResponse
import kotlinx.coroutines.launch

/**
 * Edits an image, either a stored one identified by fileId or a local file at filePath, and lets
 * the user draw on it in PaintLayout. It then saves, deletes or discards the image, and each
 * outcome goes back to the previous screen as a FilePickingResponse.
 */
class SaveImageFragment : BaseFragment() {

  /**
   * navArgs supplies taskId, fileId, filePath, category and listenerId. A non-empty fileId loads
   * the image through the view model, while a non-empty filePath is decoded from disk here.
   */
  private val navArgs: SaveImageFragmentArgs by navArgs()

  /**
   * Created on first access, which happens in loadImage during setupViews; the factory passes the
   * application and navArgs.taskId into SaveImageViewModel.
   */
  private val mViewModel by lazy {
    ViewModelProvider(
      this,
      ViewModelFactory { SaveImageViewModel(requireActivity().application, navArgs.taskId) }
    ).get(SaveImageViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ) = inflater.inflate(R.layout.fragment_save_image, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViews()
    setupObservers()
  }

  private fun setupViews() {
    loadImage()

    // Every color change on the bar is forwarded to PaintLayout as the current annotation color.
    requireView().findViewById<ColorSeekBar>(R.id.colorPicker).run {
      setMaxPosition(10)
      setColorSeeds(R.array.material_colors)
      setShowAlphaBar(false)
      setBarMargin(10f)
      setBarHeight(5f)
      setThumbHeight(30f)
      setBarMargin(10f)
      setOnColorChangeListener { color, _, _ ->
        requireView().findViewById<PaintLayout>(R.id.paintLayout).setAnnotationColor(color)
      }
    }

    requireView().findViewById<PaintLayout>(R.id.paintLayout).setDrawingCacheEnabled(true)

    // Drawing starts disabled and is turned on only by the edit button or by obsCanDelete emitting
    // true.
    requireView().findViewById<PaintLayout>(R.id.paintLayout).isEnabled = false

    requireView().findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
      deleteImage()
    }

    // Visibility is read before toggling: if the picker was hidden, painting is enabled and the
    // picker appears; if it was visible, painting is disabled and the picker hides, so the two
    // stay in step.
    requireView().findViewById<ImageView>(R.id.ivEdit).setOnClickListener {
      requireView().findViewById<PaintLayout>(R.id.paintLayout)
        .isEnabled = requireView().findViewById<ColorSeekBar>(R.id.colorPicker).visibility != View.VISIBLE
      requireView().findViewById<ColorSeekBar>(R.id.colorPicker).toggleVisibility()
    }

    requireView().findViewById<ImageView>(R.id.ivRefresh).setOnClickListener {
      resetImage()
    }

    requireView().findViewById<ImageView>(R.id.ivUpload).setOnClickListener {
      saveImage()
    }

    requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
      navigateBack()
    }
  }

  private fun setupObservers() {
    mViewModel.obsOperation.observe(viewLifecycleOwner) {
      requireView().findViewById<TextView>(R.id.tvOperation).text = it
    }
    mViewModel.obsLocationName.observe(viewLifecycleOwner) {
      requireView().findViewById<TextView>(R.id.tvLocation).text = it
    }
    mViewModel.obsImage.observe(viewLifecycleOwner) {
      requireView().findViewById<PaintLayout>(R.id.paintLayout).setImage(it)
    }
    mViewModel.obsCanDelete.observe(viewLifecycleOwner) {
      // True shows the delete icon and enables painting; false or null hides the icon and disables
      // painting.
      requireView().findViewById<ImageView>(R.id.ivDelete).toggleVisibility(it == true)
      requireView().findViewById<PaintLayout>(R.id.paintLayout)
        .isEnabled = it == true
    }
  }

  /**
   * Both sources are handled independently, so when both fileId and filePath are non-empty, both
   * requests run and whichever image arrives last is shown. The delete icon belongs to the fileId
   * path, while refresh, edit and upload belong to the filePath path.
   */
  private fun loadImage() {
    navArgs.fileId?.let {
      if (it.isNotEmpty()) {
        requireView().findViewById<ImageView>(R.id.ivDelete).show()
        mViewModel.loadImage(it)
      }
    }

    val filePath = navArgs.filePath
    if (filePath?.isNotEmpty() == true) {
      // Decode off the main thread, then show the image and actions on the UI scope
      ioScope.launch {
        // decodeFile returns null when the file cannot be decoded, and that null is passed on to
        // setImage.
        val bmp = BitmapFactory.decodeFile(filePath)
        uiScope.launch {
          requireView().findViewById<PaintLayout>(R.id.paintLayout).setImage(bmp)
          requireView().findViewById<ImageView>(R.id.ivRefresh).show()
          requireView().findViewById<ImageView>(R.id.ivEdit).show()
          requireView().findViewById<ImageView>(R.id.ivUpload).show()
        }
      }
    }
  }

  private fun navigateBack() {
    // Reports BACK with the current fileId; with a local filePath, the user must first confirm
    // discarding it.
    val navBack = {
      setBackStackDataAndNavBack(navArgs.fileId, FilePickingResponse.Companion.FilePickerAction.BACK)
    }

    if (navArgs.filePath.isNullOrEmpty())
      navBack()
    else
      TwoButtonAlertDialogFragment.Builder()
        .dismissOnClick()
        .setMessage("Are you sure you want to discard the image ?")
        .setPrimaryButtonText("Yes")
        .setSecondaryButtonText("No")
        .onPrimaryAction { navBack() }
        .build()
        .show(
          childFragmentManager,
          TwoButtonAlertDialogFragment::class.java.simpleName
        )
  }

  private fun deleteImage() {
    // Does nothing when fileId is null; after confirmation, the view model's completion callback
    // reports DELETE with that same id.
    navArgs.fileId?.let {
      val onConfirmation = {
        mViewModel.deleteImage(it) {
          setBackStackDataAndNavBack(it, FilePickingResponse.Companion.FilePickerAction.DELETE)
        }
      }

      TwoButtonAlertDialogFragment.Builder()
        .dismissOnClick()
        .setMessage("Are you sure you want to delete the image ?")
        .setPrimaryButtonText("Delete")
        .setSecondaryButtonText("Cancel")
        .onPrimaryAction { onConfirmation() }
        .build()
        .show(
          childFragmentManager,
          TwoButtonAlertDialogFragment::class.java.simpleName
        )
    }
  }

  private fun resetImage() {
    // Clears the drawing and re-runs loadImage, which requests the stored image again and
    // re-decodes the local file.
    requireView().findViewById<PaintLayout>(R.id.paintLayout).resetPaintSpace()
    loadImage()
  }

  private fun saveImage() {
    // The click does nothing unless both an annotated image and a category exist. The upload icon
    // is hidden and the progress bar shown until the callback returns the new document id, which
    // is reported as SAVE.
    requireView().findViewById<PaintLayout>(R.id.paintLayout).getAnnotatedImage()?.let {
      navArgs.category?.let { category ->
        requireView().findViewById<ImageView>(R.id.ivUpload).hide()
        requireView().findViewById<ProgressBar>(R.id.pbLoading).show()
        mViewModel.saveImage(it, category) { docId ->
          setBackStackDataAndNavBack(docId, FilePickingResponse.Companion.FilePickerAction.SAVE)
        }
      }
    }
  }

  private fun setBackStackDataAndNavBack(docId: String?, action: FilePickingResponse.Companion.FilePickerAction) {
    // Nothing is sent when the fragment has no activity; otherwise the response carries taskId and
    // category from navArgs plus the given id and action.
    activity?.run {
      val response = FilePickingResponse(
        taskId = navArgs.taskId,
        documentId = docId,
        category = navArgs.category,
        action = action
      )

      runOnUiThread {
        // The result is written to the previous entry's savedStateHandle under listenerId before
        // popping, because after popBackStack the previous entry would no longer be the screen
        // that is waiting for it.
        findNavController().previousBackStackEntry?.savedStateHandle
          ?.set(navArgs.listenerId, response)
        findNavController().popBackStack()
      }
    }
  }
}
