/*
 * Builds non-cancelable MaterialDialog popups around inflated layouts and reports button presses
 * through small callback interfaces. showCustomDialog wires caller-chosen view ids to a
 * DialogCallback and leaves dismissing to that callback. showTwoButtonDialog and
 * showSingleButtonDialog fill fixed layouts with a title, content and button labels, and dismiss
 * themselves after calling their listener. Each dialog's window background is set transparent so
 * only the inflated layout's own background shows.
 */
package com.torrivo.lavasa

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.material.button.MaterialButton
import com.torrivo.lavasa.Models.RFStyleModel
import com.garvorio.ui.dialog.MaterialDialog

object RFDialogUtils {

    /**
     * Show dialog with custom layout using MaterialDialog
     * @param customLayout Layout resource to inflate and show
     * @param negativeID if you don't have negative button pass null
     * @param positiveID if you don't have positive button pass null
     * @param neutralID if you don't have neutral button pass null
     */
    @JvmStatic
    fun showCustomDialog(mContext: Context, customLayout: Int,
                         negativeID: Int?, positiveID: Int?, neutralID: Int?,
                         mCallback: DialogCallback?) {
        // Inflated with no parent, so the layout root's own layout params are not applied.
        val customView = LayoutInflater.from(mContext).inflate(customLayout, null)
        val dialog = MaterialDialog
            .Builder(mContext)
            .customView(customView, false)
            .build()

        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Each non-null id must exist in customView; findViewById otherwise returns null and this
        // call fails. These clicks never dismiss the dialog, so the callback must dismiss it.
        negativeID?.let { customView.findViewById<View>(it).setOnClickListener { mCallback?.onDialogClicked(dialog, DialogButton.NEGATIVE) } }
        positiveID?.let { customView.findViewById<View>(it).setOnClickListener { mCallback?.onDialogClicked(dialog, DialogButton.POSITIVE) } }
        neutralID?.let { customView.findViewById<View>(it).setOnClickListener { mCallback?.onDialogClicked(dialog, DialogButton.NEUTRAL) } }

        // With cancel disabled, back press and outside touches do nothing. If mCallback is null or
        // every id is null, nothing in this method can close the dialog.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Callback for button clicks in a custom dialog
     */
    interface DialogCallback {
        /**
         * Receives the dialog itself so the handler can dismiss it or read its state.
         */
        fun onDialogClicked(dialog: MaterialDialog, dialogBt: DialogButton)
    }

    /**
     * Tells the shared DialogCallback which of the three wired ids was clicked.
     */
    enum class DialogButton {
        POSITIVE, NEGATIVE, NEUTRAL
    }


    /**
     * When style is null, the layout's own colours are kept. The button labels default to "Okay"
     * and "Cancel".
     */
    @JvmStatic
    fun showTwoButtonDialog(
        context: Context,
        title: String,
        content: String,
        style: RFStyleModel? = null,
        positiveClick: OnPositiveClickListener? = null,
        positiveMessage: String = "Okay",
        negativeClick: OnNegativeClickListener? = null,
        negativeMessage: String = "Cancel"
    ) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_rff, null)
        val tvTitle: TextView = dialogView.findViewById(R.id.tvTitle)
        val tvContent: TextView = dialogView.findViewById(R.id.tvContent)
        val btnPositive: MaterialButton = dialogView.findViewById(R.id.btnPositive)
        val btnNegative: MaterialButton = dialogView.findViewById(R.id.btnNegative)

        style?.let {
            // Style colours are converted through RFUtils.getColor; the title and content share
            // fontColor.
            dialogView.setBackgroundColor(RFUtils.getColor(it.backgroundColor))
            tvTitle.setTextColor(RFUtils.getColor(it.fontColor))
            tvContent.setTextColor(RFUtils.getColor(it.fontColor))
        }

        tvTitle.text = title
        tvContent.text = content

        btnPositive.text = positiveMessage
        btnNegative.text = negativeMessage


        val builder = MaterialDialog.Builder(context)
            .customView(dialogView, false)
        val materialDialog = builder.build()
        materialDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The listener runs before dismiss, and a null listener still dismisses the dialog.
        btnPositive.setOnClickListener {
            positiveClick?.onClick()
            materialDialog.dismiss()
        }
        btnNegative.setOnClickListener {
            negativeClick?.onClick()
            materialDialog.dismiss()
        }
        // Non-cancelable, so only the two buttons close this dialog.
        materialDialog.setCancelable(false)
        materialDialog.show()
    }

    /**
     * Same flow as the two-button dialog, but on the single-button layout with no style parameter.
     * The label defaults to "Dismiss".
     */
    @JvmStatic
    fun showSingleButtonDialog(
        context: Context,
        title: String,
        content: String,
        positiveClick: OnPositiveClickListener? = null,
        positiveMessage: String = "Dismiss",
    ) {
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialog_single_button_rff, null)
        val tvTitle: TextView = dialogView.findViewById(R.id.tvTitle)
        val tvContent: TextView = dialogView.findViewById(R.id.tvContent)
        val btnPositive: MaterialButton = dialogView.findViewById(R.id.btnPositive)

        tvTitle.text = title
        tvContent.text = content

        btnPositive.text = positiveMessage


        val builder = MaterialDialog.Builder(context)
            .customView(dialogView, false)
        val materialDialog = builder.build()
        materialDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        // The dialog closes after the optional listener runs; with cancel disabled, this button is
        // the only way out.
        btnPositive.setOnClickListener {
            positiveClick?.onClick()
            materialDialog.dismiss()
        }
        materialDialog.setCancelable(false)
        materialDialog.show()
    }


    interface OnPositiveClickListener {
        fun onClick()
    }

    interface OnNegativeClickListener {
        fun onClick()
    }
}
