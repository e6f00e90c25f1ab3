/*
 * Hosts a map screen made of child fragments: a list or details panel in fgContainer and a Google
 * or 3D map in mapContainer. When the view model's mapDataList emits, the list fragment and the
 * map fragment are each added once, since both adds check that their container is empty. Picking
 * an item in the list zooms the map and adds a details fragment on top of the list, and that
 * fragment's back press removes it again. Status and equipment-at-location text come from a
 * snapshot of RFFFormRender.lastKnownEquipmentDataList, which is read lazily once.
 */
package com.tortalix.ghrffwrapper.feature.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.tortalix.ghrffwrapper.R
import com.tortalix.ghrffwrapper.RFFFormRender
import com.tortalix.ghrffwrapper.common.hide
import com.tortalix.ghrffwrapper.common.isVisible
import com.tortalix.ghrffwrapper.common.show
import com.tortalix.ghrffwrapper.data.models.CbEquipmentState
import com.tortalix.ghrffwrapper.databinding.FragmentMapContainerBinding
import com.tortalix.ghrffwrapper.feature.map.equipmentDetails.EquipmentsDetailsFragment
import com.tortalix.ghrffwrapper.feature.map.googleMap.GoogleMapFragment
import com.tortalix.ghrffwrapper.feature.map.locationAndEquipment.EquipmentAndLocationFragment
import com.tortalix.ghrffwrapper.feature.map.locationAndEquipment.EquipmentOrLocationSelectListener
import com.tortalix.ghrffwrapper.feature.map.locationDetails.LocationDetailsFragment
import com.tortalix.ghrffwrapper.feature.map.threeDMap.ThreeDMapFragment
import com.torrivo.data_engine.utilites.toDate
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MapContainerFragment : Fragment() {

    /**
     * Coroutines launched on uiScope run on the main thread and are all cancelled through this job
     * in onDestroy.
     */
    private val job by lazy { Job() }
    private val uiScope by lazy { CoroutineScope(job + Dispatchers.Main) }

    /**
     * The shared list is read on first use, and that reference is kept for the life of this
     * fragment.
     */
    private val lastKnownLocation by lazy {
        RFFFormRender.lastKnownEquipmentDataList
    }

    /**
     * The view model is scoped to this fragment and is first created when onCreateView assigns it
     * to the binding, so the factory's requireActivity call runs after attach.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory {
            val application = requireActivity().application
            MineMapViewModel(application, lastKnownLocation)
        }).get(MineMapViewModel::class.java)
    }

    /**
     * Set only by the companion invoke, so it is null for an instance the system recreates, and
     * null falls to the 3D branch below.
     */
    private var isGoogleMapType: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Children restored by the system have lost what newInstance set, so they are removed and
        // the mapDataList observer adds them anew; a view recreated from the back stack keeps them.
        if (savedInstanceState != null) {
            // The commit is synchronous, so the stale children are gone before the observer checks
            // the containers. A kept GoogleMapFragment makes the mapContainer check return early
            // even though isGoogleMapType is then null.
            childFragmentManager.beginTransaction().apply {
                childFragmentManager.fragments.filter { it !is GoogleMapFragment }.forEach { remove(it) }
            }.commitNowAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            FragmentMapContainerBinding.inflate(inflater, container, false)
        binding.vm = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every emission, but each add is guarded by a container check, so later
        // emissions add nothing.
        viewModel.mapDataList.observe(viewLifecycleOwner, Observer {
            //add equipment and location list
            if (childFragmentManager.findFragmentById(R.id.fgContainer) == null) {
                addFragment(EquipmentAndLocationFragment.newInstance(viewModel.mapDataList.value!!, listener))
            }

            // The map setup runs in a coroutine because isMineMapExistsInDb takes this scope, and
            // the container check is repeated inside it.
            uiScope.launch {
                if (childFragmentManager.findFragmentById(R.id.mapContainer) != null) return@launch
                when (isGoogleMapType) {
                    true -> addMapFragment(GoogleMapFragment())
                    else -> {
                        //set up 3d view
                        if (viewModel.isMineMapExistsInDb(this)) {
                            // A null or any other mapType gives false.
                            val isDxf = viewModel.mapType.value == "DXF"
                            addMapFragment(ThreeDMapFragment.newInstance(isDxf, it))
                        } else {
                            requireView().findViewById<TextView>(R.id.tvNoMapConfigured).show()
                        }
                    }
                }
            }
        })

        // The panel visibility and the arrow icon flip together: right arrows while the panel is
        // hidden, left arrows while it is shown.
        requireView().findViewById<ImageView>(R.id.ivMenuToggle)
            .setOnClickListener {
                if (requireView().findViewById<RelativeLayout>(R.id.fgLeftContainer).isVisible()) {
                    requireView().findViewById<RelativeLayout>(R.id.fgLeftContainer).hide()
                    requireView().findViewById<ImageView>(R.id.ivMenuToggle)
                        .setImageResource(R.drawable.ic_double_right_arrows)
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.fgLeftContainer).show()
                    requireView().findViewById<ImageView>(R.id.ivMenuToggle)
                        .setImageResource(R.drawable.ic_double_left_arrows)
                }
            }

        requireView().findViewById<MaterialButton>(R.id.btnReset)
            .setOnClickListener { resetMap() }
        // The selected equipment's last known location name is matched against cbLocation names in
        // mapDataList. If there is no selection, no record or no match, zoom receives null.
        requireView().findViewById<MaterialButton>(R.id.btnCurrentEquipmentLocation)
            .setOnClickListener {
                val equipment = RFFFormRender.selectedEquipment
                if (equipment != null) {
                    val targetName = lastKnownLocation?.result?.get(equipment)?.locationName
                    val selectedEquipment = targetName?.let { name ->
                        viewModel.mapDataList.value?.find { it.cbLocation?.locationName == name }
                    }
                    zoomMap(selectedEquipment)
                } else {
                    zoomMap(null)
                }
            }


    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * This uses add rather than replace, so callers must first check that mapContainer is empty.
     */
    private fun addMapFragment(fragment: MapBaseFragment) {
        childFragmentManager.beginTransaction()
            .add(R.id.mapContainer, fragment).commitAllowingStateLoss()
    }


    // Online when the last ping is at most one minute old
    private fun getRTLStatus(cbEquipment: CbEquipmentState): String {
        var status = STATUS_OFF_LINE
        val lastKnownLocation = lastKnownLocation?.result?.get(cbEquipment.equipment?.equipment)
        if (lastKnownLocation != null) {
            lastKnownLocation.lastPingTime?.toDate()?.let { date ->
                val lastPingTime = date
                val currentTime = Calendar.getInstance().time
                val timeDifference = (currentTime.time - lastPingTime.time) / 1000 / 60
                status = if (timeDifference <= 1) {
                    STATUS_ONLINE
                } else {
                    STATUS_OFF_LINE
                }
            }
        }
        return status
    }

    /**
     * Every key whose location matches is written as a space, the key and a comma, so keys A and B
     * give " A, B,". The result is empty when nothing matches or the snapshot is null.
     */
    private fun getEquipmentAtLocation(location: String): String {
        var equipments = ""

        val equipmentsAtLocation = lastKnownLocation?.result?.filter { it.value?.locationName == location }

        equipmentsAtLocation?.keys?.forEach {
            equipments = "$equipments $it,"
        }

        return equipments
    }

    /**
     * The map is zoomed before the details fragment is pushed. A location takes precedence when an
     * item has both a location and an equipment definition.
     */
    private val listener = object : EquipmentOrLocationSelectListener {
        override fun onSelected(selected: MineMapData) {
            val pressListener = object : BackPressListener {
                override fun onBackPress() {
                    // The back press pops whatever fragment findFragmentById now reports for
                    // fgContainer, which is the most recently added one.
                    remove()
                }

            }
            zoomMap(selected)
            val location = selected.cbLocation
            if (location != null) {
                addFragment(
                    LocationDetailsFragment.newInstance(
                        location,
                        getEquipmentAtLocation(location.locationName!!),
                        pressListener
                    )
                )
            } else if (selected.cbEquDefinition != null) {
                addFragment(
                    EquipmentsDetailsFragment.newInstance(
                        selected.cbEquDefinition!!,
                        getRTLStatus(selected.cbEquDefinition!!),
                        pressListener
                    )
                )
            }
        }

    }

    /**
     * The new fragment is added over the current one, so the list stays beneath a details
     * fragment.
     */
    private fun addFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction().add(R.id.fgContainer, fragment)
            .commitAllowingStateLoss()
    }

    private fun remove() {
        val fragment = childFragmentManager.findFragmentById(R.id.fgContainer)
        // Unlike the adds, this uses commit(), which runs asynchronously.
        fragment?.let { childFragmentManager.beginTransaction().remove(it).commit() }

    }


    /**
     * This can be called from outside to return both panels and the map to their initial state.
     */
    fun reset() {
        uiScope.launch {
            val fragment = childFragmentManager.findFragmentById(R.id.fgContainer)
            if (fragment is EquipmentsDetailsFragment || fragment is LocationDetailsFragment) {
                remove()
            }
            // remove() commits asynchronously, so this pause lets the details fragment go before
            // the container is queried for the list. resetMap below does not wait for this
            // coroutine.
            delay(100)
            val listFragment = childFragmentManager.findFragmentById(R.id.fgContainer)
            if (listFragment is EquipmentAndLocationFragment) {
                listFragment.reset()
            }

        }
        resetMap()
    }

    private fun resetMap() {
        val fragment = childFragmentManager.findFragmentById(R.id.mapContainer)
        // Only addMapFragment puts fragments into mapContainer, and it takes MapBaseFragment, so
        // the cast holds for fragments added here.
        fragment?.let {
            (fragment as MapBaseFragment).reset()
        }

    }

    /**
     * Callers pass a MineMapData or null, and how null is handled is up to the map fragment's
     * zoom.
     */
    private fun zoomMap(model: Any?) {
        val fragment = childFragmentManager.findFragmentById(R.id.mapContainer)
        fragment?.let {
            (fragment as MapBaseFragment).zoom(model)
        }
    }

    /**
     * Handed to the details fragments so that their back action can reach remove().
     */
    interface BackPressListener {
        fun onBackPress()
    }

    companion object {

        /**
         * These are the two values getRTLStatus returns to EquipmentsDetailsFragment.
         */
        const val STATUS_ONLINE = "ONLINE"
        const val STATUS_OFF_LINE = "OFFLINE"
        /**
         * This lets callers write MapContainerFragment(true). The flag is stored in a field rather
         * than in the arguments bundle, so it does not survive recreation.
         */
        operator fun invoke(isGoogleMapType: Boolean): MapContainerFragment {
            val fragment = MapContainerFragment()
            fragment.isGoogleMapType = isGoogleMapType
            return fragment
        }

    }

}
