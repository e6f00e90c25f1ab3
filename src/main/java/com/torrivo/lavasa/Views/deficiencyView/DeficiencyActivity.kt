/*
 * Shows a form built by RFBuilder from a JSON definition, lets the user fill it in, and reports
 * the outcome with a LocalBroadcastManager broadcast whose action is the filter string passed in
 * the intent. The starting response arrives through IntentResultSingleton under an index taken
 * from the intent. The reply goes back the same way, under a fixed index carried in the broadcast
 * extras. response keeps the original and unsavedResponse follows each form change; their 'data'
 * members are compared to decide whether back shows the save dialog and whether saving broadcasts
 * anything. In view mode the save button is hidden and back exits without broadcasting.
 */
package com.torrivo.lavasa.Views.deficiencyView

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.button.MaterialButton
import com.torrivo.lavasa.Controller.RFBuilder
import com.torrivo.lavasa.IntentResultSingleton
import com.torrivo.lavasa.Listeners.FoundDataCallback
import com.torrivo.lavasa.Listeners.RFFormListener
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFDialogUtils
import com.torrivo.lavasa.RFFBaseActivity
import com.torrivo.lavasa.RFUtils
import com.garvorio.ui.dialog.MaterialDialog

import org.json.JSONObject

class DeficiencyActivity: RFFBaseActivity() {

    /**
     * JSON form definition handed to RFBuilder; null if the extra is missing.
     */
    private var form: String? = null
    /**
     * Response as it was at launch, used as the baseline for change detection and sent back when
     * the user leaves without saving.
     */
    private var response: String? = null
    /**
     * Latest response from the builder, refreshed on each field change and before validation, and
     * passed back into generateForm so that a rebuild keeps the user's input.
     */
    private var unsavedResponse: String? = null
    /**
     * Set once a changed response has been broadcast, so a later back press exits without asking
     * again.
     */
    private var mSaved = false
    /**
     * Set by the builder's onParseError; a non-blank value makes the save button send back the
     * original response instead of validating.
     */
    private var parseError: String? = null

    private var isViewMode = false

    private var rfBuilder: RFBuilder = RFBuilder()
    /**
     * Broadcast action; it stays empty if the intent has no filter extra.
     */
    private var mIntentFilter = ""

