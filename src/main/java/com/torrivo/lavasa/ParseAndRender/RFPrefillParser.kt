/*
 * Pulls default values out of a form schema into a map keyed by field name. parse reads the
 * top-level "schema" object and hands it to parseSchema. parseSchema recurses through four levels
 * picked by the depth constant: form keys lead to page arrays, page keys to section arrays,
 * section keys to field arrays, then fields. Both the keys list and prefilledFields live on the
 * instance and are never cleared. A second parse call therefore adds to the first call's results
 * and skips any key already recorded.
 */
package com.torrivo.lavasa.ParseAndRender

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RFPrefillParser {
    companion object {
        /**
         * Selects which branch of parseSchema reads the value; each recursive call passes the next
         * deeper constant.
         */
        const val DEPTH_FORM: Int = 0
        const val DEPTH_PAGE: Int = 1
        const val DEPTH_SECTION: Int = 2
        const val DEPTH_FIELD: Int = 3
    }

    /**
     * Filled by the field branch; a later field with the same key replaces the earlier entry.
     */
    var prefilledFields: HashMap<String, PrefillData> = HashMap()

    /**
     * Only JSONException is caught. A missing "schema" or a malformed level prints the trace and
     * returns whatever was collected before the failure.
     */
    fun parse(formJson: String): HashMap<String, PrefillData> {
        try {
            parseSchema(JSONObject(formJson).getJSONObject("schema"), DEPTH_FORM)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return prefilledFields
    }

    /**
     * Shared across all levels and calls; the contains checks scan it linearly.
     */
    var keys: ArrayList<String> = ArrayList()

    // Walks form -> pages -> sections -> fields and collects each field's default value
    @Throws(JSONException::class)
    private fun parseSchema(schemaJson: Any?, depth: Int) {
        when (depth) {
            DEPTH_FORM -> {
                val formJsonObject = schemaJson as JSONObject
                val formKeys: Iterator<String> = formJsonObject.keys()
                while (formKeys.hasNext()) {
                    val key = formKeys.next()
                    // "meta" keys are skipped here and at the page and section levels. Every other
                    // key must map to a JSONArray, or getJSONArray throws and parsing stops.
                    if (key != "meta" && !keys.contains(key)) {
                        keys.add(key)
                        val jsonArray = formJsonObject.getJSONArray(key)
                        parseSchema(jsonArray, DEPTH_PAGE)
                    }
                }
            }

            DEPTH_PAGE -> {
                val pagesArray = schemaJson as JSONArray
                val pageCount = pagesArray.length()
                // Each page element must be a JSON object, or getJSONObject throws.
                for (j in 0..<pageCount) {
                    val pageObj = pagesArray.getJSONObject(j)
                    val pageKeys: Iterator<String> = pageObj.keys()
                    while (pageKeys.hasNext()) {
                        val key = pageKeys.next()
                        if (key != "meta" && !keys.contains(key)) {
                            keys.add(key)
                            val jsonArray = pageObj.getJSONArray(key)
                            parseSchema(jsonArray, DEPTH_SECTION)
                        }
                    }
                }
            }

            DEPTH_SECTION -> {
                val sectionArray = schemaJson as JSONArray
                val sectionCount = sectionArray.length()
                for (j in 0..<sectionCount) {
                    val sectionObj = sectionArray.getJSONObject(j)
                    val sectionKeys: Iterator<String> = sectionObj.keys()
                    while (sectionKeys.hasNext()) {
                        val key = sectionKeys.next()
                        if (key != "meta" && !keys.contains(key)) {
                            keys.add(key)
                            val jsonArray = sectionObj.getJSONArray(key)
                            parseSchema(jsonArray, DEPTH_FIELD)
                        }
                    }
                }
            }

            DEPTH_FIELD -> {
                val fieldArray = schemaJson as JSONArray
                val fieldCount = fieldArray.length()
                for (j in 0..<fieldCount) {
                    val fieldObj = fieldArray.getJSONObject(j)
                    val fieldKeys: Iterator<String> = fieldObj.keys()

                    while (fieldKeys.hasNext()) {
                        val key = fieldKeys.next()
                        // Unlike the upper levels, field keys are added without a contains check,
                        // so repeated field names are all processed. They are still recorded, so a
                        // later page or section key with the same name is skipped.
                        keys.add(key)
                        // Each field entry must itself be an object holding the field definition.
                        val keyObj = fieldObj.getJSONObject(key)

                        // Fields without "default" produce no map entry at all.
                        if (keyObj.has("default")) {
                            val defaultObj = keyObj.getJSONObject("default")
                            val type: String? = if (defaultObj.has("type")) defaultObj.getString("type") else null
                            val value: Any?
                            if (defaultObj.has("value") && null != defaultObj.get("value")) {
                                // Only string, object or array values are kept. For example
                                // {"type":"static","value":5} gives PrefillData("static", null,
                                // fieldType) because a number is dropped.
                                if (defaultObj.get("value") is String ||
                                    defaultObj.get("value") is JSONObject || defaultObj.get("value") is JSONArray) {
                                    value = defaultObj["value"]
                                } else {
                                    value = null
                                }

                            } else {
                                value = null
                            }
                            // getString throws if the field definition has no "type", which ends
                            // the whole parse through the catch in parse.
                            val result = PrefillData(type, value, keyObj.getString("type"))

                            prefilledFields[key] = result
                        }

                    }
                }
            }
        }
    }
}
