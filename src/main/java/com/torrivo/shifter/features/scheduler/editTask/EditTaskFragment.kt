/*
 * Screen for editing one task. A view model built from the taskId navigation argument saves the
 * task when the done icon is tapped. The fragment leaves by popping the back stack once the view
 * model reports the task as updated or invalidated.
 */
package com.torrivo.shifter.features.scheduler.editTask

import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.torrivo.shifter.common.base.ViewModelFactory
import com.torrivo.shifter.databinding.FragmentAddTaskBinding
import com.torrivo.shifter.features.scheduler.base.frag.SchedulerFragment

class EditTaskFragment :
    SchedulerFragment<EditTaskViewModel>(
        title = "Edit Task",
    ) {

    private val navArgs: EditTaskFragmentArgs by navArgs()

    override fun getViewModel(): EditTaskViewModel {
        // The factory lambda runs only when the provider holds no EditTaskViewModel for this
        // fragment yet, so taskId is read when the view model is first created.
        return ViewModelProvider(
            this,
            ViewModelFactory {
                EditTaskViewModel(
                    taskId = navArgs.taskId,
                    context = requireActivity().application,
                )
            },
        ).get(EditTaskViewModel::class.java)
    }

    override fun setupChildViews() = { binding: FragmentAddTaskBinding ->

        binding.ivDone.setOnClickListener {
            mViewModel.createTask()
        }
    }

    override fun setupChildObservers() = { viewModel: EditTaskViewModel ->
        viewModel.obsIsTaskUpdated.observe(
            viewLifecycleOwner,
            {
                // Only a true value pops; null or false leave the editor open.
                if (it == true) {
                    findNavController().popBackStack()
                }
            },
        )

        viewModel.obsIsTaskInvalidated.observe(
            viewLifecycleOwner,
            {
                if (it == true) {
                    findNavController().popBackStack()
                    // On invalidation the fragment pops twice, removing this screen and the one
                    // beneath it.
                    findNavController().popBackStack()
                }
            },
        )
    }
}
