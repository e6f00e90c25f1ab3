/*
 * Keeps a dynamic section's parts as mutable fields on a ViewModel. The registered view and
 * element collections start empty, and every other field stays null until it is assigned.
 */
package com.torrivo.lavasa.ParseAndRender.dynamicSections

import androidx.lifecycle.ViewModel

import com.torrivo.lavasa.Models.InputOptions
import com.torrivo.lavasa.Models.RFSectionModel

import org.json.JSONObject

class DynamicSectionViewModel : ViewModel() {
    var inputOptions: InputOptions? = null
    var dataJson: JSONObject? = null
    var sectionModel: RFSectionModel? = null
    var formJson: JSONObject? = null
    var registeredViews: HashMap<String, Class<*>> = hashMapOf()
    var registeredElements: ArrayList<Class<*>> = arrayListOf()
    var sectionName: String? = null
}
