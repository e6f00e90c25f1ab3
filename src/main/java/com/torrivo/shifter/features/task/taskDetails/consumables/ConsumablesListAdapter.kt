/*
 * Binds consumable entries to a RecyclerView, picking one of three row layouts from each entry's
 * configured type string. Rows never change their own data: plus/minus buttons, a numeric entry
 * dialog and a text field all funnel a new value through onItemUpdated to the OnItemUpdated
 * callback, so the new value only appears once a new list is submitted. The numeric dialog is a
 * single shared instance, and mFocusedItem records which entry it is editing, so
 * showNumericEntryDialog must set it before the dialog reports a value.
 */
package com.torrivo.shifter.features.task.taskDetails.consumables

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torrivo.shifter.databinding.ItemConsumableIncrementBinding
import com.torrivo.shifter.databinding.ItemConsumableNumericInputBinding
import com.torrivo.shifter.databinding.ItemConsumableTextInputBinding

class ConsumablesListAdapter(
    private val callback: OnItemUpdated,
    private val childFragmentManager: FragmentManager
) : ListAdapter<ConsumablesData, RecyclerView.ViewHolder>(mDiffUtilCallback) {

    companion object {
        private val mDiffUtilCallback = object : DiffUtil.ItemCallback<ConsumablesData>() {
            // Rows are matched by consumableKey, so an entry whose value changed is updated in
            // place rather than removed and re-inserted.
            override fun areItemsTheSame(oldItem: ConsumablesData, newItem: ConsumablesData): Boolean =
                oldItem.consumableConfiguration.consumableKey
                    .equals(newItem.consumableConfiguration.consumableKey)

            override fun areContentsTheSame(
                oldItem: ConsumablesData,
                newItem: ConsumablesData
            ): Boolean =
                (oldItem == newItem)
        }
        /**
         * Returned by getItemViewType and dispatched on in onCreateViewHolder; any unknown value
         * falls through to the text-input row.
         */
        private const val VIEW_TYPE_INCREMENT = 1
        private const val VIEW_TYPE_NUMERIC = 2
        private const val VIEW_TYPE_DEFAULT = 3
    }

    // Item whose value is being edited in the numeric entry dialog
    private var mFocusedItem: ConsumablesData? = null
    /**
     * Created on first use and reused for every numeric row, which is why the target entry is kept
     * separately in mFocusedItem.
     */
    private val mNumericInputDialog: NumericEntryDialogFragment by lazy {
        NumericEntryDialogFragment(mNumericEntryListener).apply {
            this.setInputType(NumericEntryDialogFragment.INPUT_TYPE.DECIMAL)
        }
    }
    /**
     * Reports the entered value against whichever entry was focused last; if none was set, the
     * value is dropped.
     */
    private val mNumericEntryListener: NumericEntryDialogFragment.NumericEntryListener by lazy {
        object : NumericEntryDialogFragment.NumericEntryListener {
            override fun onValueEntered(value: Float) {
                mFocusedItem?.let {
                    onItemUpdated(it, value)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_INCREMENT -> {
                IncrementTypeViewHolder(
                    ItemConsumableIncrementBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            VIEW_TYPE_NUMERIC -> {
                NumericTypeViewHolder(
                    ItemConsumableNumericInputBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }

            else -> {
                DefaultTypeViewHolder(
                    ItemConsumableTextInputBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Each holder type binds the same ConsumablesData; the holder's type was fixed by
     * getItemViewType for this position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        if (holder is IncrementTypeViewHolder)
            holder.bind(item)
        else if (holder is NumericTypeViewHolder)
            holder.bind(item)
        else if (holder is DefaultTypeViewHolder)
            holder.bind(item)
    }

    fun showNumericEntryDialog(item: ConsumablesData) {
        // Skipping while the dialog is already added stops a second tap from showing the same
        // fragment twice and moving the focus mid-edit.
        if (mNumericInputDialog.isAdded) return

        mFocusedItem = item
        // An entry with no value yet opens the dialog at 0.
        mNumericInputDialog.setInitialValue(item.value ?: 0f)
        mNumericInputDialog.show(
            childFragmentManager,
            mNumericInputDialog::class.java.simpleName
        )
    }

    /**
     * Only reports the change; the list shown here is not modified, so the caller must submit the
     * updated list.
     */
    fun onItemUpdated(data: ConsumablesData, value: Float?) {
        callback.onConsumablesUpdated(
            data,
            value
        )
    }

    override fun getItemViewType(position: Int): Int {
        // Matching is exact on the type string; a null type maps to "DEFAULT", which, like any
        // unrecognised string, gives the text-input row.
        return when (getItem(position).consumableConfiguration.consumableType ?: "DEFAULT") {
            "Increment/Decrement Input" -> VIEW_TYPE_INCREMENT
            "Numeric Input" -> VIEW_TYPE_NUMERIC
            else -> VIEW_TYPE_DEFAULT
        }
    }


    inner class IncrementTypeViewHolder(private val item: ItemConsumableIncrementBinding) :
        RecyclerView.ViewHolder(item.root) {
        init {
            item.btnAdd.setOnClickListener {
                // adapterPosition is negative (NO_POSITION) while the row is unbound or being
                // removed, so the click is ignored then.
                val position = adapterPosition
                // Steps from the current value with no bounds: null gives 1, and 0.5 gives 1.5;
                // minus can go below zero.
                if (position >= 0) getItem(position).let { data ->
                    onItemUpdated(data, (data.value ?: 0f) + 1)
                }
            }
            item.btnMinus.setOnClickListener {
                val position = adapterPosition
                if (position >= 0) getItem(position).let { data ->
                    onItemUpdated(data, (data.value ?: 0f) - 1)
                }
            }
        }

        fun bind(data: ConsumablesData) {
            item.setData(data)
        }
    }

    inner class NumericTypeViewHolder(private val item: ItemConsumableNumericInputBinding) :
        RecyclerView.ViewHolder(item.root) {
        init {
            // Tapping the value opens the shared numeric dialog for this row's entry rather than
            // editing inline.
            item.tvFieldValue.setOnClickListener {
                val position = adapterPosition
                if (position >= 0) getItem(position).let { data ->
                    showNumericEntryDialog(data)
                }
            }
        }

        fun bind(data: ConsumablesData) {
            item.setData(data)
        }
    }

    inner class DefaultTypeViewHolder(private val item: ItemConsumableTextInputBinding) :
        RecyclerView.ViewHolder(item.root) {
        init {
            item.etValue.onTextSubmit {
                val position = adapterPosition
                // Text that does not parse as a number, or null text, is reported as a null value
                // rather than being ignored.
                if (position >= 0) getItem(position).let { data ->
                    onItemUpdated(data, it?.toFloatOrNull())
                }
            }
        }

        fun bind(data: ConsumablesData) {
            item.setData(data)
        }
    }

    /**
     * Implemented by the owner of the list, which receives every change with the entry it applies
     * to.
     */
    interface OnItemUpdated {
        fun onConsumablesUpdated(
            item: ConsumablesData,
            value: Float?
        )
    }
}
