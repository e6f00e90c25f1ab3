/*
 * Receives form fill and safety-item status reports from RFFFormRender.
 */
package com.tortalix.ghrffwrapper

interface WrapperFormListener{
    fun onFormFilled(isFilled:Boolean)
    fun onSafetyItemFilled(isFailed:Boolean)
}
