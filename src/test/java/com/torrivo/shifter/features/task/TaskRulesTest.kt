/*
 * Tests the rules behind the task list and the delay section without Android:
 * TaskListDataBaker.bakeData over tasks built with Gson, and getTaskDelayData over equipment
 * states. company sets DateUtils to UTC and CapabilityProvider to allow starting hauling tasks
 * once, before any test, and every test relies on that shared state. task builds a hauling task on
 * day D, planned from 08:00 to 10:00, with T1 and op1. A body passed in can override these keys,
 * as with operation and operator.
 */
package com.torrivo.shifter.features.task

import com.google.gson.Gson
import com.torrivo.data.models.CbCompanyCapabilityConfiguration
import com.torrivo.data.models.CbCompanyConfiguration
import com.torrivo.data.models.CbEquipmentState
import com.torrivo.data.models.CbOperations
import com.torrivo.data.models.CbTask
import com.torrivo.shifter.common.utils.DateUtils
import com.torrivo.shifter.features.task.taskDetails.TaskDelayData.Companion.getTaskDelayData
import com.torrivo.shifter.features.task.taskList.taskListContainer.TaskListDataBaker
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test

/**
 * The rules the task list and the delay section rest on: how far a row shows a task to be, when it
 * counts as delayed and may be started, and how delays add up.
 */
class TaskRulesTest {

    /**
     * A task whose operation is neither Hauling nor Scaling, such as Drilling, gets no row.
     */
    private val baker = TaskListDataBaker(listOf(
        CbOperations(name = "Hauling", productionCaptureType = "SINGLE-UNIT"),
        CbOperations(name = "Scaling", productionCaptureType = "DURATION")))

    @Test
    fun rowProgressIsCountCappedAtPlanOrTimeSpentAndNoneBeforeTheStart() {
        // over reaches 6 of 4, capped at 100. part reaches 3 of 8, which is 37.5, shown as 38. A
        // plan of 0 counts as 100. notStarted has no start, so 0. time is a duration operation at
        // 30 of 120 minutes, which is 25.
        val rows = baker.bakeData(listOf(
            task("over", """"actualStartDate":"${D}08:00:00.000Z","plannedQuantity":4,"actualQuantity":6"""),
            task("part", """"actualStartDate":"${D}08:00:00.000Z","plannedQuantity":8,"actualQuantity":3"""),
            task("noPlan", """"actualStartDate":"${D}08:00:00.000Z","plannedQuantity":0"""),
            task("notStarted", """"plannedQuantity":8,"actualQuantity":3"""),
            task("time", """"operation":"Scaling","actualStartDate":"${D}08:00:00.000Z","actualEndDate":"${D}08:30:00.000Z""""),
            task("unknown", """"operation":"Drilling","actualStartDate":"${D}08:00:00.000Z""""),
        ), emptyMap(), emptyMap())

        // A row per task of a known operation; the planned window is 08:00 to 10:00.
        assertEquals(listOf("over" to 100, "part" to 38, "noPlan" to 100, "notStarted" to 0, "time" to 25),
            rows.map { it.id to it.progress })
    }

    @Test
    fun aStartedOpenTaskWhoseEquipmentIsDownIsDelayedAndOnlyAFullyAssignedTaskMayStart() {
        // The third argument maps T1, the equipment of every task here, to a state. Only down is
        // started and not ended, so only down counts as delayed.
        val rows = baker.bakeData(listOf(
            task("down", """"actualStartDate":"${D}08:00:00.000Z""""),
            task("ended", """"actualStartDate":"${D}08:00:00.000Z","actualEndDate":"${D}09:00:00.000Z""""),
            task("idle", "\"status\":\"ACCEPTED\""),
            task("noOperator", "\"operator\":null"),
        ), emptyMap(), mapOf("T1" to "state1"))

        assertEquals(listOf(true, false, false, false), rows.map { it.isDelay })
        // Rows of tasks without a status, which is all but idle, read Not Started.
        assertEquals(listOf("Delayed", "Not Started", "Accepted", "Not Started"), rows.map { it.status })
        // idle is the only task with ACCEPTED status; noOperator also lacks an operator. idle is
        // the only row that may start.
        assertEquals(listOf(false, false, true, false), rows.map { it.enableStart })
    }

    @Test
    fun delaysAddUpWhenClosedAndAnOpenOneBlocksAnother() {
        val closed = delay("a", """"start":"${D}08:00:00.000Z","end":"${D}08:45:00.000Z"""")
        val open = delay("b", """"start":"${D}09:00:00.000Z"""")

        // The total counts only the closed 45 minutes. Serial numbers follow list order from 1,
        // and the open delay has no duration.
        val both = listOf(closed, open).getTaskDelayData()
        assertEquals("0h 45m", both.duration)
        assertEquals(listOf(1 to "0h 45m", 2 to null), both.delays.map { it.serialNumber to it.duration })
        // Adding a delay is disabled while any delay is open, and enabled when only the closed one
        // is given.
        assertEquals(false, both.enableAddDelay)
        assertEquals(true, listOf(closed).getTaskDelayData().enableAddDelay)
    }

    private fun task(id: String, body: String) = Gson().fromJson("""{"_id":"$id","operation":"Hauling",
        "plannedStartDate":"${D}08:00:00.000Z","plannedEndDate":"${D}10:00:00.000Z","equipment":{"_id":"T1"},
        "operator":{"_id":"op1"},$body}""", CbTask::class.java)

    private fun delay(id: String, body: String) = Gson().fromJson("""{"_id":"$id",$body,
        "reason":{"reasonCategory":"Mechanical","description":"Flat tyre"}}""", CbEquipmentState::class.java)

    companion object {
        // A date prefix that ends in T, so a time can follow it directly.
        private const val D = "2024-05-10T"

        @BeforeClass
        @JvmStatic
        fun company() {
            // With UTC, times are read and written as the Z strings in the test data.
            DateUtils.init(CbCompanyConfiguration(timezone = "UTC"))
            CapabilityProvider.init(Gson().fromJson("""{"data":{"taskManagement":{
                "startTask":{"operations":["Hauling"],"enable":true,"display":true}}}}""",
                CbCompanyCapabilityConfiguration::class.java))
        }
    }
}
