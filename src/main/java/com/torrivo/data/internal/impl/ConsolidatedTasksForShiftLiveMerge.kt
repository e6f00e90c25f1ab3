/*
 * Combines two separately arriving lists, regular tasks and op tasks, into one merged result for a
 * shift. Each caller passes one list and null for the other, and the shared Ref holders keep the
 * latest of each across calls.
 */
package com.torrivo.data.internal.impl

import com.torrivo.data.models.CbTask
import kotlin.jvm.internal.Ref

class ConsolidatedTasksForShiftLiveMerge(
    private val task: DataSourceImplConsolidatedTask, private val mListOfTasks: Ref.ObjectRef<List<CbTask>?>,
    private val mListOfOpTask: Ref.ObjectRef<List<CbTask>?>, private val res: (Any?) -> Unit
) :
    (List<CbTask>?, List<CbTask>?) -> Unit {

    override fun invoke(tasks: List<CbTask>?, opTasks: List<CbTask>?) {
        // Null means no update and keeps the stored list; an empty list replaces it. Example:
        // (tasks=[a,b], null) only stores; a later (null, []) publishes mergeData([a,b], []).
        tasks?.let {
            mListOfTasks.element = it
        }

        opTasks?.let {
            mListOfOpTask.element = it
        }

        // Results are only published once both task lists have been received
        mListOfTasks.element?.let { allTasks ->
            mListOfOpTask.element?.let { allOpTasks ->
                res(task.mTaskMerger.mergeData(allTasks, allOpTasks))
            }
        }

    }
}
