/*
 * Shows a full-screen dialog where an image can be annotated, stamped with the date, time and
 * device location, and then saved. The image is either a bitmap passed in or one loaded from a
 * stored document id through ImageSaveViewModel. Setup wires the buttons, shows the image,
 * configures the colour picker and starts a location lookup, whose result stays in
 * mCurrentLocation until upload reads it. The view model reports results through callbacks, which
 * uiScope moves onto the main thread before the ImageSaveListener is told to upload, delete or
 * cancel. onDestroy cancels that scope and any pending location updates.
 */
package com.tortalix.ghrffwrapper.rffViews.images

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.common.AlertDialogFragment
import com.tortalix.ghrffwrapper.common.hide
import com.tortalix.ghrffwrapper.common.show
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFDrawView
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.dialog_save_image.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements RFDrawView.OnDrawingCanvas only to receive drawing(), which takes no action here.
 */
class ImageSaveDialogFragment : DialogFragment(), RFDrawView.OnDrawingCanvas {

    /**
     * Holds the bitmap reference first given, so showImage can put mBitmap back to it and reset
     * returns to the image without annotations.
     */
    private var originalBmp: Bitmap? = null

    /**
     * Parent job of uiScope; cancelling it in onDestroy stops callbacks that are still queued from
     * touching views that are gone.
     */
    private val job: Job by lazy { Job() }
    private val uiScope by lazy { CoroutineScope(job + Dispatchers.Main) }
    /**
     * Scoped to this fragment, so it is built on first use and the same instance is reused while
     * the fragment lives.
     */
    private val viewModel: ImageSaveViewModel by lazy {
        ViewModelProvider(
            this,
            ImageSaveViewModel.Factory(requireActivity().application)
        ).get(ImageSaveViewModel::class.java)
    }

    /**
     * A null value means the dialog is only showing a stored document, and close() then dismisses
     * without asking to discard.
     */
    private var mBitmap: Bitmap? = null
    private var mDocId: String? = null
    private var mRandomId: String? = null
    /**
     * Nullable, and only an explicit true shows the delete icon.
     */
    private var isEditable: Boolean? = null
    private var mLocationClient: FusedLocationProviderClient? = null
    private var mCurrentLocation: Location? = null
    /**
     * Stored from the callback's init block so that onDestroy can unregister updates that have not
     * yet delivered a result.
     */
    private var mLocationCallback: LocationCallback? = null
    private var mImageSaveListener: ImageSaveListener? = null

