/*
 * Keeps up to five images for a form field in a JSON array and shows them as a row of thumbnail
 * cards. pickImage appends a placeholder entry and opens a picker dialog. That dialog, and the
 * viewer opened by tapping a card, report back through one shared listener, which fills in, drops
 * or removes entries and then calls renderImages. renderImages first loads any missing thumbnails
 * off the main thread, then rebuilds the row. A tap records the card's index in pos, which delete
 * relies on, and changes are passed on through elementListeners.onChange with data.
 */
package com.tortalix.ghrffwrapper.rffViews.images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.RFFFormRender
import com.tortalix.ghrffwrapper.common.AlertDialogFragment
import com.tortalix.ghrffwrapper.data.ImageRepo
import com.tortalix.ghrffwrapper.rffViews.CustomImagePickerView
import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.RFUtils
import com.torrivo.lavasa.Views.RFCustomField
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * renderImages draws nothing while rootView is null or lacks a list_of_images layout.
 */
abstract class BaseCustomImage(private val context: Context,
    private val elementModel: RFElementModel): RFCustomField(context, elementModel) {
    protected var rootView: View?= null
    /**
     * Index of the last tapped card, set in the click handler; delete removes the entry at this
     * index.
     */
    private var pos = 0

    /**
     * Each entry holds IMAGE, an id string, and, once uploaded or loaded, THUMB, a base64
     * thumbnail.
     */
    protected var imagesArray = JSONArray()
    companion object  {
        const val VALUE = "value"
        const val QUESTION = "question"
        const val COMMENT = "comment"
        const val GROUP = "group"
        const val IMAGES = "images"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
        const val ANSWERS = "answers"
        const val IMAGE = "image"
        const val THUMB = "thumbnail"
        const val VALUE_YES = "OKAY"
        const val VALUE_NO = "NEEDSREPAIR"
        // A random UUID string, used as the id of a newly picked image.
        fun getGuid(): String
        {
            return UUID.randomUUID().toString()
        }
    }

    /**
     * One instance serves both the picker and the viewer dialogs, so both act on the same array
     * and pos.
     */
    private val listener = object : ImageSaveListener {
        override fun upload(pair: kotlin.Pair<String, String>) {
            val obj = JSONObject()
            obj.put(THUMB, pair.first)
            obj.put(IMAGE, pair.second)
            // Overwrites the last entry, which is the placeholder pickImage appended; with two
            // images and a placeholder at index 2, index 2 becomes the new object holding the
            // thumbnail and image.
            imagesArray.put(imagesArray.length() - 1, obj)
            renderImages()
            elementListeners.onChange(this@BaseCustomImage, data)
        }

        override fun cancel() {
            Log.d(javaClass.simpleName, "Cancel")
            // Only a trailing entry without a thumbnail is dropped, so an entry that already has
            // one stays.
            if (!imagesArray.getJSONObject(imagesArray.length() - 1).has(THUMB)) {
                imagesArray.remove(imagesArray.length() - 1)
            }
            renderImages()
        }

        override fun delete() {
            Log.d(javaClass.simpleName, "delete")
            imagesArray.remove(pos)
            renderImages()
            elementListeners.onChange(this@BaseCustomImage, data)
        }
    }

    fun pickImage() {
        // With five entries already present, the alert is shown and nothing is appended.
        if (imagesArray.length() < 5) {
            val guid = getGuid()
            val obj = JSONObject()
            obj.put(IMAGE, guid)
            // The placeholder is appended before the dialog opens, so upload and cancel find it at
            // the end of the array.
            imagesArray.put(obj)
            val fragment = ImagePickDialogFragment.getInstance(guid, listener)
            fragment.isCancelable = false
            fragment.show((context as AppCompatActivity).supportFragmentManager, CustomImagePickerView.TAG)
            elementListeners.onChange(this, data)
        } else {
            AlertDialogFragment(context.getString(R.string.alert),
                context.getString(R.string.images_exceeded),
                bTitle = context.getString(R.string.ok))
                .show((context as AppCompatActivity).supportFragmentManager,
                    this@BaseCustomImage.javaClass.simpleName)
        }
    }

    protected fun renderImages() {
        // Each call starts its own scope on the main thread.
        val scope = CoroutineScope(Job() + Dispatchers.Main)
        val list = ArrayList<Int>()
        scope.launch {
            for (i in 0 until imagesArray.length()) {
                if (i >= imagesArray.length()) break
                val pair = imagesArray.getJSONObject(i)
                // Entries without a thumbnail get one loaded on the IO dispatcher; when loading
                // returns null the entry keeps no thumbnail and its card shows no image.
                if (!pair.has(THUMB)) {
                    val imageId = pair.getString(IMAGE)
                    withContext(Dispatchers.IO) { imageId.getThumb() }?.also {
                            pair.put(THUMB, it)
                        } ?: list.add(i)
                }
            }
            withContext(Dispatchers.Main) {
                val imagesLayout = rootView?.findViewById<LinearLayout>(R.id.list_of_images)
                // The row is cleared and rebuilt from the array, so card order matches array
                // indices.
                imagesLayout?.removeAllViews()
                for (i in 0 until imagesArray.length()) {
                    (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.captured_image, null).let { it1 ->
                        (it1 as CardView).apply {
                            layoutParams = FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT).also {
                                it.marginStart = 20
                            }
                            findViewById<ImageView>(R.id.captured_image).apply {
                                if (imagesArray.getJSONObject(i).has(THUMB)) {
                                    setImageBitmap(RFUtils.getImageFromBase64(imagesArray.getJSONObject(i).getString(
                                        THUMB)))
                                }
                                // The tag stores the card's index at render time, and the click
                                // handler reads it back into pos.
                                tag = i.toString()
                                setOnClickListener {
                                    pos = it.tag.toString().toInt()
                                    val uploadedHash = imagesArray.getJSONObject(pos).getString(IMAGE)
                                    with(elementModel.style) {
                                            val fragment =
                                                ImageSaveDialogFragment.getInstance(null,
                                                    uploadedHash,
                                                    randomId = null,
                                                    isEditable = isEditability,
                                                    imageSaveListener = listener)
                                            fragment.show((this@BaseCustomImage.context as AppCompatActivity).supportFragmentManager, CustomImagePickerView::class.java.simpleName)
                                    }
                                }
                            }
                        }
                    }.also {
                        imagesLayout?.addView(it)
                    }
                }
            }
        }
    }

    // Loads the stored image for this document id and returns it as a base64 string, or null when no data exists.
    private suspend fun String.getThumb(): String? = suspendCoroutine { cont ->
        RFFFormRender.helper?.run {
            ImageRepo(this)
        }?.getDataImage(this) { bytes ->
            if (bytes != null) {
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size).run {
                    val baos = ByteArrayOutputStream()
                    this?.compress(Bitmap.CompressFormat.JPEG, 10, baos)
                    // The decoded bitmap is turned into base64 text, which resumes the coroutine
                    // as the thumbnail.
                    RFUtils.getBase64FromImage(this)
                }.also { bit -> cont.resume(bit) }
            } else {
                cont.resume(null)
            }
        }
    }
}
