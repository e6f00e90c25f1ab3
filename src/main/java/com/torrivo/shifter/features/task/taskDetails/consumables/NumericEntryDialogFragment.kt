/*
 * Shows a floating keypad dialog that builds a number one character at a time and hands it to a
 * listener as a Float. The text lives in mValue, and insert only keeps an appended character when
 * the whole result still matches mInputValidator, so the shown text is always a valid prefix of a
 * number. Callers should call setInputType before setInitialValue, because the initial text is
 * formatted and checked with the current type and validator. submitValue and cancel both report to
 * the listener and then dismiss. The companion builds the validator pattern from digit limits.
 */
package com.torrivo.shifter.features.task.taskDetails.consumables

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import com.torrivo.shifter.R
import com.torrivo.shifter.databinding.DialogNumericEntryBinding
import kotlin.text.Regex

class NumericEntryDialogFragment(private val callback: NumericEntryListener? = null) : DialogFragment() {

    private lateinit var mBinding: DialogNumericEntryBinding
    /**
     * Observed through the binding, so the layout can react when the type changes.
     */
    val mInputType: MutableLiveData<INPUT_TYPE> = MutableLiveData<INPUT_TYPE>().apply {
        value = INPUT_TYPE.INTEGER
    }
    val mValue: MutableLiveData<String> = MutableLiveData<String>().apply {
        value = ""
    }
    /**
     * Starts as the INTEGER pattern, "^(?!\.)\d{0,5}$", so whole numbers of up to five digits are
     * accepted before any setInputType call.
     */
    private var mInputValidator: Regex = generateInputValidator(
        maxIntegerCharacters = DEFAULT_MAX_LENGTH,
        maxDecimalCharacters = 0
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system, the dialog has no listener to answer, so it closes.
        if (callback == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)

        dialog.apply {
            window?.apply {
                (attributes)?.apply {
                    windowAnimations = R.style.DialogSideInOutAnimation
                }
                // Touches outside the dialog go on to the windows behind it, and the dialog is
                // told about them.
                setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                )
                setFlags(
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                )
                // With no dim and a transparent background, only the layout's own views show over
                // the screen.
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setBackgroundDrawableResource(android.R.color.transparent)
                setGravity(Gravity.CENTER)
            }
        }

        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Set layout parameters on dialog
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_numeric_entry,
            container,
            false
        )!!

        mBinding.apply {
            // Lets LiveData changes to mValue and mInputType update the bound views while the view
            // exists.
            lifecycleOwner = viewLifecycleOwner
            host = this@NumericEntryDialogFragment
        }

        return mBinding.root
    }

    fun setInitialValue(initialValue: Float) {
        // if initial value is 0, clear input field so user does not have to delete leading 0
        if (initialValue == 0.0f) {
            mValue.value = ""
            return
        }

        // mInputType is set directly in setInputType, so right after that call this reads the
        // new type.
        val valueAsString: String = when (mInputType.value) {
            // For example, 3.5f gives "3.5", which is inserted as "3", "3." and "3.5", each
            // accepted.
            INPUT_TYPE.DECIMAL -> { "$initialValue" }
            // Drops the fraction, so 3.7f shows as "3". A value of 123456f keeps "12345", because
            // the sixth digit fails the five-digit limit.
            INPUT_TYPE.INTEGER -> { "${initialValue.toInt()}" }
            else -> { "$initialValue" }
        }

        // Clear value, then insert each character
        // Calling mValue.setValue(String) directly would circumvent validation regex
        mValue.value = ""
        valueAsString.forEach {
            insert("$it")
        }
    }

    fun setInputType(inputType: INPUT_TYPE) {

        val newInputValidator: Regex = when (inputType) {
            INPUT_TYPE.INTEGER -> generateInputValidator(maxIntegerCharacters = DEFAULT_MAX_LENGTH, maxDecimalCharacters = 0)
            // Gives "^(?!\.)\d{0,5}(\.(\d{0,2})?)?$": "12.3" matches, but "12.345" and ".5" do
            // not.
            INPUT_TYPE.DECIMAL -> generateInputValidator(maxIntegerCharacters = DEFAULT_MAX_LENGTH, maxDecimalCharacters = DEFAULT_DECIMAL_MAX_LENGTH)
        }

        mInputValidator = newInputValidator
        // The validator and mInputType switch together, so the new type is visible immediately.
        mInputType.value = inputType
    }

    /**
     * Replaces only the validator. mInputType is left as it was, so the two can disagree.
     */
    fun setInputValidator(regex: Regex) {
        mInputValidator = regex
    }

    fun insert(value: String) {
        val newValue = "${mValue.value}$value"

        // matches() must cover the whole string, so a rejected character leaves mValue unchanged.
        if (newValue.matches(mInputValidator)) {
            mValue.value = newValue
        }
    }

    fun delete() {
        // An empty value is left as it is, so there is no substring call on an empty string.
        if (mValue.value.isNullOrBlank()) return
        mValue.value = mValue.value?.substring(0, mValue.value!!.length -1)
    }

    fun cancel() {
        // The listener is told first, then the dialog closes.
        callback?.onCancel()
        this@NumericEntryDialogFragment.dismiss()
    }

    fun submitValue() {
        // if empty value, return 0.0f (not cached value)
        if (mValue.value.isNullOrBlank()) {
            callback?.onValueEntered(0f)
            this@NumericEntryDialogFragment.dismiss()
            return
        }

        // remove trailing '.' from value before converting to float
        if (mValue.value!!.last() == '.') mValue.value = mValue.value!!.substring(0, mValue.value!!.length - 1)
        callback?.onValueEntered(mValue.value!!.toFloat())
        // Clears the text through a posted update, which runs after the listener has been called.
        mValue.postValue("")
        this@NumericEntryDialogFragment.dismiss()
    }

    enum class INPUT_TYPE {
        INTEGER,
        DECIMAL
    }

    interface NumericEntryListener {
        /**
         * Both methods have empty defaults, so a listener can override only the one it needs.
         */
        fun onValueEntered(value: Float) {}
        fun onCancel() {}
    }

    companion object {
        private const val DEFAULT_MAX_LENGTH: Int = 5
        private const val DEFAULT_DECIMAL_MAX_LENGTH: Int = 2
        /**
         * A limit of 0 adds only the end anchor, so no decimal point can be typed.
         */
        private fun getDecimalValidator(decimalPlaces: Int?) =
            if (decimalPlaces == null) "(\\.(\\d{0,})?)?"
            else if (decimalPlaces == 0) "$"
            else "(\\.(\\d{0,$decimalPlaces})?)?$"

        /**
         * The lookahead rejects text that starts with a point, so an integer part must come first.
         */
        private fun getIngerValidator(integerPlaces: Int?) =
            if (integerPlaces != null) "^(?!\\.)\\d{0,$integerPlaces}" else "^(?!\\.)\\d{0,}"


        fun generateInputValidator(
            maxIntegerCharacters: Int? = null,
            maxDecimalCharacters: Int? = null
        ): Regex {

            val regex: String =
                getIngerValidator(integerPlaces = maxIntegerCharacters) + getDecimalValidator(
                    decimalPlaces = maxDecimalCharacters
                )
            return Regex(regex)
        }

        /**
         * Builds the same pattern as generateInputValidator but returns it as an uncompiled
         * string.
         */
        fun generateInputFilter(
            maxIntegerCharacters: Int? = null,
            maxDecimalCharacters: Int? = null
        ): String {

            val regex = getIngerValidator(integerPlaces = maxIntegerCharacters) + getDecimalValidator(
                decimalPlaces = maxDecimalCharacters
            )
            return regex
        }
    }
}
