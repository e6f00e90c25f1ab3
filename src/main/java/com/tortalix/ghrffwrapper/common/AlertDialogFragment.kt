package com.tortalix.ghrffwrapper.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.tortalix.ghrffwrapper.R

/**
 * A title, a message and one or two buttons. Either button dismisses the dialog after telling the
 * listener; without a negative title only the positive button shows (a plain notice).
 */
class AlertDialogFragment(
    private val title: String = "",
    private val message: String = "",
    private val listener: OnClickListener? = null,
    private val bTitle: String = "",
    private val nTitle: String? = null
) : DialogFragment() {

    interface OnClickListener {
        fun onPositive()
        fun onNegative()
    }

    /**
     * attachToRoot is false because the dialog attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_rff, container, false).apply {
            findViewById<TextView>(R.id.tvTitle).text = title
            findViewById<TextView>(R.id.tvContent).text = message
            findViewById<TextView>(R.id.btnPositive).apply {
                text = bTitle
                // The dialog is dismissed first and the listener is told afterwards. With no
                // listener, a tap only closes the dialog.
                setOnClickListener { dismiss(); listener?.onPositive() }
            }
            findViewById<TextView>(R.id.btnNegative).apply {
                // Without a negative title the button is hidden, but its click handler is still
                // set.
                if (nTitle == null) hide() else text = nTitle
                setOnClickListener { dismiss(); listener?.onNegative() }
            }
        }
}
