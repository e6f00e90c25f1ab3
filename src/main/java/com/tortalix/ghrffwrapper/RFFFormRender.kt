/*
 * Holds one shared renderer that builds a dynamic form into a LinearLayout through RFBuilder and
 * passes its fill and safety state to a WrapperFormListener. Callers get the object from
 * instance() and chain the setters to store the helper, image category, parent id, owner,
 * equipment, last-known data, shift and theme. They then call renderForm and later
 * getFormResponse. Other code in the package reads the stored settings through the companion
 * properties. renderForm must run before getFormResponse, because the builder exists only after
 * it. The class also creates and resets the map fragment.
 */
package com.tortalix.ghrffwrapper

import android.app.Activity
import android.util.Log
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.tortalix.ghrffwrapper.data.models.EquipmentLastKnownDataList
import com.tortalix.ghrffwrapper.feature.map.MapContainerFragment
import com.tortalix.ghrffwrapper.rffViews.CustomFields
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.lavasa.Controller.RFBuilder
import com.torrivo.lavasa.Listeners.FoundDataCallback
import com.torrivo.lavasa.Listeners.RFFormListener
import com.torrivo.lavasa.Models.InputOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class RFFFormRender private constructor(){

    companion object {

        /**
         * This is the single shared object, created on the first call to instance(). The companion
         * getters read it without creating it, so they see null until instance() has run.
         */
        private var instance:RFFFormRender? = null

        fun instance(): RFFFormRender {

            if (instance == null)
                instance = RFFFormRender()

            return instance!!
        }

        /**
         * The required settings below throw when their setter was never called or no instance
         * exists yet. By contrast, helper, selectedEquipment and lastKnownEquipmentDataList just
         * return null.
         */
        internal val helper: CbHelper?
            get() = instance?.cbHelper

        internal val imageCategory: String
            get() = instance?.imageCategory ?: throw Exception("imageCategory not set")

        internal val parentId: String
            get() = instance?.parentId ?: throw Exception("parentId not set")

        internal val owner: Any
            get() = instance?.owner ?: throw  AssertionError("Owner not yet set")

        internal val selectedEquipment: String?
            get() = instance?.equipment

        internal val lastKnownEquipmentDataList: EquipmentLastKnownDataList?
            get() = instance?.lastKnownDataList

        internal val shiftDate: String
            get() = instance?.shiftDate ?: throw  AssertionError("Shift Date not set yet")

        internal val shiftName: String
            get() = instance?.shiftName ?: throw  AssertionError("Shift Name not set yet")

        /**
         * This is false both when no instance exists and when setLightTheme was never called.
         */
        internal val isLightTheme: Boolean
        get() = instance?.isLightTheme ?: false
    }

    /**
     * The job is created lazily. The scope built on it runs its coroutines on the main thread, and
     * renderForm uses it only for the delayed first fill report.
     */
    private val job by lazy { Job() }

    private val uiScope by lazy { CoroutineScope(Dispatchers.Main + job)}

    internal var builder : RFBuilder? = null

    private var cbHelper : CbHelper? = null

    private var imageCategory : String? = null

    private var equipment: String? = null

    private var owner : Any? = null

    private var parentId : String? = null

    private var lastKnownDataList: EquipmentLastKnownDataList? = null

    private var shiftDate: String? = null

    private var shiftName: String? = null

    private var isLightTheme: Boolean = false

    /**
     * Each call creates a new builder and replaces the previous one, so getFormResponse and the
     * fill checks read only the most recently rendered form.
     */
    fun renderForm(json: String,
                   formData: String?,
                   layout: LinearLayout,
                   viewMode: Boolean,
                   wrapperFormListener: WrapperFormListener,
                   inputOptions: InputOptions? = null) {

        //builder
        builder = RFBuilder()

        // The layout must belong to an Activity context, otherwise this cast throws
        // ClassCastException.
        builder?.registerContext(layout.context as Activity)

        builder?.registerFields(CustomFields.getCustomFieldsList())

        builder?.registerElements(CustomFields.getCustomElements())

        // Only the first key of the "error" object is checked. For example, {"error":{"q1":"Safety
        // item failed"}} gives true, while an empty error object or a missing "error" key gives
        // false.
        fun isSafetyItemFailed(formResp : JSONObject): Boolean {
            return try {
                val data = formResp.getJSONObject("error")
                val keyIterator: Iterator<String> = data.keys()
                if (keyIterator.hasNext()) {
                    val value = data.getString(keyIterator.next())
                    return value == "Safety item failed"
                }
                false
            }
            catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        // onFormFilled is true only when every mandatory field is filled and the form is editable.
        // If anything here throws, such as a null builder or an unparsable response, the exception
        // is only printed, and the safety report is skipped when the first call fails.
        val notifyChange: () -> Unit = {
            try {
                wrapperFormListener.onFormFilled(builder?.areAllMandatoryFieldsFiled() == true && !viewMode)
                wrapperFormListener.onSafetyItemFilled(isSafetyItemFailed(JSONObject(builder!!.getFormResponse())))
            }
            catch (e: Exception){
                e.printStackTrace()
            }
        }

        //registerListener
        val listenerLib = object : RFFormListener {

            override fun onLoad() {
                Log.d(javaClass.simpleName, "onLoad()")
            }

            override fun onChange(fieldJsonResponse: String?) {
                notifyChange()
            }

            override fun onPageChange() {
                Log.d(javaClass.simpleName, "onPageChange()")
            }

            override fun onBeforeFormRender() {
                Log.d(javaClass.simpleName, "onPageChange()")
            }

            override fun onSaveClick() {
                Log.d(javaClass.simpleName, "onSaveClick()")
            }

            override fun onParseError(error: String?) {
                error?.let { Log.e(javaClass.simpleName, it) }
            }

            override fun loadDynamicData(jsonFieldKey: String?,filter: String?, callback: FoundDataCallback?) {
                Log.d(javaClass.simpleName, "loadDynamicData()")
            }

        }

        // This is a plain text replacement over the whole definition, so matching text is changed
        // in keys and values alike.
        val modifiedFormDefination = json
            .replace("sectionOne", "Inspection Item")
            .replace("CustomSectionView","label")

        when (viewMode) {

            false -> {
                // In edit mode with no saved data, the builder starts from {"data":{},"error":{}}.
                builder!!.generateFormWithString(modifiedFormDefination, layout, listenerLib, formData ?: JSONObject().run {
                    put("data", JSONObject())
                    put("error", JSONObject())
                    toString()
                }, inputOptions)
                // report the initial fill state once the form has rendered
                uiScope.launch {
                    // A fixed 500 ms delay, not a render callback, decides when the first state is
                    // sent on the main thread.
                    delay(500L)
                    notifyChange()
                }

            }

            true -> {
                // View mode passes formData as given, possibly null, drops inputOptions and sends
                // no initial fill report.
                builder!!.generateFormWithString(modifiedFormDefination, layout, listenerLib, formData)
                builder!!.setViewModeToForm()
            }
        }

    }

    fun getFormResponse() : String {
        // This throws when renderForm has never been called. It returns the response without
        // running validation.
        return builder?.formResponseWithoutValidation ?: throw Exception("Please call")
    }

    fun setHelper(helper : CbHelper) : RFFFormRender {
        this.cbHelper = helper
        return this
    }

    fun setImageCategory(category: String) : RFFFormRender {
        this.imageCategory = category
        return this
    }

    /**
     * This returns the shared instance, which is this same object, because the private constructor
     * is reached only from instance().
     */
    fun setParentId(pId: String): RFFFormRender {
        this.parentId = pId
        return instance()
    }

    fun setOwner(owner: Any): RFFFormRender {
        this.owner = owner
        return instance()
    }

    fun setSelectedEquipment(equipment: String? ): RFFFormRender {
        this.equipment = equipment
        return instance()
    }

    fun setLastKnownEquipmentList(equipmentList: EquipmentLastKnownDataList? ): RFFFormRender {
        this.lastKnownDataList = equipmentList
        return instance()
    }

    fun setShiftDate(shiftDate: String): RFFFormRender {
        this.shiftDate = shiftDate
        return instance()
    }

    fun setShiftName(shiftName: String): RFFFormRender {
        this.shiftName = shiftName
        return instance()
    }

    fun setLightTheme(isLightTheme: Boolean): RFFFormRender {
        this.isLightTheme = isLightTheme
        return instance()
    }

    /**
     * Each call creates a new map fragment.
     */
    fun getMapFragment(isGoogleMapType: Boolean): Fragment {
       return MapContainerFragment(isGoogleMapType)
    }

    /**
     * Fragments of any other type are left untouched.
     */
    fun resetFragment(fragment: Fragment) {
        if (fragment is MapContainerFragment) {
            fragment.reset()
        }
    }
}
