/*
 * Shows a searchable list of key-value items, sorted by value, where the user picks several, and
 * passes the picks back through an activity-scoped MultiChoiceViewModel. newInstance puts the
 * items and the starting selection into the arguments. onViewCreated takes the selection from the
 * view model's MultiSelectState, or from the arguments, and gives it and the sorted items to
 * MultiSelectAdapter. Typing in the search box filters the adapter's list, while onStop and the
 * Done button write the adapter's selection back into the view model. The selection loaded at
 * start or saved on Done serves as the baseline that shouldBackPress compares against.
 */
package com.torrivo.lavasa.Views.multichoice

import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.torrivo.lavasa.Models.RFStyleModel
import com.torrivo.lavasa.R
import com.torrivo.lavasa.RFUtils
import java.util.HashSet
import java.util.Locale

class RFMultiSelectFragment : BaseFragment(), View.OnClickListener {

    /**
     * Built on first use from the arguments and sorted by value, so for example "Pear", "Apple"
     * becomes "Apple", "Pear". It is an empty list when the arguments hold no items.
     */
    private val data: ArrayList<KeyValuePair> by lazy {
        val dataList = arguments?.getParcelableArrayList<KeyValuePair>(BUN_DATA) ?: arrayListOf()
        ArrayList(dataList.sortedBy { it.value })
    }
    /**
     * Created on first use in setupList, so it receives whatever rfStyle holds at that moment.
     */
    private val adapter: MultiSelectAdapter by lazy {
        MultiSelectAdapter(rfStyle)
    }

    /**
     * Baseline for shouldBackPress; the adapter holds its own copy, which changes as the user
     * ticks items.
     */
    private var selectedItems: MutableSet<KeyValuePair> = mutableSetOf()

    /**
     * Scoped to the activity, so its currentState outlives this fragment and is shared with
     * whatever screen opened it.
     */
    private val viewModel: MultiChoiceViewModel by lazy { ViewModelProviders.of(requireActivity()).get(
        MultiChoiceViewModel::class.java) }

    /**
     * Kept only in this field and set by newInstance, not in the arguments Bundle.
     */
    private var rfStyle: RFStyleModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_multiselect_rflist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupList, because setupList copies selectedItems into the adapter.
        loadCurrentState()
        requireView().findViewById<MaterialButton>(R.id.btDone).setOnClickListener(this)
        setupList()

        // White is the default; a style background colour below repaints the border with that
        // colour.
        setBorder(requireContext().getColor(R.color.white))

        rfStyle?.let { style ->
            style.backgroundColor?.let { bgColor ->
                requireView().findViewById<ConstraintLayout>(R.id.relativeLayout2).setBackgroundColor(RFUtils.getColor(bgColor))
                setBorder(RFUtils.getColor(bgColor))
            }
            style.fontColor?.let { fontColor ->
                requireView().findViewById<TextInputEditText>(R.id.searchBox).setTextColor(RFUtils.getColor(fontColor))
                requireView().findViewById<TextView>(R.id.tvNoResult).setTextColor(RFUtils.getColor(fontColor))
                requireView().findViewById<TextInputEditText>(R.id.searchBox).setHintTextColor(RFUtils.getColorWithAlpha(fontColor))
                requireView().findViewById<ImageView>(R.id.ivSearch).setColorFilter(RFUtils.getColor(fontColor), PorterDuff.Mode.SRC_IN)


            }
        }
    }

    private fun setBorder(bgColor: Int) {
        val shape = GradientDrawable()
        shape.setColor(bgColor)
        // Corner radius and stroke width are in pixels: 20 px corners and a 1 px accent outline.
        shape.cornerRadius = 20f
        shape.setStroke(1, requireContext().getColor(R.color.colorAccent))

        val relativeLayout = requireView().findViewById<RelativeLayout>(R.id.searchLayout)
        relativeLayout.background = shape
    }

    private fun loadCurrentState() {
        val currentState = viewModel.currentState
        // A null state also fails this check and throws.
        if (currentState !is MultiSelectState)
            throw IllegalStateException("Current State for MultiSelectScreen should be of type MultiSelectState")

        // Order of preference is the view model's saved selection, then the selection from the
        // arguments, then an empty set.
        selectedItems = currentState.selectedItems?.toMutableSet() ?: arguments?.getParcelableArrayList<KeyValuePair>(
            BUN_SELECTED_ITEMS)?.toMutableSet() ?: mutableSetOf()

    }

    override fun onStop() {
        super.onStop()
        if (viewModel.currentState == null) throw IllegalStateException("Current state cannot be null")
        // Saves the live selection so that loadCurrentState restores it when the view is created
        // again.
        viewModel.currentState = MultiSelectState(viewModel.currentState!!.data, adapter.selectedItems)
    }

    private fun setupList() {
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvList).addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL))
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // A separate copy, so ticking items in the adapter leaves the baseline in selectedItems
        // unchanged until Done.
        adapter.selectedItems = HashSet(selectedItems)
        data.toList()
        adapter.submitList(data)

        requireView().findViewById<TextInputEditText>(R.id.searchBox).addTextChangedListener(object: TextWatcher{

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // do nothing
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun afterTextChanged(s: Editable) {
                // filter the contents out
                val listSearch = ArrayList(data)
                data.forEach { p ->
                    if(requireView().findViewById<TextInputEditText>(R.id.searchBox).text != null) {
                        if (!p.value.lowercase(Locale.getDefault()).contains(requireView().findViewById<TextInputEditText>(R.id.searchBox).text.toString().lowercase(Locale.getDefault()))) {
                            listSearch.remove(p)
                        }
                    }
                }


                adapter.submitList(listSearch)
                // The no-result label appears only when the filter leaves nothing.
                if(listSearch.size > 0){
                    requireView().findViewById<TextView>(R.id.tvNoResult).visibility = View.GONE

                }else{
                    requireView().findViewById<TextView>(R.id.tvNoResult).visibility = View.VISIBLE

                }
            }
        })
    }

    override fun onClick(view: View) {
        when (view) {
            // Matches by identity against the Done button found in the current view.
            requireView().findViewById<MaterialButton>(R.id.btDone) -> {
                if (viewModel.currentState == null) throw IllegalStateException("Current state cannot be null")
                viewModel.currentState = MultiSelectState(viewModel.currentState!!.data, adapter.selectedItems)
                // Updates the baseline before going back, so shouldBackPress returns true for the
                // back press that follows.
                selectedItems = adapter.selectedItems.toMutableSet()

                // hide keyboard;
                RFUtils.hideKeyboard(requireContext())

                requireActivity().onBackPressed()
            }
        }
    }

    // back press is allowed only when the selection is unchanged
    override fun shouldBackPress(): Boolean {
        // Compares by set contents; leaving without pressing Done is blocked once the selection
        // differs from the baseline.
        return adapter.selectedItems == selectedItems
    }

    companion object {

        private const val BUN_DATA = "bunData"
        private const val BUN_SELECTED_ITEMS = "bunSelectedItems"

        /**
         * The selection set is turned into an ArrayList because the Bundle stores Parcelable
         * lists, not sets.
         */
        fun newInstance(data: ArrayList<KeyValuePair>, selectedItems: Set<KeyValuePair>, rfStyle: RFStyleModel?): RFMultiSelectFragment {
            val fragment = RFMultiSelectFragment()
            fragment.arguments = Bundle().apply {
                putParcelableArrayList(BUN_DATA, data)
                putParcelableArrayList(BUN_SELECTED_ITEMS, ArrayList(selectedItems))
            }

            fragment.rfStyle = rfStyle
            return fragment
        }
    }
}
