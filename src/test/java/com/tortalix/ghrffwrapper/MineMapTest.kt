/*
 * Seeds a Couchbase bucket with locations, equipment, equipment states and a DXF map attachment,
 * then checks what the map fragment and its view model make of them under Robolectric. All tests
 * share one CbHelper, and saveMap hands it to RFFFormRender before writing, so the wrapper reads
 * the bucket the fixtures went into. Every save and every wait on database answers goes through
 * await, which idles the main looper until a condition holds or five seconds pass. The last test
 * seeds nothing and only measures the marker picture drawn by MapBaseFragment.
 */
package com.tortalix.ghrffwrapper

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tortalix.ghrffwrapper.common.MAP_FOLDER
import com.tortalix.ghrffwrapper.data.db.mineMap.DataSourceImplMineMap
import com.tortalix.ghrffwrapper.data.models.CbCoordinates
import com.tortalix.ghrffwrapper.data.models.CbEquipment
import com.tortalix.ghrffwrapper.data.models.CbEquipmentDefinition
import com.tortalix.ghrffwrapper.data.models.CbEquipmentState
import com.tortalix.ghrffwrapper.data.models.CbLocation
import com.tortalix.ghrffwrapper.data.models.CbMineMapAttachment
import com.tortalix.ghrffwrapper.data.models.EquipmentLastKnownData
import com.tortalix.ghrffwrapper.data.models.EquipmentLastKnownDataList
import com.tortalix.ghrffwrapper.feature.map.Coordinate
import com.tortalix.ghrffwrapper.feature.map.MapBaseFragment
import com.tortalix.ghrffwrapper.feature.map.MineMapViewModel
import com.tortalix.ghrffwrapper.feature.map.locationAndEquipment.EquipmentAndLocationFragment
import com.tortalix.ghrffwrapper.feature.map.locationDetails.LocationDetailsFragment
import com.tortalix.ghrffwrapper.feature.map.threeDMap.ThreeDMapFragment
import com.torrivo.couchbasecoremodels.CbBlob
import com.torrivo.couchbasecoremodels.CbModel
import com.torrivo.data.AppStartRunner
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The mine map, the wrapper's public RFFFormRender.getMapFragment, reads its documents through
 * RepoMineMap: its view model lists the locations that have coordinates and the latest started
 * state of each piece of equipment, and saves the map's files by the map's type; the fragment
 * shows them in its lists beside the 3D map.
 */
@RunWith(AppStartRunner::class)
class MineMapTest {

    private val app = RuntimeEnvironment.getApplication()
    private val helper = CbHelper.Builder(app, "bucket").build()

    /**
     * Writes a model under the given id and blocks until the save callback answers; an error
     * callback fails the test with the database's message, and no answer at all fails inside
     * await.
     */
    private fun <T : CbModel> save(id: String, model: T) {
        var saved = false
        // The id is set before saving, so the ids the assertions name, such as s1 and s2, come
        // back as each document's _id.
        model._id = id
        DeQuery.from<T>(helper).save(model.javaClass, model, object : DeQuery.CbModelCallback<T> {
            override fun onError(errorCode: Int, errorMessage: String) = error(errorMessage)
            override fun onResponse(model: T) { saved = true }
            override fun onResponseId(id: String) {}
        })
        await { saved }
    }

    /**
     * Each fixture hits one rule: only l1 has coordinates; e1 has one START at 06:00; e2 has a
     * START at 07:00 and a later END at 08:00, so both pieces of equipment still end with one
     * START row.
     */
    private fun saveMap() {
        RFFFormRender.instance().setHelper(helper)
        save("l1", CbLocation(locationName = "Stope 1", coordinates = arrayListOf(CbCoordinates(1f, 2f, 3f))))
        save("l2", CbLocation(locationName = "Office"))
        save("e1", CbEquipment(equipment = "Truck 7"))
        save("e2", CbEquipment(equipment = "Drill 2"))
        save("s1", CbEquipmentState(equipment = CbEquipmentDefinition("e1", "Truck 7"), status = "START", start = "2024-03-05T06:00:00.000Z"))
        save("s2", CbEquipmentState(equipment = CbEquipmentDefinition("e2", "Drill 2"), status = "START", start = "2024-03-05T07:00:00.000Z"))
        save("s3", CbEquipmentState(equipment = CbEquipmentDefinition("e2", "Drill 2"), status = "END", start = "2024-03-05T08:00:00.000Z"))
        save("m1", CbMineMapAttachment(mapType = "DXF").apply {
            // The blob is stored under the same file name that the second test later reads back
            // from disk.
            type = "_gh_mine_map"
            addBlobs(CbBlob(DataSourceImplMineMap.MAP_FILENAME_MINE_MAP, "0\nSECTION".toByteArray(), "application/dxf"))
        })
    }

