/*
 * Carries one field's default type and value, plus the field's own type.
 */
package com.torrivo.lavasa.ParseAndRender

data class PrefillData(val type : String?, val value : Any?, val fieldType : String? = null)
