package com.torrivo.data.internal

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrivo.data.dataSources.definitions.DataSourceSharedPreference
import com.torrivo.data.dataSources.repos.RepoPreferences
import com.torrivo.data.models.CbConsumable
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.CbTaskProgress
import com.torrivo.data.models.TaskPriorityDef
import com.torrivo.data_engine.utilites.toDate

/**
 * Used to merge task data that was downloaded more than once, for example via different users
 * such as Operator, Supervisor etc.
 *
 * Conflicting copies of a task, its progress or its consumables are resolved by the priority of
 * the owner's role and by the time of the latest update.
 */
class TaskDataMerger {

    private val repoSharedPreferences: DataSourceSharedPreference by lazy {
        RepoPreferences()
    }

    private val mPriorityOrder: Map<String?, Int> by lazy {
        // Built once per merger instance, so configuration changes after first use are not seen by
        // that instance.
        getPriorityOrder()
    }

    fun mergeData(taskList: List<CbTask>, opTaskList: List<CbTask>): List<CbTask>? {
        if (taskList.isEmpty()) {
            return emptyList()
        } else if (taskList.size == 1) {
            val cbTask = mergeData(
                taskList.first(), opTaskList
            )
            return if (cbTask == null) null else listOf(cbTask)
        }
        val list = mutableListOf<CbTask>()
        // Each master is merged only with the Op tasks whose parentId equals its _id; masters that
        // merge to null are left out.
        taskList.forEach { task ->
            val optionalTasks = mutableListOf<CbTask>()
            opTaskList.forEach { opTask ->
                if (opTask.parentId == task._id) {
                    optionalTasks.add(opTask)
                }
            }
            mergeData(task, optionalTasks)?.let { list.add(it) }
        }
        return list
    }

    /**
     * Logic used to merge a master task with its Op tasks:
     * 1. If no Op task is found, the master task is returned as-is.
     * 2. If exactly 1 Op task is found, the later of the two is taken.
     * 3. If more than 1 Op task is found, the master task is returned when it was updated after
     * the latest Op task. Otherwise the Op tasks are grouped by priority and the latest one of the
     * highest priority group is compared with the master task.
     *
     * An Op task that is taken and has the status 'INVALID' results in null.
     */
    fun mergeData(
        task: CbTask,
        listOfOpTasks: List<CbTask>
    ): CbTask? {
        if (listOfOpTasks.isEmpty()) {
            return task
        } else if (listOfOpTasks.size == 1) {
            return getLatest(
                task, listOfOpTasks.first()
            )
        }
        val dateTimeMainTask = task.updatedAt?.toDate()
        if (dateTimeMainTask != null) {
            val dateTimeOfLastUpdatedOperator = listOfOpTasks.maxByOrNull {
                // Every Op task must have updatedAt here, or this throws.
                it.updatedAt!!
            }?.updatedAt?.toDate()
            // Only a strictly later master wins; on an equal timestamp the priority path below
            // runs and the Op task can replace the master.
            if (dateTimeMainTask.after(dateTimeOfLastUpdatedOperator!!)) {
                return task
            }
        }
        val priorityGroup: MutableMap<Int, MutableList<CbTask>> = mutableMapOf()
        for (optionalTask in listOfOpTasks) {
            // Roles missing from the priority map rank below every configured rank, e.g. -1
            // against Operator at 200.
            val rank = mPriorityOrder[optionalTask.owner?.role] ?: UNKNOWN_ROLE_RANK
            if (priorityGroup[rank] == null) {
                priorityGroup[rank] = mutableListOf()
            }
            priorityGroup[rank]!!.add(optionalTask)
        }
        val tasksWithHighestPriority =
            priorityGroup.toList().maxByOrNull { it.first }?.second?.maxByOrNull {
                it.updatedAt!!
            }
        return if (tasksWithHighestPriority != null) {
            getLatest(task, tasksWithHighestPriority)
        } else task
    }

    private fun getLatest(task: CbTask, opTask: CbTask): CbTask? {
        // Checking dates.
        val dateTimeMasterTask = task.updatedAt?.toDate()
        if (dateTimeMasterTask != null) {
            val dateTimeOptionalTask = opTask.updatedAt?.toDate()
            // Only a strictly later master task wins; equal timestamps fall through and the Op
            // task is taken.
            if (dateTimeMasterTask.after(dateTimeOptionalTask!!)) {
                return task
            }
        }
        // Checking status.
        return if ("INVALID" == opTask.status) {
            null
        } else {
            // The taken Op task is mutated to carry the master's _id, so callers keep the master's
            // identity.
            opTask._id = task._id
            opTask
        }
    }