    companion object {
        /**
         * Assigns the inputs directly to fields on the new instance, and the listener is required.
         * retainInstance keeps this same instance across configuration changes.
         */
        fun getInstance(
            bitmap: Bitmap? = null,
            docId: String? = null,
            randomId: String? = null,
            isEditable: Boolean? = null,
            imageSaveListener: ImageSaveListener
        ): ImageSaveDialogFragment {
            return ImageSaveDialogFragment().apply {
                this.mBitmap = bitmap
                this.mDocId = docId
                this.mRandomId = randomId
                this.isEditable = isEditable
                this.mImageSaveListener = imageSaveListener
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen theme without a title bar, so the dialog covers the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_save_image, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        retainInstance = true
        setupViews()
    }

    private fun setupViews() {

        ivDelete.setOnClickListener {
            showImageDeleteDialog()
        }

        fabUploadImage.setOnClickListener {
            uploadImage()
        }

        btnBack.setOnClickListener {
            close()
        }

        ivEdit.setOnClickListener {
            edit()
        }

        ivReset.setOnClickListener {
            reset()
        }

        // Must run before showImage, which overwrites mBitmap from originalBmp; otherwise the
        // image would be lost.
        originalBmp = mBitmap
        showImage()
        if (mBitmap == null) {
            paintLayout.isEnabled = false
        }
        paintLayout.isDrawingCacheEnabled = true
        // Drawing stays off until edit() shows the colour picker.
        paintLayout.isEnabled = false
        setupColorPicker()
        getLocation()
    }

    /**
     * A progress dialog blocks the screen until a location outcome is known. It is dismissed when
     * permission is missing, when a cached fix exists, on the first fresh fix, or when location is
     * reported unavailable. Without permission, mCurrentLocation stays null and upload leaves out
     * the location line.
     */
    private fun getLocation() {
        val progressBar = RFUtils.showProgressDialog(requireContext())
        mLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        if (ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The cached last fix is tried first. A fresh request is made only when the cache is
            // empty, for example right after the device boots.
            mLocationClient?.lastLocation?.addOnSuccessListener { location ->
                if (location == null) {
                    // No cached location yet, wait for a fresh one
                    mLocationClient?.requestLocationUpdates(LocationRequest.create(),
                        @SuppressLint("MissingPermission")
                        object : LocationCallback() {
                            // Runs as the anonymous callback is built, before it is registered, so
                            // onDestroy can always find it.
                            init {
                                mLocationCallback = this
                            }

                            override fun onLocationResult(locationResult: LocationResult) {
                                mCurrentLocation = locationResult.lastLocation
                                // Acts as a one-shot request: after the first result the callback
                                // removes itself.
                                mLocationClient?.removeLocationUpdates(this)
                                progressBar.dismiss()
                            }

                            override fun onLocationAvailability(locationAvailability: LocationAvailability) {
                                // When no location is available, only the progress dialog is
                                // closed and the callback stays registered. A later fix can still
                                // fill mCurrentLocation before upload.
                                if (!locationAvailability.isLocationAvailable) {
                                    progressBar.dismiss()
                                }
                            }
                        }, Looper.myLooper())
                } else {
                    mCurrentLocation = location
                    progressBar.dismiss()
                }
            }
        } else {
            progressBar.dismiss()
        }
    }

    /**
     * Deletion takes effect only when mDocId is set. It deletes through the view model, notifies
     * the listener and closes; with no id, confirming does nothing.
     */
    private fun showImageDeleteDialog() {
        val dialogTitle = getString(R.string.delete_image)
        val message = getString(R.string.image_deletion_alert_msg)
        AlertDialogFragment(
            dialogTitle,
            message,
            object : AlertDialogFragment.OnClickListener {
                override fun onPositive() {
                    mDocId?.let {
                        viewModel.deleteDocument(it)
                        mImageSaveListener?.delete()
                        dismiss()
                    }
                }

                override fun onNegative() {}
            },
            resources.getString(R.string.delete),
            resources.getString(R.string.no)
        ).show(requireActivity().supportFragmentManager, this.javaClass.simpleName)
    }

    /**
     * Toggles drawing and the picker together, so annotations can only be made while the picker is
     * visible.
     */
    private fun edit() {
        if (colorPicker.visibility == View.VISIBLE) {
            paintLayout.isEnabled = false
            colorPicker.hide()
        } else {
            paintLayout.isEnabled = true
            colorPicker.show()
        }
    }

    private fun setupColorPicker() {
        colorPicker.setMaxPosition(10)
        colorPicker.setColorSeeds(R.array.material_colors)
        colorPicker.setShowAlphaBar(false)
        colorPicker.barMargin = 10f
        colorPicker.barHeight = 5f
        colorPicker.thumbHeight = 30f
        colorPicker.barMargin = 10f
        // Each colour the user picks becomes the pen colour for later strokes on paintLayout.
        colorPicker.setOnColorChangeListener { value, _, _ ->
            paintLayout.setAnnotationColor(value)
        }
    }

    /**
     * Clears the strokes, then redraws the original image; for a stored document it fetches the
     * image again.
     */
    private fun reset() {
        paintLayout.resetPaintSpace()
        showImage()
    }

    /**
     * Does nothing when paintLayout returns no image. Otherwise the button is disabled so a second
     * tap cannot start another save.
     */
    private fun uploadImage() {

        val annotatedImage = paintLayout.getAnnotatedImage()
        if (annotatedImage != null) {
            fabUploadImage.isEnabled = false
            pbLoading.show()

            // Stamp location and date/time onto the image before saving
            val canvas = Canvas(annotatedImage)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.textSize = 20f
            paint.typeface = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD)
            paint.color = ContextCompat.getColor(requireContext(), R.color.white)

            // Text baselines are measured from the bottom edge. On a 1000 px tall image the date
            // sits at y=850 and the location at y=900, both at x=0 and 20 px tall whatever the
            // image size.
            if (mCurrentLocation != null) {
                canvas.drawText(
                    "Location: ${mCurrentLocation?.latitude} , ${mCurrentLocation?.longitude}",
                    0f,
                    (canvas.height - 100).toFloat(),
                    paint
                )
            }
            // Follows the device locale: month/day/year, then a 12-hour clock with an AM/PM
            // marker.
            val dateFormat: DateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            val timeFormat: DateFormat = SimpleDateFormat("hh:mm aa", Locale.getDefault())
            val date = Date()
            canvas.drawText(
                "Date: ${dateFormat.format(date)}, Time: ${timeFormat.format(date)}",
                0f,
                (canvas.height - 150).toFloat(),
                paint
            )

            // The callback is moved onto the main dispatcher before views and the listener are
            // used. A null docId reaches the listener as an empty string.
            viewModel.saveImage(annotatedImage, mRandomId) { hashedId, docId ->
                uiScope.launch {
                    mImageSaveListener?.upload(Pair(hashedId, docId.orEmpty()))
                    dismiss()
                }
            }
        }
    }

    /**
     * Controls for editing and uploading appear only when a local bitmap exists. A non-empty doc
     * id starts an asynchronous fetch that replaces the shown image when it arrives.
     */
    private fun showImage() {
        mBitmap = originalBmp
        if (mBitmap != null) {
            ivDisplayImage.setImageBitmap(mBitmap)
            paintLayout.setImage(mBitmap)
            fabUploadImage.show()
            ivEdit.show()
            ivReset.show()
        }

        mDocId?.let { id ->
            if (id.isNotEmpty()) {
                viewModel.getImage(id) { bitmap ->
                    uiScope.launch {
                        ivDisplayImage.setImageBitmap(bitmap)
                        paintLayout.setImage(bitmap)
                    }
                }
                // The delete icon is offered only for a stored document that is also marked
                // editable.
                if (isEditable == true) {
                    ivDelete.show()
                }
            }
        }
    }

    /**
     * With a local image there is unsaved work, so the user must confirm the discard. Either path
     * dismisses the dialog before it notifies the listener.
     */
    private fun close() {
        if (mBitmap == null) {
            dismiss()
            mImageSaveListener?.cancel()
        } else {
            AlertDialogFragment(getString(R.string.discard_alert_title),
                getString(R.string.discard_alert_msg),
                object : AlertDialogFragment.OnClickListener {
                    override fun onPositive() {
                        dismiss()
                        mImageSaveListener?.cancel()
                    }

                    override fun onNegative() {}
                },
                getString(R.string.discard),
                getString(R.string.no)
            ).show(requireActivity().supportFragmentManager, this.javaClass.simpleName)
        }
    }

    override fun drawing() {

    }

    /**
     * Removes the location callback only if one was ever created; the cached-fix and no-permission
     * paths never create one.
     */
    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
        mLocationCallback?.let { mLocationClient?.removeLocationUpdates(it) }
    }
}
