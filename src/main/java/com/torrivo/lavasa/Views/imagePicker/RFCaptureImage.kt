/*
 * Keeps the field's images in an in-memory list of ImageMeta, in order. A pick or an edit comes
 * back through this listener and goes to RFUtils compression with a callback from saved(), which
 * replaces the image at an index or appends one, then calls changed() to redraw the thumbnails and
 * report the new value. The index handed to ImagePicker.editImage returns in
 * onImageAnnotated(image, position). setJSONArrayResult and resetFieldContent only redraw and do
 * not notify listeners.
 */
package com.torrivo.lavasa.Views.imagePicker

import android.content.Context
import android.graphics.Bitmap
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.garvorio.ui.dialog.MaterialDialog
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFBaseElement
import com.torrivo.lavasa.Views.imagePicker.compression.Compressor
import com.torrivo.lavasa.result.JSONArrayResult
import com.torrivo.lavasa.result.outputInterface.RFTypeJSONArray

import org.json.JSONArray

/**
 * Photos of a field ("imagePicker"), at most MAX_IMAGES: each is taken or picked and annotated
 * through ImagePicker, stored compressed with a thumbnail, and opened again for editing or deleting
 * by a tap on its thumbnail. Its value is [{"image", "thumbnail"}, …].
 */
class RFCaptureImage(private val context: Context, private val elementModel: RFElementModel) :
    RFBaseElement(context, elementModel), RFTypeJSONArray, ImagePickerListener {

    /**
     * Inflated with no parent; setUp(root) attaches it to the element.
     */
    private val root = LayoutInflater.from(context).inflate(R.layout.capture_image, null) as LinearLayout
    private val imagesList: LinearLayout = root.findViewById(R.id.list_of_images)
    private val tvError: TextView = root.findViewById(R.id.tvError)
    private val images = ArrayList<ImageMeta>()

    init {
        val name = elementModel.name
        // Required fields get the formatted title.
        root.findViewById<TextView>(R.id.capture_image_label).text =
            if (elementModel.validation?.isRequired == true) RFUtils.getFormattedTitle(name) else name
        val addImage = root.findViewById<View>(R.id.add_image)
        if (elementModel.style.isEditability) {
            addImage.setOnClickListener {
                // The limit is checked only here, because edits replace an image in place and
                // never add one.
                if (images.size < MAX_IMAGES) ImagePicker.pickImage(context, this, true)
                else Toast.makeText(context, R.string.image_limit, Toast.LENGTH_SHORT).show()
            }
        } else {
            addImage.visibility = View.GONE
        }
        setUp(root)
    }

    override fun onImagePicked(bitmap: Bitmap?) {
        // A null bitmap is ignored; -1 makes the result a new image.
        bitmap?.let { RFUtils.compressBitmap(it, compressor(), saved(-1)) }
    }

    override fun onImageAnnotated(image: Image64?) {
        image?.let { RFUtils.compressBase64(it.image64, compressor(), saved(-1)) }
    }

    /**
     * A null image with a position means a delete; a position outside the list is ignored.
     */
    override fun onImageAnnotated(image: Image64?, position: Int) {
        if (image != null) {
            RFUtils.compressBase64(image.image64, compressor(), saved(position))
        } else if (position in images.indices) {
            images.removeAt(position)
            changed()
        }
    }

    /**
     * Under Compressor.compressToBitmap's rule, a 1920×1080 image scales by min(480/1920,
     * 640/1080) = 0.25 to 480×270; quality stays at Compressor's 80.
     */
    private fun compressor() = Compressor(context).setMaxWidth(480).setMaxHeight(640).setCompressFormat(Bitmap.CompressFormat.JPEG)

    /** Stores a compressed image as a new one (position -1) or in place of the one at position. */
    private fun saved(position: Int) = object : RFUtils.CompressionCallback {
        // Each saved() call makes a new callback, so each compression has its own dialog.
        private var progress: MaterialDialog? = null

        override fun onCompressionStart() {
            progress = RFUtils.showProgressDialog(context)
        }

        override fun onCompressionComplete(result: Pair<String?, String?>) {
            progress?.dismiss()
            // Without an image nothing is stored, but the dialog is still dismissed.
            if (result.second == null) return
            // first holds the thumbnail and second the full image.
            val meta = ImageMeta().apply { thumbnailImagePath = result.first; image64 = result.second }
            // -1, or any index no longer in the list, appends instead.
            if (position in images.indices) images[position] = meta else images.add(meta)
            changed()
        }
    }

    private fun changed() {
        render()
        // data is null once the last image is removed.
        elementListeners.onChange(this, data)
    }

    private fun render() {
        // Rebuilds every card, so each click handler captures the image's current index.
        imagesList.removeAllViews()
        images.forEachIndexed { index, image ->
            val card = LayoutInflater.from(context).inflate(R.layout.captured_image, imagesList, false)
            card.findViewById<ImageView>(R.id.captured_image).apply {
                setImageBitmap(RFUtils.getImageFromBase64(image.thumbnailImagePath))
                setOnClickListener {
                    // The read-only flag is the inverse of editability, so a locked field opens
                    // the image only to view it.
                    ImagePicker.editImage(context, this@RFCaptureImage, !elementModel.style.isEditability, image.image64, index)
                }
            }
            imagesList.addView(card)
        }
    }

    /**
     * Delegates to getJSONArrayResult, so an empty field reports null.
     */
    override fun getData(): RFResult? = jsonArrayResult

    override fun setData(data: RFResult?) {
        // Results of any other type are ignored.
        if (data is JSONArrayResult) jsonArrayResult = data
    }

    override fun setError(error: String?) {
        tvError.text = error
        // INVISIBLE rather than GONE, so the layout keeps the error line's space.
        tvError.visibility = if (error.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    /** Null when there is no image. */
    override fun getJSONArrayResult(): JSONArrayResult? =
        if (images.isEmpty()) null else JSONArrayResult(JSONArray().apply { images.forEach { put(it.toJson()) } })

    override fun setJSONArrayResult(result: JSONArrayResult?) {
        // A null or empty result leaves the current images in place.
        if (result == null || result.isEmpty) return
        images.clear()
        for (i in 0 until result.result.length()) images.add(ImageMeta.fromJson(result.result.getJSONObject(i)))
        render()
    }

    /**
     * Clears and redraws without calling onChange.
     */
    override fun resetFieldContent() {
        images.clear()
        render()
    }

    companion object {
        /**
         * Checked only when the user adds an image.
         */
        const val MAX_IMAGES = 5
    }
}