    fun getPriorityData(data: List<CbTaskProgress>): List<CbTaskProgress>? {
        if (data.isEmpty() || data.size == 1) {
            return data
        }

        /*
         * Progress entries grouped by the priority rank of their owner's role.
         */
        val priorityGroup: MutableMap<Int, MutableList<CbTaskProgress>> = mutableMapOf()
        for (progress in data) {
            val rank = mPriorityOrder[progress.owner?.role] ?: UNKNOWN_ROLE_RANK /* Assign minimum priority */
            if (priorityGroup[rank] == null) {
                priorityGroup[rank] = mutableListOf()
            }
            priorityGroup[rank]!!.add(progress)
        }

        // Checking in map having highest priority and we can try to get the latest.
        val taskProgressWithHighPriorityAndLatest =
            priorityGroup.toList().maxByOrNull { it.first }?.second?.maxByOrNull {
                it.updatedAt!!
            }

        val masterUserId = taskProgressWithHighPriorityAndLatest?.owner?.id

        val highPriorityTaskGroup: MutableList<CbTaskProgress> = mutableListOf()

        for (progress in data) {
            // All entries of the winning owner are returned, not just the single latest one;
            // entries with a null owner id match when the winner's owner id is null too.
            if (progress.owner?.id == masterUserId) {
                highPriorityTaskGroup.add(progress)
            }
        }
        return highPriorityTaskGroup
    }

    fun getPriorityData(data: List<CbConsumable>): CbConsumable? {
        if (data.size == 1) {
            return data.first()
        }
        /*
         * Consumables grouped by the priority rank of their owner's role.
         */
        val priorityGroup: MutableMap<Int, MutableList<CbConsumable>> = mutableMapOf()
        for (c in data) {
            val rank = mPriorityOrder[c.owner?.role]
                ?: UNKNOWN_ROLE_RANK /* Assign minimum priority */
            if (priorityGroup[rank] == null) {
                priorityGroup[rank] = mutableListOf()
            }
            priorityGroup[rank]!!.add(c)
        }

        // Checking in map having highest priority and we can try to get the latest.
        val highestRank =
            priorityGroup.toList().maxByOrNull { it.first }?.second?.maxByOrNull { it.updatedAt!! }

        val userId = highestRank?.owner?.id
        // Throws NoSuchElementException on an empty list; otherwise returns the latest entry of
        // the highest priority group.
        return highestRank ?: data.first { it.owner?.id == userId }
    }

    /**
     * Builds the priority order from the company configuration, falling back to the hard coded one.
     * @return Map of key-> role and value-> Priority.
     */
    private fun getPriorityOrder(): Map<String?, Int> {
        val companyConfiguration = repoSharedPreferences.getCompanyConfiguration()
        val taskHubConfig = companyConfiguration?.taskPriority
        // Configured priorities are used only when the list is non-empty; an empty list counts as
        // absent.
        return (taskHubConfig.takeIf { !it.isNullOrEmpty() }
            ?: getHardCodedTaskPriority()).flatMap { c ->
            c.roles.orEmpty().associate { it to (c.priority ?: UNKNOWN_ROLE_RANK) }.toList()
        }.toMap()
    }

    private fun getHardCodedTaskPriority(): List<TaskPriorityDef> {
        return Gson().fromJson<List<TaskPriorityDef>?>(
            HARD_CODED_TASK_PRIORITY, object : TypeToken<List<TaskPriorityDef?>?>() {}.type
        )?.takeIf { it.isNotEmpty() }
            ?: throw AssertionError("No hard coded configuration for Task Priority found.")
    }

    companion object {

        private const val HARD_CODED_TASK_PRIORITY =
            "[{\"dataSet\":\"operatorData\",\"priority\":200,\"roles\":[\"Operator\"]},{\"dataSet\":\"externalData\",\"priority\":100,\"roles\":[\"External\"]},{\"dataSet\":\"supervisorData\",\"priority\":300,\"roles\":[\"Admin\",\"Supervisor\"]}]"

        /**
         * Used both for roles missing from the map and for configured entries without a priority.
         */
        private const val UNKNOWN_ROLE_RANK = -1
    }
}
