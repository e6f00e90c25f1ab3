/*
 * Binds scheduler field data to views through a data-binding adapter. Each view is matched to a
 * field by comparing its fieldId with the field titles, and is then shown or hidden, enabled or
 * dimmed from isEditable, and set to report clicks and submitted text back to the hosting
 * SchedulerFragment. Private helpers handle the dimming and the display text.
 */
package com.torrivo.shifter.features.scheduler.base

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.google.android.material.button.MaterialButton
import com.torrivo.shifter.common.ui.disable
import com.torrivo.shifter.common.ui.enable
import com.torrivo.shifter.common.ui.hide
import com.torrivo.shifter.common.ui.show
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_END_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_ACTUAL_FIELDS.ACTUAL_START_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_END_DATE
import com.torrivo.shifter.features.scheduler.base.SCHEDULER_PLANNED_FIELDS.PLANNED_START_DATE
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment

/**
 * Main BindingAdapter function to handle scheduler view display
 */
@BindingAdapter(
    "fieldId",
    "fieldData",
    "hostFragment",
    requireAll = false
)
/**
 * With requireAll = false the adapter runs even when only some attributes are set; a null field
 * list takes the hide path, and a null host makes the callbacks do nothing.
 */
fun View.schedulerViewHandler(
    id: String,
    addTaskData: List<SCHEDULER_FIELDS>?,
    host: SchedulerFragment<*>?
) {
    // Find the field data for this view's id
    val fieldData = addTaskData?.find { it.title == id }

    if (fieldData != null) {
        // Show the view
        postDelayed({ this.show() }, 1)

        // MaterialButton must stay before TextView, because a MaterialButton is also a TextView
        // and the first matching branch wins.
        when (this) {
            is MaterialButton -> {
                this.adjustAlpha(fieldData.isEditable)

                // Only the first binding installs a listener, so a later rebind keeps the
                // fieldData captured at that first binding.
                if (!hasOnClickListeners()) {
                    setOnClickListener {
                        host?.onFieldClicked(fieldData)
                    }
                }
            }
            is CustomTextInputLayout -> {
                if (fieldData.isEditable) {
                    enable()
                } else {
                    disable()
                }

                this.setText(fieldData.value)

                onTextSubmit {
                    // Each submit sends the field and the current text, which may be null, to the
                    // host.
                    host?.onTexFieldSubmitted(fieldData, this.text?.toString())
                }
            }
            is TextView -> setConditionalData(fieldData)
            is ImageView -> this.adjustAlpha(fieldData.isEditable)
        }
    } else {
        // Hide the view if field not found
        if (this is ConstraintLayout) {
            // Only ConstraintLayout containers are hidden when no field matches; other views keep
            // their current visibility.
            postDelayed({ this.hide() }, 1)
        }
    }
}

/**
 * Editable views are enabled at full opacity; the rest are disabled and drawn at 0.1 alpha.
 */
private fun View.adjustAlpha(isEnabled: Boolean) {
    alpha = if (isEnabled) {
        enable()
        1f
    } else {
        disable()
        0.1f
    }
}
private fun TextView.setConditionalData(field: SCHEDULER_FIELDS) {
    text = when (field) {
        is PLANNED_START_DATE,
        is PLANNED_END_DATE,
        is ACTUAL_START_DATE,
        is ACTUAL_END_DATE -> {
            // A date that the formatter cannot turn into display text falls back to the field
            // title.
            DateUtils.getDateAndTimeToDisplay(field.value) ?: field.title
        }

        else -> {
            // Non-date fields show their value, or the prompt Select followed by the title when
            // the value is null.
            field.value ?: "Select ${field.title}"
        }
    }
}
