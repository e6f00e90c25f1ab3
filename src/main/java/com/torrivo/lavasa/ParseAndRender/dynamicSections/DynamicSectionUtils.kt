/*
 * Opens the dynamic-section screen to add or edit a section and hands the saved JSON back to a
 * listener. The section model goes to the screen through a shared result holder under
 * DYNAMIC_SECTION_REQ, and the style goes as a JSON intent extra. A local broadcast receiver on
 * DYNAMIC_SECTION_INTENT_FILTER waits for the reply. When the reply arrives, it reads the result
 * from that same slot, calls the listener, unregisters itself and clears the holder.
 */
package com.torrivo.lavasa.ParseAndRender.dynamicSections

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.torrivo.lavasa.IntentResultSingleton
import com.torrivo.lavasa.Models.InputOptions
import com.torrivo.lavasa.Models.RFSectionModel
import com.torrivo.lavasa.Models.RFStyleModel
import com.torrivo.lavasa.RFUtils

import org.json.JSONObject

object DynamicSectionUtils {

    /**
     * The holder uses this key twice: to pass the outgoing section model and to return the
     * resulting JSON.
     */
    const val DYNAMIC_SECTION_REQ = 150

    /**
     * Both receivers match only this action string, so any reply broadcast must use exactly this
     * value.
     */
    const val DYNAMIC_SECTION_INTENT_FILTER = "dynamicIntentFilter"

    /**
     * Both callbacks have empty default bodies, so a caller overrides only the one that matches
     * the entry point it uses.
     */
    interface DynamicSectionListener {
        fun onDataSaved(dataJson: JSONObject){}

        fun onSectionEdited(dataJson: JSONObject){}
    }

    data class DynamicSection(
        val sectionName: String? = null,
        val rootSectionModel: RFSectionModel,
        val dataJson: JSONObject? = null,
        val formJson: JSONObject,
        val registeredViews: HashMap<String, Class<*>>,
        val registeredElements: ArrayList<Class<*>>,
        val inputOptions: InputOptions
    ) : Cloneable{
        /**
         * Object.clone makes a shallow copy, so the JSON objects, map and list stay shared with
         * the original.
         */
        public override fun clone(): DynamicSection {
            return super.clone() as DynamicSection
        }
    }

    fun addNewSection(ctx: Context, dynamicSectionModel: DynamicSection, style: RFStyleModel, listener: DynamicSectionListener) {

        RFUtils.hideKeyboard(ctx)

        val dataReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {

                // The receiver unregisters on its first delivery, so each call handles at most one
                // reply.
                LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this)

                if (intent != null){
                    val result = IntentResultSingleton.getInstance() as IntentResultSingleton<JSONObject>

                    // If no value sits under the key, the listener is not called, but the holder
                    // is still destroyed.
                    result.getData(DYNAMIC_SECTION_REQ)?.let {
                        val dataJson = it as JSONObject
                        listener.onDataSaved(dataJson)
                    }

                    result.destroy()
                }
            }
        }

        // The receiver is registered before the activity starts, so a reply broadcast cannot
        // arrive before anything is listening.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(dataReceiver, IntentFilter(DYNAMIC_SECTION_INTENT_FILTER))

        val intent = Intent(ctx, RFDynamicSectionActivity::class.java)
        val result = IntentResultSingleton.getInstance() as IntentResultSingleton<DynamicSection>
        result.setData(DYNAMIC_SECTION_REQ, dynamicSectionModel)

        intent.putExtra("bun_styles", RFUtils.convertToJson(style))
        ctx.startActivity(intent)
    }

    /**
     * This follows the same flow as addNewSection but reports through onSectionEdited and leaves
     * the keyboard as it is.
     */
    fun editSection(ctx: Context, index: Int, dynamicSectionModel: DynamicSection, style: RFStyleModel, listener: DynamicSectionListener){

        val dataReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {

                LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this)

                if (intent != null){
                    val result = IntentResultSingleton.getInstance() as IntentResultSingleton<JSONObject>

                    result.getData(DYNAMIC_SECTION_REQ)?.let {
                        val dataJson = it as JSONObject
                        listener.onSectionEdited(dataJson)
                    }

                    result.destroy()
                }
            }
        }

        LocalBroadcastManager.getInstance(ctx).registerReceiver(dataReceiver, IntentFilter(DYNAMIC_SECTION_INTENT_FILTER))

        val intent = Intent(ctx, RFDynamicSectionActivity::class.java)
        val result = IntentResultSingleton.getInstance() as IntentResultSingleton<DynamicSection>
        result.setData(DYNAMIC_SECTION_REQ, dynamicSectionModel)

        intent.putExtra("bun_styles", RFUtils.convertToJson(style))
        ctx.startActivity(intent)
    }

}
