/*
 * Defines a Gson-mapped record of one task's progress: quantities, planned and actual dates,
 * notes, drilling footage, completion flag, and links to an operator, equipment, a task and
 * supporting operators. The companion holds one string constant per JSON key. It also holds a
 * clone extension that fills a fresh instance field by field and delegates the nested objects to
 * the clone helpers imported from their own companions.
 */
package com.torrivo.data.models

import com.google.gson.annotations.SerializedName
import com.torrivo.data.models.CbEquipmentDefinition.Companion.clone
import com.torrivo.data.models.CbTaskDefinition.Companion.clone
import com.torrivo.data.models.CbUserDefinition.Companion.clone

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-arg constructor. Gson can
 * use it, and a key missing from the JSON then keeps its default. The generated data-class copy()
 * would share the nested objects by reference, whereas clone passes them through their helpers.
 */
data class CbTaskProgressDataDefinition(
	@SerializedName("quantity")
	var quantity: String? = "",
	@SerializedName("type")
	var type: String? = "",
	@SerializedName("size")
	var size: String? = "",
	@SerializedName("stateCategory")
	var stateCategory: String? = null,
	@SerializedName("operator")
	var operator: CbUserDefinition? = null,
	@SerializedName("supportingEquipment")
	var supportingEquipment: CbEquipmentDefinition? = null,
	@SerializedName("supportingTask")
	var supportingTask: CbTaskDefinition? = null,
	@SerializedName("supportingOperators")
	var supportingOperators: List<CbUserDefinition>? = null,
	@SerializedName("plannedStartDate")
	var plannedStartDate: String? = null,
	@SerializedName("plannedEndDate")
	var plannedEndDate: String? = null,
	@SerializedName("actualStartDate")
	var actualStartDate: String? = null,
	@SerializedName("actualEndDate")
	var actualEndDate: String? = null,
	@SerializedName("supportingOperation")
	var supportingOperation: String? = null,
	@SerializedName("supervisorNotes")
	var supervisorNotes: String? = null,
	@SerializedName("locationCurrentStatus")
	var locationCurrentStatus: String? = null,
	@SerializedName("notes")
	var notes: String? = null,
	@SerializedName("holeType")
	var holeType: String? = null,
	@SerializedName("plannedQuantity")
	var plannedQuantity: Float? = null,
	@SerializedName("plannedDrillFeetToAdvance")
	var plannedDrillFeetToAdvance: Float? = null,
	@SerializedName("actualDrillFeetToAdvance")
	var actualDrillFeetToAdvance: Float? = null,
	@SerializedName("isActivityComplete")
	var isActivityComplete: Boolean? = null
	) {

	// Each constant equals the SerializedName of the matching property, so code can name a JSON
	// key without retyping the literal.
	companion object {
		const val OPERATOR = "operator"
		const val QUANTITY = "quantity"
		const val SIZE = "size"
		const val STATE_CATEGORY = "stateCategory"
		const val TYPE = "type"
		const val SUPPORTING_EQUIPMENT = "supportingEquipment"
		const val SUPPORTING_TASK = "supportingTask"
		const val SUPPORTING_OPERATORS = "supportingOperators"
		const val PLANNED_START_DATE = "plannedStartDate"
		const val PLANNED_END_DATE = "plannedEndDate"
		const val ACTUAL_START_DATE = "actualStartDate"
		const val ACTUAL_END_DATE = "actualEndDate"
		const val SUPPORTING_OPERATION = "supportingOperation"
		const val SUPERVISOR_NOTES = "supervisorNotes"
		const val LOCATION_CURRENT_STATUS = "locationCurrentStatus"
		const val NOTES = "notes"
		const val HOLE_TYPE = "holeType"
		const val PLANNED_QUANTITY = "plannedQuantity"
		const val PLANNED_DRILL_FEET_TO_ADVANCE = "plannedDrillFeetToAdvance"
		const val ACTUAL_DRILL_FEET_TO_ADVANCE = "actualDrillFeetToAdvance"
		const val IS_ACTIVITY_COMPLETE = "isActivityComplete"


		/**
		 * Copies every scalar field; the three nested objects and the supporting operators are copied
		 * through their own clone helpers. It is declared inside the companion, so callers need the companion in scope to
		 * call it as an extension.
		 */
		fun CbTaskProgressDataDefinition.clone(): CbTaskProgressDataDefinition {
			val original = this
			// The no-arg construction leaves quantity, type and size as empty strings. The
			// assignments below overwrite them with the original's values, even when those are
			// null.
			val clone = CbTaskProgressDataDefinition()
			clone.quantity = original.quantity;
			clone.type = original.type
			clone.size = original.size;
			clone.stateCategory = original.stateCategory
			clone.plannedStartDate = original.plannedStartDate;
			clone.plannedEndDate = original.plannedEndDate
			clone.actualStartDate = original.actualStartDate;
			clone.actualEndDate = original.actualEndDate
			clone.supportingOperation = original.supportingOperation;
			clone.supervisorNotes = original.supervisorNotes
			clone.locationCurrentStatus = original.locationCurrentStatus;
			clone.notes = original.notes
			clone.holeType = original.holeType
			clone.plannedQuantity = original.plannedQuantity;
			clone.plannedDrillFeetToAdvance = original.plannedDrillFeetToAdvance;
			clone.actualDrillFeetToAdvance = original.actualDrillFeetToAdvance;
			clone.isActivityComplete = original.isActivityComplete;

			// The properties are mutable vars, so Kotlin cannot smart-cast them after the null
			// check, which is why !! appears. When the original field is null, the clone simply
			// keeps the constructor's null default.
			if(original.operator!=null) {
				clone.operator = original.operator!!.clone()
			}

			if(original.supportingEquipment!=null) {
				clone.supportingEquipment = original.supportingEquipment!!.clone()
			}

			if(original.supportingTask!=null) {
				clone.supportingTask = original.supportingTask!!.clone()
			}
			// supportingOperators is copied element by element through CbUserDefinition.clone
			clone.supportingOperators = original.supportingOperators?.map { it.clone() }
			// The result shares no list object with the original. Its nested objects are whatever
			// the three imported clone helpers return.
			return clone;
		}
	}
}
