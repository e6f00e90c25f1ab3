package com.tortalix.ghrffwrapper.common

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * The answer boxes of the check items (pre-ops, slam check list, check all). Each is a check box
 * of its own colour, so OK, needs repair and corrected read apart at a glance whether ticked or
 * not; the fields set and clear them themselves.
 */
class CustomCheckYesView(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {
    init {
        // ColorStateList.valueOf gives one colour for every state, so the box stays green whether
        // it is checked, unchecked or disabled.
        buttonTintList = ColorStateList.valueOf(Color.parseColor("#2E7D32"))
    }
}

/**
 * The "needs repair" box: red.
 */
class CustomCheckNRView(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {
    init {
        // Color.parseColor throws on a malformed string, so these values must stay in #RRGGBB
        // form.
        buttonTintList = ColorStateList.valueOf(Color.parseColor("#C62828"))
    }
}

/**
 * The "corrected" box of the slam check list: amber.
 */
class CustomCheckNCView(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {
    init {
        // The same single-colour tint is used here, so the corrected box reads amber in every
        // state.
        buttonTintList = ColorStateList.valueOf(Color.parseColor("#EF6C00"))
    }
}
