/*
 * Splits the map data into equipment entries (those with a cbEquDefinition) and location entries
 * (those with a cbLocation), and shows each in its own RecyclerView that its title toggles open or
 * shut. A search field filters both lists by name on each keystroke. Equipment is regrouped by
 * type into header and child rows before every submission. A row picked in either adapter reaches
 * onSelected, which passes it on to the listener given to newInstance.
 */
package com.tortalix.ghrffwrapper.feature.map.locationAndEquipment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.common.hide
import com.tortalix.ghrffwrapper.common.isVisible
import com.tortalix.ghrffwrapper.common.show
import com.tortalix.ghrffwrapper.feature.map.MineMapData
import com.tortalix.ghrffwrapper.feature.map.equipmentDetails.EquipmentData
import com.tortalix.ghrffwrapper.feature.map.equipmentDetails.EquipmentsAdapter

class EquipmentAndLocationFragment : Fragment(), EquipmentOrLocationSelectListener {

    /**
     * Both adapters are lazy and get this fragment as their selection listener, so the search
     * watcher updates the same instances attached in loadRecyclers.
     */
    private val mEquipmentAdapter by lazy { EquipmentsAdapter(this) }
    private val mLocationAdapter by lazy { LocationAdapter(this) }
    /**
     * Set only through newInstance; if it is null, both lists stay empty.
     */
    private var dataList: List<MineMapData>? = null
    private var equipmentOrLocationSelectListener: EquipmentOrLocationSelectListener? = null

    /**
     * The unfiltered subsets are kept so that each search starts again from the full data, not
     * from the previous result.
     */
    private val listOfEquipments = mutableListOf<MineMapData>()
    private val listOfLocation = mutableListOf<MineMapData>()

    companion object {
        @JvmStatic
        fun newInstance(
            list: List<MineMapData>,
            selected: EquipmentOrLocationSelectListener
        ): EquipmentAndLocationFragment {
            return EquipmentAndLocationFragment().apply {
                dataList = list
                equipmentOrLocationSelectListener = selected
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_equipment_and_location, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadRecyclers()
    }

    private fun loadRecyclers() {
        listOfEquipments.clear()
        listOfLocation.clear()
        // An entry that has both a cbEquDefinition and a cbLocation appears in both lists.
        dataList?.let { listOfEquipments.addAll(it.filter { data -> data.cbEquDefinition != null }) }
        dataList?.let { listOfLocation.addAll(it.filter { data -> data.cbLocation != null }) }
        // requireView works here because loadRecyclers runs from onViewCreated.
        val rvEquipment = requireView().findViewById<RecyclerView>(R.id.rvEquipment)
        rvEquipment.layoutManager = LinearLayoutManager(requireContext())
        val equipmentAdapter = mEquipmentAdapter
        equipmentAdapter.submitEquipmentRecyclerData(listOfEquipments)
        rvEquipment.adapter = equipmentAdapter

        val rvLocation = requireView().findViewById<RecyclerView>(R.id.rvLocation)
        rvLocation.layoutManager = LinearLayoutManager(requireContext())
        val locationAdapter = mLocationAdapter
        locationAdapter.submitList(listOfLocation)
        rvLocation.adapter = locationAdapter

        val tvLocations = requireView().findViewById<TextView>(R.id.tvLocations)
        tvLocations.setOnClickListener {
            val rv = requireView().findViewById<RecyclerView>(R.id.rvLocation)
            if (rv.isVisible()) rv.hide() else rv.show()
        }

        val tvEquipments = requireView().findViewById<TextView>(R.id.tvEquipments)
        tvEquipments.setOnClickListener {
            val rv = requireView().findViewById<RecyclerView>(R.id.rvEquipment)
            if (rv.isVisible()) rv.hide() else rv.show()
        }

        val etSearch = requireView().findViewById<TextInputEditText>(R.id.etSearch)
        // Filtering runs in onTextChanged, so clearing the field through reset also triggers it.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var locationList = ArrayList(listOfLocation)
                var equipmentList = ArrayList(listOfEquipments)

                // Null or empty text resubmits both full lists. Otherwise the match is a
                // case-insensitive substring, so "tru" keeps "Truck 2".
                if (!s.isNullOrEmpty()) {
                    locationList = locationList.filter {
                        it.cbLocation?.locationName?.contains(s.toString(), true) == true
                    } as ArrayList<MineMapData>

                    equipmentList = equipmentList.filter {
                        it.cbEquDefinition?.equipment?.equipment?.contains(s.toString(), true) == true
                    } as ArrayList<MineMapData>
                }

                mEquipmentAdapter.submitEquipmentRecyclerData(equipmentList)
                mLocationAdapter.submitList(locationList)
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    // Groups equipment by type: one header row per type followed by its items.
    private fun EquipmentsAdapter.submitEquipmentRecyclerData(equMineMapDataList: List<MineMapData>) {
        var list = equMineMapDataList
        // sortedBy places a null type before all named types, so the "NA" group comes first.
        list = list.sortedBy { it.cbEquDefinition?.equipment?.equipmentType }

        val itemList = ArrayList<EquipmentData>()

        // toSet keeps the sorted order. For example, types Drill, Truck, Drill become a Drill
        // header with two children, followed by a Truck header with one child.
        list.map { it.cbEquDefinition?.equipment?.equipmentType }.toSet()
            .forEach { equName ->
                itemList.add(EquipmentData(equName ?: "NA", null, EquipmentData.PARENT))
                // The whole list is scanned again for each type, so the rows for a type are
                // exactly the entries whose type equals that header.
                val eList = list.filter { it.cbEquDefinition?.equipment?.equipmentType == equName }
                eList.forEach { equipment ->
                    itemList.add(EquipmentData(equName ?: "NA", equipment, EquipmentData.CHILD))
                }
            }
        this.submitList(itemList)
    }

    /**
     * Clearing the text fires the watcher, which restores both unfiltered lists. This needs the
     * view to exist.
     */
    fun reset() {
        requireView().findViewById<TextInputEditText>(R.id.etSearch).setText("")
    }

    /**
     * If newInstance was given no listener, the selection is dropped.
     */
    override fun onSelected(selected: MineMapData) {
        equipmentOrLocationSelectListener?.onSelected(selected)
    }
}