    @Test
    fun mapFragmentShowsTheLocationsAndEquipmentOnThe3DMap() {
        saveMap()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, RFFFormRender.instance().getMapFragment(false)).commitNow()
        // The fragment fills in after the database answers; two child fragments means both the
        // list container and the 3D map are attached.
        await { controller.get().supportFragmentManager.fragments.single().childFragmentManager.fragments.size == 2 }

        var map = controller.get().supportFragmentManager.fragments.single()
        // Reads the rows handed to a list's adapter rather than its laid-out children, so rows off
        // screen still count.
        val rows = { id: Int -> (map.requireView().findViewById<RecyclerView>(id).adapter as ListAdapter<*, *>).currentList }
        // Office has no coordinates, so only Stope 1 is listed.
        assertEquals(1, rows(R.id.rvLocation).size)
        // Equipment is grouped by type under one heading each: here one "NA" heading and two rows.
        assertEquals(3, rows(R.id.rvEquipment).size)
        assertTrue(map.childFragmentManager.fragments.any { it is ThreeDMapFragment })

        // Turned with a location's details open, the map comes back with its lists.
        await { map.requireView().findViewById<RecyclerView>(R.id.rvLocation).childCount == 1 }
        map.requireView().findViewById<RecyclerView>(R.id.rvLocation).getChildAt(0).performClick()
        await { map.childFragmentManager.findFragmentById(R.id.fgContainer) is LocationDetailsFragment }
        // recreate destroys and rebuilds the activity, so the map fragment and its views must be
        // looked up again from the new manager.
        controller.recreate()
        map = controller.get().supportFragmentManager.fragments.single()
        await { map.childFragmentManager.fragments.size == 2 }
        // After the rebuild the container shows the lists again rather than the location details
        // that were open.
        assertTrue(map.childFragmentManager.findFragmentById(R.id.fgContainer) is EquipmentAndLocationFragment)
        assertEquals(1, rows(R.id.rvLocation).size)
    }

    @Test
    fun listsLocationsAndEquipmentAndSavesTheDxfMap() {
        saveMap()
        // Only Truck 7 has a last known location, and its name matches l1, so s1 gets l1's
        // coordinates while Drill 2's s2 gets null.
        val lastKnown = EquipmentLastKnownDataList().apply {
            result = mapOf("Truck 7" to EquipmentLastKnownData().apply { locationName = "Stope 1" })
        }

        val viewModel = MineMapViewModel(app, lastKnown)
        // The view model loads asynchronously; its list stays null until the database has
        // answered.
        await { viewModel.mapDataList.value != null }

        val list = viewModel.mapDataList.value!!
        assertEquals(listOf("Stope 1" to Coordinate(1f, 2f, 3f)), list.mapNotNull { it.cbLocation?.let { l -> l.locationName to it.coordinate } })
        // Equipment in name order, each with its latest START state, placed at its last known location.
        assertEquals(listOf("s2" to null, "s1" to Coordinate(1f, 2f, 3f)), list.mapNotNull { it.cbEquDefinition?.let { s -> s._id to it.coordinate } })
        assertEquals("DXF", viewModel.mapType.value)
        // The view model writes the blob's bytes into MAP_FOLDER under filesDir, keeping the
        // attachment's file name.
        assertEquals("0\nSECTION", File(File(app.filesDir, MAP_FOLDER), DataSourceImplMineMap.MAP_FILENAME_MINE_MAP).readText())
    }

    @Test
    fun markerPictureHoldsTheWholeLocationName() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val map = MapBaseFragment().also { activity.supportFragmentManager.beginTransaction().add(it, null).commitNow() }
        // The drawable passed is null, and a picture must still come back; a longer name giving a
        // wider picture shows the text is not cut to a fixed width.
        val width = { name: String -> map.writeOnDrawable(null, name)!!.width }
        assertTrue(width("Stope 1 north drive, level 4") > width("S"))
    }

    /** Runs the main looper, where the database answers, until the condition holds. */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            // The deadline is checked before each pass, so a condition that never holds fails with
            // "timed out" after about five seconds.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            // Idling only runs work already posted; the short sleep leaves background database
            // threads time to post their answers.
            Thread.sleep(5)
        }
    }
}
