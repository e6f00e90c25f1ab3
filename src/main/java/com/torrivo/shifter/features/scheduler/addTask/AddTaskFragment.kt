/*
 * Screen for creating a task, which gives the scheduler fragment base its view model and its setup
 * blocks for the binding and the view model. Tapping the done icon asks the view model to create
 * the task. When the view model then reports the task as saved, the screen shows a success panel,
 * hides the done icon, waits 1.5 seconds and pops itself off the navigation stack.
 */
package com.torrivo.shifter.features.scheduler.addTask

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.common.ui.hide
import com.torrivo.shifter.common.ui.show
import com.torrivo.shifter.databinding.FragmentAddTaskBinding
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AddTaskFragment :
    SchedulerFragment<AddTaskViewModel>(TITLE) {

    companion object {
        private const val SUCCESS_MESSAGE_TIME = 1500L
        private const val TITLE = "Create new task"
    }

    override fun getViewModel(): AddTaskViewModel {
        // The factory lambda runs only when no AddTaskViewModel is already stored for this
        // fragment, so an existing instance is reused.
        return ViewModelProvider(this@AddTaskFragment, ViewModelFactory {
            AddTaskViewModel(
                requireActivity().application
            )
        }).get(AddTaskViewModel::class.java)
    }

    override fun setupChildViews(): FragmentAddTaskBinding.() -> Unit {
        return {
            ivDone.setOnClickListener { mViewModel.createTask() }
        }
    }

    override fun setupChildObservers(): AddTaskViewModel.() -> Unit {
        return {
            // Observing with viewLifecycleOwner stops delivery once the fragment's view is
            // destroyed.
            obsIsTaskSaved.observe(viewLifecycleOwner, object : Observer<Boolean> {
                override fun onChanged(shouldBack: Boolean?) {
                    // A false or null value leaves the screen unchanged.
                    if (shouldBack == true) {
                        // Show the success message briefly, then leave the screen
                        uiScope.launch {
                            mBinding.clTaskCreationSuccessful.show()
                            // Hiding the done icon during the delay stops it from being tapped
                            // again.
                            mBinding.ivDone.hide()
                            delay(SUCCESS_MESSAGE_TIME)
                            findNavController().popBackStack()
                        }
                    }
                }
            })
        }
    }
}
