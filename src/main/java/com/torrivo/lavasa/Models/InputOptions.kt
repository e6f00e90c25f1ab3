/*
 * Holds two mutable JSON objects, both starting out empty.
 */
package com.torrivo.lavasa.Models

import org.json.JSONObject

class InputOptions {
    var inputJson: JSONObject = JSONObject()
    var customListOptions: JSONObject = JSONObject()
}
