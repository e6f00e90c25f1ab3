/*
 * Hosts a single non-cancelable dialog that saves either an image or a PDF, chosen by the boolean
 * "pDF" extra. The dialog reports through ImageSaveListener, and every callback ends the activity.
 * Uploads put their result under DATA on the same intent that launched the activity and return
 * RESULT_OK. Cancel and delete return RESULT_CANCELED with no data, so the caller cannot tell them
 * apart.
 */
package com.tortalix.ghrffwrapper.rffViews.images

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.common.file
import com.tortalix.ghrffwrapper.rffViews.images.pdf.SavePDFFragment

import kotlin.Pair

class ImagesActivity : AppCompatActivity() {

    companion object {
        const val DATA = "DATA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_images)

        // A missing extra defaults to false, so the image dialog is shown unless a PDF is
        // requested.
        val pdf = intent.getBooleanExtra("pDF", false)
        if (pdf) {
            showPDFSaveDialog()
        } else {
            showImageSaveDialog()
        }
    }

    private fun showImageSaveDialog() {

        // Reads the bitmap from file's path; decodeFile yields null if that file cannot be
        // decoded.
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)

        with(
            ImageSaveDialogFragment.getInstance(bitmap = bitmap,
                randomId = intent.getStringExtra("randomId/*"),
                imageSaveListener = object : ImageSaveListener {
                    override fun upload(response: Pair<String, String>) {

                        // The Pair goes in as a Serializable extra, and the launching intent is
                        // reused as the result.
                        intent.putExtra(DATA, response)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun uploadPDF(documentId: String) {
                        // Uses the same DATA key as image uploads but with a String value, so the
                        // caller must read it according to the mode it requested.
                        intent.putExtra(DATA, documentId)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun cancel() {

                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }

                    override fun delete() {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }

                })
        ) {
            // With back and outside touches blocked, only a listener callback can close the dialog
            // and finish the activity.
            this.isCancelable = false
            this.show(supportFragmentManager, ImageSaveDialogFragment::class.java.simpleName)
        }
    }

    private fun showPDFSaveDialog() {
        with(
            SavePDFFragment.getInstance(
                intent.getStringExtra("randomId/*"),
                true,
                object : ImageSaveListener {
                    override fun upload(response: Pair<String, String>) {
                        intent.putExtra(DATA, response)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun uploadPDF(documentId: String) {
                        intent.putExtra(DATA, documentId)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    override fun cancel() {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }

                    override fun delete() {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }

                })
        ) {
            this.isCancelable = false
            // The fragment is tagged with the image dialog's class name even in PDF mode.
            this.show(supportFragmentManager, ImageSaveDialogFragment::class.java.simpleName)
        }
    }
}