    companion object {
        val TAG = DeficiencyActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deficiency)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setupToolbar()
        intent?.let {
            form = it.getStringExtra("deficiency_view_form")
            // The index is -1 when the extra is absent; it is looked up in the singleton, and the
            // singleton is destroyed right after the read.
            val respIndex: Int = it.getIntExtra("deficiency_view_resp", -1)
            val instance = IntentResultSingleton.getInstance() as IntentResultSingleton<JSONObject>
            val data = instance.getData(respIndex)
            response = data?.toString()
            instance.destroy()
            // Starting equal means isResponseChanged stays false until the user edits something.
            unsavedResponse = response

            it.getStringExtra("deficiency_view_intent_filter")?.let { filter ->
                mIntentFilter = filter
            }
            isViewMode = it.getBooleanExtra("deficiency_view_mode", false)
        }
        findViewById<MaterialButton>(R.id.btSave).visibility = if (isViewMode) View.GONE else View.VISIBLE
        findViewById<MaterialButton>(R.id.btSave).setOnClickListener {
            RFUtils.hideKeyboard(this)
            if(!parseError.isNullOrBlank()) {
                Toast.makeText(this@DeficiencyActivity, getString(R.string.error_invalid_form), Toast.LENGTH_SHORT).show()
                broadcastPrevResponse()
                finish()
                return@setOnClickListener
            }
            // Invalid input rebuilds the form from unsavedResponse and stays on screen. Valid
            // input broadcasts and then goes through onBackPressed, which finds mSaved true if a
            // change was sent; otherwise it finds nothing changed and sends the original response.
            if(hasMissingFields()) {
                generateForm()
            } else {
                broadcastResult()
                onBackPressed()
            }
        }
        generateForm()
    }

    private fun setupToolbar() {
        findViewById<TextView>(R.id.tvToolbarTitle).apply {
            text = getString(R.string.deficiency)
        }

        findViewById<TextView>(R.id.ivToolbarBack).apply {
            setOnClickListener {
                onBackPressed()
            }
        }

        findViewById<ImageView>(R.id.ivToolbarOptions).apply {
            visibility = View.INVISIBLE
        }
    }

    override fun onBackPressed() {
        if (isViewMode) {
            super.onBackPressed()
            return
        }
        if(!mSaved) {
            if(isResponseChanged()) {
                // Positive validates the same way the save button does, while negative discards
                // the edits by sending the original response. super@ bypasses this override so the
                // dialog is not shown a second time.
                RFDialogUtils.showCustomDialog(this, R.layout.deficiency_save_dialog, R.id.btDontSave, R.id.btSave, null, object : RFDialogUtils.DialogCallback{
                    override fun onDialogClicked(
                        dialog: MaterialDialog,
                        dialogBt: RFDialogUtils.DialogButton
                    ) {
                        dialog.dismiss()
                        when(dialogBt) {
                            RFDialogUtils.DialogButton.POSITIVE -> {
                                if(hasMissingFields()) {
                                    generateForm()
                                } else {
                                    broadcastResult()
                                    super@DeficiencyActivity.onBackPressed()
                                }
                            }
                            RFDialogUtils.DialogButton.NEGATIVE -> {
                                broadcastPrevResponse()
                                super@DeficiencyActivity.onBackPressed()
                            }
                            else -> { /*Nothing to do*/ }
                        }
                    }

                })
            } else {
                broadcastPrevResponse()
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    private fun generateForm() {
        // A fresh builder is made for each render, and removeAllViews clears the previous render
        // so fields are not duplicated.
        rfBuilder = RFBuilder()
        rfBuilder.registerContext(this)
        findViewById<LinearLayout>(R.id.llForm).removeAllViews()
        rfBuilder.generateFormWithString(form, findViewById(R.id.llForm), object : RFFormListener{
            override fun onLoad() {
                Log.d(TAG, "onLoad")
            }

            override fun onChange(fieldJsonResponse: String?) {
                Log.d(TAG, "onChange $fieldJsonResponse")
                unsavedResponse = rfBuilder.formResponse
            }

            override fun onPageChange() {
                Log.d(TAG, "onPageChange")
            }

            override fun onBeforeFormRender() {
                Log.d(TAG, "onBeforeFormRender")
            }

            override fun onSaveClick() {
                Log.d(TAG, "onSaveClick")
            }

            override fun onParseError(error: String?) {
                parseError = error
                Log.d(TAG, "onParseError $parseError")
            }

            override fun loadDynamicData(
                jsonFieldKey: String?,
                filter: String?,
                callback: FoundDataCallback?
            ) {
                Log.d(TAG, "loadDynamicData")
            }

        }, unsavedResponse)
        // View mode is applied after generation, so the fields exist before setViewModeToForm
        // switches them.
        if (isViewMode) {
            rfBuilder.setViewModeToForm()
        }
    }

    private fun broadcastResult() {
        // An unchanged response sends nothing and leaves mSaved false.
        if(isResponseChanged()) {
            val intent = Intent(mIntentFilter)
            intent.putExtra("deficiency_view_saved", true)

            // This is the same fixed key that broadcastPrevResponse uses; the receiver reads the
            // response from IntentResultSingleton with the index carried in the extra.
            val intitcount = 465
            (IntentResultSingleton.getInstance() as IntentResultSingleton<String>).setData(intitcount, unsavedResponse)
            intent.putExtra("deficiency_view_resp", intitcount)
            mSaved = true
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    private fun hasMissingFields(): Boolean {
        unsavedResponse = rfBuilder.formResponse
        // Expects formResponse to be a JSON object that holds an 'error' object, and any entry in
        // it counts as missing. For example, {"data":{},"error":{"name":"required"}} gives true.
        val errors =JSONObject(unsavedResponse).getJSONObject("error")
        return (errors.length()>0)
    }

    private fun broadcastPrevResponse() {
        val intent = Intent(mIntentFilter)
        intent.putExtra("deficiency_view_saved", false)
        // With no original response the broadcast still goes out, flagged unsaved and without an
        // index extra.
        response?.let {
            val intitcount = 465
            (IntentResultSingleton.getInstance() as IntentResultSingleton<String>).setData(intitcount, response)
            intent.putExtra("deficiency_view_resp", intitcount)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Compares only the 'data' member, as strings. A null or unparsable response falls back to
     * "{}": if the original was null and the edit has data {"a":1}, the result is true, and if
     * both fail the result is false.
     */
    private fun isResponseChanged(): Boolean {
        var savedJson = "{}"
        try {
            savedJson = JSONObject(this.response).getString("data")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var newJson = "{}"
        try {
            newJson = JSONObject(this.unsavedResponse).getString("data")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return savedJson != newJson
    }
}
