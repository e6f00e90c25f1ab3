/*
 * Loads a task's consumable record and its operation's consumable configuration on an IO
 * coroutine, exposes them as LiveData for editing, and saves the edited quantities back. loadData
 * runs from init and sets initialConsumables before bakeData merges the saved quantities into the
 * active configuration items. onConsumableItemUpdated replaces one item in the posted list.
 * saveConsumables reads that list and the posted task to build the record it saves, and it returns
 * at once while initialConsumables is still null.
 */
package com.torrivo.shifter.features.task.taskDetails.consumables

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.torrivo.data.models.CBConsumableConfiguration
import com.torrivo.data.models.CBConsumableConfigurationItemDefinition
import com.torrivo.data.models.CbConsumable
import com.torrivo.data.models.CbConsumableDataDefinition
import com.torrivo.data.models.CbTask
import com.torrivo.data.models.getDefinition
import com.torrivo.data.models.getTaskId
import com.torrivo.data_engine.utilites.getCurrentDateInServerFormat
import com.torrivo.shifter.common.base.BaseViewModel
import kotlinx.coroutines.launch

class ConsumablesViewModel(context: Application, val taskId: String) : BaseViewModel(context) {

    private val _obsTask = MutableLiveData<CbTask>()
    val obsTask: LiveData<CbTask> = _obsTask

    private val _obsConsumablesDataList = MutableLiveData<List<ConsumablesData>>()
    val obsConsumablesDataList: LiveData<List<ConsumablesData>> = _obsConsumablesDataList

    private val _obsIsDataLoading = MutableLiveData<Boolean>()
    val obsIsDataLoading: LiveData<Boolean> = _obsIsDataLoading

    private var initialConsumables: CbConsumable? = null

    init {
        loadData()
    }

    private fun loadData() {
        ioScope.launch {
            // If the task or its operation is missing, the coroutine returns early, so neither the
            // task nor the loading flag is posted.
            val task = getTask(taskId.getTaskId()) ?: return@launch
            val operationId = task.operation ?: return@launch
            // When no consolidated record exists, a fresh PENDING consumable owned by the current
            // user is used instead, so later steps always have a base record.
            val consumable =  repoConsolidatedTask.getConsolidatedConsumables(taskId.getTaskId()) ?: getEmptyConsumable(task)
            initialConsumables = consumable
            val configuration = repoConfig.getConsumablesConfiguration(operationId)
            // A null configuration leaves the item list unposted, but loading is still marked
            // finished below.
            configuration?.let { bakeData(it) }
            _obsTask.postValue(task)
            _obsIsDataLoading.postValue(false)
        }
    }

    private fun bakeData(consumableConfiguration: CBConsumableConfiguration) {

        // Finds the saved quantity by consumableKey, so a stored "2.5" becomes 2.5f; a missing or
        // non-numeric quantity gives null.
        val getInitialValue: (CBConsumableConfigurationItemDefinition) -> Float? = { config ->
            val data = initialConsumables?.data?.firstOrNull { it.type == config.consumableKey }
            data?.quantity?.toFloatOrNull()
        }
        // Keeps only ACTIVE entries, ordered by their order field; a null configuration data list
        // posts null.
        val data = consumableConfiguration.data
            ?.filter { it.status == "ACTIVE" }
            ?.sortedBy { it.order }
            ?.map { config -> ConsumablesData(config, getInitialValue(config)) }
        _obsConsumablesDataList.postValue(data)
    }

    fun onConsumableItemUpdated(item: ConsumablesData, value: Float?) {
        val items = _obsConsumablesDataList.value
        if (items.isNullOrEmpty()) return
        // Items are matched by consumableKey rather than by identity, because the passed item may
        // be an older copy.
        val modifiedItem = items.firstOrNull { it.consumableConfiguration.consumableKey == item.consumableConfiguration.consumableKey } ?: return
        val index = items.indexOf(modifiedItem)
        val list = items.toMutableList()
        list.removeAt(index)
        // Zero, negative or null input is stored as null, so 0f clears the field while 3f is kept.
        list.add(index, modifiedItem.copy(value = if((value ?: 0f) > 0) value else null))
        _obsConsumablesDataList.postValue(list)
    }

    fun saveConsumables() {
        val consumable = initialConsumables ?: return

        // Only items with a positive value are saved
        val toItems: (List<ConsumablesData>) -> List<CbConsumableDataDefinition> = {
            it.mapNotNull { data ->
                if ((data.value ?: 0f) > 0f)
                    CbConsumableDataDefinition(data.value?.toString(), data.consumableConfiguration.consumableKey)
                else null
            }
        }

        ioScope.launch {
            // A record owned by another user is not reused; a new one for the current user is
            // built from the posted task, and nothing is saved if no task has been posted.
            val consu = if (consumable.owner?.id == repoPreferences.getCurrentUserId()) consumable else getEmptyConsumable(_obsTask.value ?: return@launch)
            val data = toItems(_obsConsumablesDataList.value ?: return@launch)
            // The new items replace any earlier ones entirely, and the record is marked DONE with
            // its end and update times set to now.
            consu.data = data.toMutableList()
            consu.status = "DONE"
            consu.updatedAt = getCurrentDateInServerFormat()
            consu.end = getCurrentDateInServerFormat()
            repoProduction.saveConsumablesForTask(consu)
        }
    }

    suspend fun getEmptyConsumable(task: CbTask) = CbConsumable(
        equipment = task.equipment,
        owner = getCurrentUser(),
        task = task.getDefinition(),
        shift = task.shift,
        shiftDate = task.shiftDate,
        start = getCurrentDateInServerFormat(),
        status = "PENDING"
    ).apply {
        createdAt = getCurrentDateInServerFormat()
        updatedAt = getCurrentDateInServerFormat()
    }
}
