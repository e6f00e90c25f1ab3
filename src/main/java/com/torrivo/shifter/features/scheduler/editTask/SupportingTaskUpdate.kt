package com.torrivo.shifter.features.scheduler.editTask

import android.util.Log
import com.torrivo.data.models.CbEquipmentDefinition
import com.torrivo.data.models.CbOpTask
import com.torrivo.data.models.CbTask

class SupportingTaskUpdate(private val model: EditTaskViewModel, private val opTask: CbOpTask) {

    /**
     * Splits supporting equipment into added, removed and kept by id, comparing the initial
     * selection with the current one.
     */
    suspend operator fun invoke(task: CbTask) {
        Log.d(model.TAG, "Checking and updating if any supporting-tasks exists.")
        val removedHandler = removedEquipmentHandler(model)
        val addedHandler = addedEquipmentHandler(model, task)
        val propagation = SupportingTaskPropagation(model, task)
        // Nothing was ever selected and nothing is selected now, so no supporting task can need
        // changes.
        if (model.mListOfInitialSupportingEquipments.isEmpty() && model.mSupportingEquipments.isNullOrEmpty()) {
            return
        }
        //if they exists..
        val added = arrayListOf<CbEquipmentDefinition>()
        val removed = arrayListOf<CbEquipmentDefinition>()
        val keptSame = arrayListOf<CbEquipmentDefinition>()

        model.mSupportingEquipments.forEach {
            if (model.mListOfInitialSupportingEquipments.find { e -> e.id == it.id } == null) {
                added.add(it)
            }
        }
        model.mListOfInitialSupportingEquipments.forEach {
            if (model.mSupportingEquipments.find { e -> e.id == it.id } == null) {
                removed.add(it)
            }
        }
        // Kept items come from the initial list, so the instances passed on are the original ones.
        model.mListOfInitialSupportingEquipments.forEach {
            if (model.mSupportingEquipments.find { e -> e.id == it.id } != null) {
                keptSame.add(it)
            }
        }

        // Removals run before additions, and propagation runs last, on the kept equipment only.
        removedHandler(removed)
        addedHandler(added)
        propagation(keptSame)

    }

}
