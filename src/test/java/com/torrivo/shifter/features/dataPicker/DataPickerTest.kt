/*
 * Tests the shared data picker from two of its callers, against a ShiftOnServer company that adds
 * a Down equipment state and two more operators. Each test writes a started task for its own day,
 * shows home through TaskScreens, opens the caller by a home direction and opens the picker from
 * it. rows waits for the adapter's list to fill, and tap waits for the row's view holder to be
 * laid out, so either can directly follow a change to the list.
 */
package com.torrivo.shifter.features.dataPicker

import androidx.recyclerview.widget.RecyclerView
import com.torrivo.data.AppStartRunner
import com.torrivo.data.dataSources.repos.RepoProduction
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.delay.DelayCodeFragment
import com.torrivo.shifter.features.home.HomeFragmentDirections
import com.torrivo.shifter.features.task.TaskScreens
import com.torrivo.shifter.features.task.TaskScreens.Companion.started
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith

/**
 * The picker as the screens use it: one delay category picked for the delay screen, and several
 * supporting operators for a task, saved with it.
 */
@RunWith(AppStartRunner::class)
class DataPickerTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var shift: ShiftOnServer
    private lateinit var screens: TaskScreens

    @Before
    fun company() {
        shift = ShiftOnServer(folder.root)
        screens = TaskScreens(shift)
        // This is the only state, so the category picker offers the single row Down.
        shift.document("down", """"type":"_gh_equipment_state_configuration","state":"Down","stateCategory":"AVAILABILITY",
            "reasonCodes":{"DEFAULT":[{"categoryId":"mech","categoryCode":"M","categoryName":"Mechanical"}]}""")
        shift.document("user:op2", """"type":"_gh_user","role":"Operator","username":"ivy","firstName":"Ivy","lastName":"Iron"""")
        shift.document("user:op3", """"type":"_gh_user","role":"Operator","username":"ann","firstName":"Ann","lastName":"Ash"""")
    }

    @After
    fun stop() = shift.stop()

    @Test
    fun theDelayScreenGetsTheCategoryPicked() {
        val day = "2024-05-07"
        shift.document("pick-task1", started(day, 1))
        screens.home(day)
        val delay = screens.open<DelayCodeFragment>(HomeFragmentDirections.toDelayCodeFragment("pick-task1"))
        // getCategoryData throws until the view model's data has loaded, so a call that succeeds
        // marks it ready.
        shift.runMainLooperUntil { runCatching { delay.mViewModel.getCategoryData() }.isSuccess }

        // Backing out with the toolbar's arrow leaves the category as it was.
        delay.mBinding.ivCategory.performClick()
        screens.shown<DataPickerFragment>().mBinding.ivBack.performClick()
        // No state has been picked yet, so backing out must leave it null.
        assertEquals(null, screens.shown<DelayCodeFragment>().mViewModel.obsEquipmentState.value?.state)
        delay.mBinding.ivCategory.performClick()
        val picker = screens.shown<DataPickerFragment>()
        assertEquals(listOf("Down"), rows(picker).map { it.title })
        tap(picker, 0)

        // The pick reaches the delay view model through the main looper, so it is awaited.
        shift.runMainLooperUntil { screens.shown<DelayCodeFragment>().mViewModel.obsEquipmentState.value?.state != null }
        assertEquals("Down", delay.mViewModel.obsEquipmentState.value?.state?.state)
    }

    @Test
    fun supportingOperatorsArePickedAndSavedWithTheTask() {
        val day = "2024-05-08"
        shift.document("pick-task2", started(day, 1))
        screens.home(day)
        val details = screens.open<TaskDetailsFragment>(HomeFragmentDirections.actionToTaskDetailsFragment("pick-task2"))
        shift.runMainLooperUntil { details.mViewModel.obsTask.value != null }

        details.mBinding.plPlanned.ivAddAdditionalMiner.performClick()
        val picker = screens.shown<DataPickerFragment>()
        // Operators other than the task's own, by name.
        assertEquals(listOf("Ann Ash", "Ivy Iron"), rows(picker).map { it.title })
        // A search narrows the list by the operators' names alone.
        picker.mBinding.etSearch.setText("i")
        // Filtering runs asynchronously. Ivy Iron holds an i and Ann Ash doesn't, and clearing the
        // search brings both back.
        shift.runMainLooperUntil { rows(picker).map { it.title } == listOf("Ivy Iron") }
        picker.mBinding.etSearch.setText("")
        shift.runMainLooperUntil { rows(picker).size == 2 }
        // Rows are tapped in list order, Ann Ash (user:op3) first, so op3 is saved before op2.
        tap(picker, 0)
        // The list is redrawn after each pick, as a person's next tap would find it.
        shift.runMainLooperUntil { rows(picker)[0].isChecked }
        tap(picker, 1)
        shift.runMainLooperUntil { rows(picker).all { it.isChecked } }
        picker.mBinding.ivDone.performClick()

        // Saving is asynchronous, so the task is read again until both operators are on it.
        shift.runMainLooperUntil { screens.task("pick-task2").supportingOperators?.size == 2 }
        assertEquals(listOf("user:op3", "user:op2"), screens.task("pick-task2").supportingOperators?.map { it.id })
        // The supervisor's single progress for the task carries the same operators in the same
        // order.
        val progress = shift.await { RepoProduction().getAllTaskProgressesFor("pick-task2", "user:sup1") }!!.single()
        assertEquals(listOf("user:op3", "user:op2"), progress.data?.supportingOperators?.map { it.id })
    }

    private fun rows(picker: DataPickerFragment): List<ItemData> {
        // The adapter fills its list asynchronously, so an empty list means it is not yet shown.
        shift.runMainLooperUntil { picker.mDataPickerAdapter.currentList.isNotEmpty() }
        return picker.mDataPickerAdapter.currentList
    }

    private fun tap(picker: DataPickerFragment, row: Int) {
        val list: RecyclerView = picker.mBinding.rvDataList
        // A view holder exists only once the row has been laid out on the main looper.
        shift.runMainLooperUntil { list.findViewHolderForAdapterPosition(row) != null }
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
    }
}
