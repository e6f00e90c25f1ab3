/*
 * A form element that shows the element's name as an underlined link. Tapping it writes the base64
 * PDF held in the element's JSON data to a file in external storage and asks another app to show
 * it. The click handler reads the "pdf" key and passes it to openPdf. openPdf checks write
 * permission, decodes and writes the file, builds a FileProvider or file URI depending on the
 * platform level, and starts a view intent. The element yields no result, and setData and setError
 * do nothing.
 */
package com.torrivo.lavasa.Views

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Base64
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.torrivo.lavasa.Models.RFElementModel
import com.torrivo.lavasa.Models.RFResult
import com.torrivo.lavasa.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * This class is for creating PDF file in external storage and
 * to open it in an external PDF viewer application.
 */
class RFPdfView(private val context: Context, private val elementModel: RFElementModel) : RFBaseElement(context, elementModel) {

    init {
        val pdfView = LayoutInflater.from(context).inflate(R.layout.layout_rf_pdf, null)
        val btPdf = pdfView.findViewById<TextView>(R.id.btPdf)
        val content = SpannableString(elementModel.name)
        // The underline spans the whole name.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        btPdf.text = content
        setUp(pdfView)
        btPdf.isEnabled = true

        // When there is no data object, nothing happens; when the key is missing, a message is
        // shown.
        btPdf.setOnClickListener {
            val jsonObject = elementModel.jsonObjectData
            if(jsonObject!=null) {
                if(jsonObject.has(PDF)) {
                    val base64 = jsonObject.getString(PDF)
                    openPdf(base64)
                }else{
                    Toast.makeText(context,"Invalid PDF. Please contact your administrator", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Create a PDF file using the base64 string from data field
     * and open pdf using an intent if there is
     * external pdf viewer app present
     */
    private fun openPdf(pdfBase64:String){
        // Without permission the method requests it with code 152 and stops, so the user has to
        // tap again after granting; the context must be an Activity for the cast.
        if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(context as Activity,arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),152)
            Toast.makeText(context, "Storage permission needed to continue",Toast.LENGTH_SHORT).show()

        }else {
            try {
                // The folder sits under the external storage root, and its name starts with a dot.
                val folderPath = Environment.getExternalStorageDirectory().toString() + File.separator + FOLDER_NAME + File.separator
                val folder = File(folderPath)
                folder.mkdirs()
                // The file is named after the element id, so each element has its own file and
                // reopening replaces it.
                val pdfFile = File(folder, elementModel.id + ".pdf")

                // Deleting first lets createNewFile succeed; if creation still fails, the write is
                // skipped but the intent is still sent.
                if (pdfFile.exists()) {
                    pdfFile.delete()
                }

                if (pdfFile.createNewFile()) {
                    // NO_WRAP decodes the base64 text without expecting line breaks.
                    val pdfAsBytes = Base64.decode(pdfBase64, Base64.NO_WRAP)
                    val os = FileOutputStream(pdfFile, false)
                    os.write(pdfAsBytes)
                    os.flush()
                    os.close()
                }

                //Loading the file with android intent
                val photoURI: Uri
                // Above M a FileProvider content URI with authority packageName + ".provider" is
                // used, since exposing file URIs to other apps fails on newer platform versions.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    val finalCtx = context.applicationContext
                    photoURI = FileProvider.getUriForFile(context, finalCtx.packageName + ".provider",
                            pdfFile)
                } else {
                    photoURI = Uri.fromFile(pdfFile)
                }

            val pdfOpenIntent = Intent(Intent.ACTION_VIEW)
            pdfOpenIntent.setDataAndType(photoURI, "application/pdf")
            val finalCtx = context.applicationContext
            context.grantUriPermission(finalCtx.packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // NO_HISTORY keeps the viewer out of the back stack, and the read grant flag lets the
            // receiving viewer open the URI.
            pdfOpenIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)


            // No installed PDF viewer raises ActivityNotFoundException, which is handled
            // below.
            context.startActivity(pdfOpenIntent)


        } catch (e: IOException) {
            // Failures in creating or writing the file end here and show a message instead of
            // opening.
            e.printStackTrace()

            Toast.makeText(context,"Unable to open pdf file. Please check app permissions and allow storage access",Toast.LENGTH_LONG).show()

        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context,"No PDF viewer app found to open this file",Toast.LENGTH_LONG).show()
        }
        }
    }

    companion object {

        private val PDF = "pdf"
        private val FOLDER_NAME = ".torrivo"
    }

    /**
     * The element contributes no data to the form result.
     */
    override fun getData(): RFResult? {
        return null
    }

    override fun setError(error: String?) {

    }

    override fun setData(data: RFResult?) {

    }
}
