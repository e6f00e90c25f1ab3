/*
 * Takes a task's reference photo through the task screens that TaskScreens hosts over a
 * ShiftOnServer. The details screen opens FilePickerDialogFragment, a written JPEG and a camera
 * result lead to SaveImageFragment, and its upload stores a data image linked to the task.
 * Reopening that image from the details allows it to be deleted. The test also checks that
 * recreating the host activity drops an open picker. Each step waits with runMainLooperUntil
 * because showing, saving, listing and deleting finish asynchronously.
 */
package com.torrivo.shifter.features.task

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.torrivo.data.AppStartRunner
import com.torrivo.data.dataSources.repos.RepoDataImage
import com.torrivo.shifter.R
import com.torrivo.shifter.common.ui.TwoButtonAlertDialogFragment
import com.torrivo.shifter.features.ShiftOnServer
import com.torrivo.shifter.features.home.HomeFragmentDirections
import com.torrivo.shifter.features.task.TaskScreens.Companion.task
import com.torrivo.shifter.features.task.taskDetails.TaskDetailsFragment
import com.torrivo.shifter.features.task.taskDetails.filePicking.FilePickerDialogFragment
import com.torrivo.shifter.features.task.taskDetails.filePicking.image.SaveImageFragment
import com.torrivo.shifter.features.task.taskDetails.updateTask.UpdateTaskBakerV2
import com.tortalix.ghrffwrapper.common.getFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

/**
 * A reference photo of a task: taken with the camera from the task's details, saved from the image
 * screen and listed with the task, then opened and deleted.
 */
@RunWith(AppStartRunner::class)
class FilePickingTest {

    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var shift: ShiftOnServer
    private lateinit var screens: TaskScreens

    @Before
    fun company() {
        // Each test gets its own shift on a fresh folder and screens over it; @After stops the
        // shift.
        shift = ShiftOnServer(folder.root)
        screens = TaskScreens(shift)
    }

    @After
    fun stop() = shift.stop()

    @Test
    fun aReferencePhotoIsSavedWithTheTaskAndDeleted() {
        val day = "2024-05-09"
        // An accepted task with equipment T1 on the given day, shown from the home screen of that
        // day.
        shift.document("file-task1", task(day, """"status":"ACCEPTED","equipment":{"_id":"T1"}"""))
        screens.home(day)
        var details = screens.open<TaskDetailsFragment>(HomeFragmentDirections.actionToTaskDetailsFragment("file-task1"))
        // The details' UpdateTaskBakerV2 goes through screens.loaded before any button is used,
        // and again after recreation.
        screens.loaded(ViewModelProvider(details)[UpdateTaskBakerV2::class.java])

        // The production photo picker offers the gallery and the camera only.
        details.mBinding.plActuals.ivCaptureImages.performClick()
        shift.runMainLooperUntil { details.childFragmentManager.fragments.any { it is FilePickerDialogFragment } }
        val picker = details.childFragmentManager.fragments.first { it is FilePickerDialogFragment }.requireView()
        // The actuals' capture picker hides the document option; cancelling dismisses it before
        // the reference picker is tried.
        assertEquals(View.GONE, picker.findViewById<View>(R.id.btnDocument).visibility)
        picker.findViewById<View>(R.id.btnCancel).performClick()
        shift.runMainLooperUntil { details.childFragmentManager.fragments.none { it is FilePickerDialogFragment } }
        details.mBinding.plPlanned.ivCaptureReferenceImage.performClick()
        shift.runMainLooperUntil { details.childFragmentManager.fragments.any { it is FilePickerDialogFragment } }
        // Turned with the picker open, the screen comes back without it.
        screens.home.recreate()
        details = screens.shown()
        shift.runMainLooperUntil { details.view != null }
        assertEquals(emptyList<Fragment>(), details.childFragmentManager.fragments.filterIsInstance<FilePickerDialogFragment>())
        screens.loaded(ViewModelProvider(details)[UpdateTaskBakerV2::class.java])
        details.mBinding.plPlanned.ivCaptureReferenceImage.performClick()
        shift.runMainLooperUntil { details.childFragmentManager.fragments.any { it is FilePickerDialogFragment } }
        // The camera writes its photo where the picker asked, and reports success.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", getFile())
        (details.childFragmentManager.fragments.first { it is FilePickerDialogFragment } as FilePickerDialogFragment)
            .onActivityResult(FilePickerDialogFragment.REQUEST_CODE_CAMERA, Activity.RESULT_OK, null)
        // A successful camera result leads to the image screen, whose upload button appears once
        // the image is ready.
        val save = screens.shown<SaveImageFragment>()
        shift.runMainLooperUntil { save.requireView().findViewById<View>(R.id.ivUpload).visibility == View.VISIBLE }
        save.requireView().findViewById<View>(R.id.ivUpload).performClick()

        // The task's referenceImages list gains one entry, and its docId keys the stored data
        // image.
        shift.runMainLooperUntil { screens.task("file-task1").referenceImages?.size == 1 }
        val imageId = screens.task("file-task1").referenceImages!!.single().docId!!
        val image = shift.await { RepoDataImage().getDataImage(imageId) }!!
        // The image is linked to the task as a TASK_REFERENCE JPEG and stamped with the shift
        // "Day" and the task's day.
        assertEquals(listOf("file-task1", "TASK_REFERENCE", "image/jpeg", "Day", day),
            listOf(image.parentId, image.category, image.mimeType, image.shift, image.shiftDate))
        // The picture itself is stored as an attachment of that document.
        assertNotNull(shift.await { RepoDataImage().getDataImageAttachment(imageId) })

        val shownDetails = screens.shown<TaskDetailsFragment>()
        shift.runMainLooperUntil { shownDetails.mViewModel.obsReferenceImages.value?.size == 1 }
        // Opening the listed image shows the image screen again, this time with a delete button.
        shownDetails.openFile(shownDetails.mViewModel.obsReferenceImages.value!!.single())
        val opened = screens.shown<SaveImageFragment>()
        shift.runMainLooperUntil { opened.requireView().findViewById<View>(R.id.ivDelete).visibility == View.VISIBLE }
        opened.requireView().findViewById<View>(R.id.ivDelete).performClick()
        shift.runMainLooperUntil { opened.childFragmentManager.fragments.any { it is TwoButtonAlertDialogFragment } }
        opened.childFragmentManager.fragments.first { it is TwoButtonAlertDialogFragment }
            .requireView().findViewById<View>(R.id.btnPrimary).performClick()

        shift.runMainLooperUntil { screens.task("file-task1").referenceImages?.isEmpty() == true }
        // After the list empties, the data image document is gone as well.
        assertEquals(null, shift.await { RepoDataImage().getDataImage(imageId) })
    }
}
