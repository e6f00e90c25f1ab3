/*
 * Turns a full template into its name-and-id definition by copying formName and _id, so a form can
 * carry the smaller reference.
 */
@file:JvmName("CbUtilFormTemplatesKt")

package com.torrivo.data.models

fun CbUtilFormTemplates.getDefinition(): CbUtilFormTemplatesDef{
    return CbUtilFormTemplatesDef(this.formName, this._id)
}
