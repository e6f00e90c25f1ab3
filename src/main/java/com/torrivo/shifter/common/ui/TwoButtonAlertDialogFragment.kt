package com.torrivo.shifter.common.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.torrivo.shifter.databinding.FragmentTwoButtonDialogBinding

/**
 * A confirmation dialog with a message and a primary and a secondary button (or the primary alone),
 * put together with [Builder]. The actions live only in memory: a dialog recreated by the system
 * has none, so it closes itself.
 */
class TwoButtonAlertDialogFragment : DialogFragment() {

    /** What the layout shows; [isSingleButton] hides the secondary button. */
    data class DialogueData(
        val title: String? = null,
        val message: String? = null,
        val primaryButtonText: String? = null,
        val secondaryButtonText: String? = null,
        val isSingleButton: Boolean = false
    )

    /**
     * Not stored in arguments, so it is null after the system recreates the fragment.
     */
    private var data: DialogueData? = null
    private var primaryAction: (() -> Unit)? = null
    private var secondaryAction: (() -> Unit)? = null
    private var dismissOnClick = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // A transparent window lets the layout's own background be the only one shown.
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTwoButtonDialogBinding.inflate(inflater, container, false)
        // data is null only after recreation. The view is still returned, bound to null, and the
        // dismissal then takes effect.
        if (data == null) dismissAllowingStateLoss()
        binding.data = data
        binding.btnPrimary.setOnClickListener { onButton(primaryAction) }
        binding.btnSecondary.setOnClickListener { onButton(secondaryAction) }
        binding.executePendingBindings()
        return binding.root
    }

    private fun onButton(action: (() -> Unit)?) {
        // Dismissing first lets the action open another dialog. Without dismissOnClick the dialog
        // stays open until the caller closes it.
        if (dismissOnClick) dismiss()
        // A button without an action only dismisses, or does nothing.
        action?.invoke()
    }

    /** Collects the texts and actions; [build] makes the dialog, shown by the caller. */
    class Builder {
        private var message: String? = null
        /**
         * The default button texts are fixed strings, not resources.
         */
        private var primaryButtonText: String = "OK"
        private var secondaryButtonText: String = "Cancel"
        private var singleButton = false
        private var dismissOnClick = false
        private var primaryAction: (() -> Unit)? = null
        private var secondaryAction: (() -> Unit)? = null

        fun setMessage(message: String) = apply { this.message = message }
        fun setPrimaryButtonText(text: String) = apply { primaryButtonText = text }
        fun setSecondaryButtonText(text: String) = apply { secondaryButtonText = text }
        /**
         * The secondary text and action are kept but their button is hidden.
         */
        fun setSingleButton() = apply { singleButton = true }
        fun dismissOnClick() = apply { dismissOnClick = true }
        fun onPrimaryAction(action: () -> Unit) = apply { primaryAction = action }
        fun onSecondaryAction(action: () -> Unit) = apply { secondaryAction = action }

        fun build() = TwoButtonAlertDialogFragment().also {
            // The title is always null, since the Builder has no way to set one.
            it.data = DialogueData(null, message, primaryButtonText, secondaryButtonText, singleButton)
            it.primaryAction = primaryAction
            it.secondaryAction = secondaryAction
            it.dismissOnClick = dismissOnClick
        }
    }
}
