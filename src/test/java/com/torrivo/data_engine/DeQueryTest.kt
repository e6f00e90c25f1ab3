/*
 * Every test starts from three tasks stored by save. t1 is OPEN with rank 2 under task a, t2 is
 * INVALID with rank 1 under task b, and t3 has no status, rank 3, under task a. Queries come from
 * query and are read back through ids or, for live queries, through callback. DeQuery answers on
 * the main looper, so every wait goes through await, which idles that looper in a loop until its
 * condition holds.
 */
package com.torrivo.data_engine

import android.os.Looper
import com.torrivo.couchbasecoremodels.CbModel
import com.torrivo.data_engine.sources.databases.DbQuery
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper
import com.torrivo.data_engine.sources.databases.couchbase.DeQuery
import com.torrivo.data_engine.sources.databases.couchbase.expression.NestedExpression
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.torrivo.data.AppStartRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Queries as the repositories build them (DeQuery over CbHelper, saved through DeQuery.save), run against
 * the Couchbase Lite replacement: the WHERE rules the data layer relies on, ordering, limit and live queries.
 */
@RunWith(AppStartRunner::class)
class DeQueryTest {

    /**
     * The nested object that the dotted path task._id reaches.
     */
    class Ref(var _id: String? = null)

    /**
     * status is nullable so that t3 can be stored without one.
     */
    class Task(var status: String? = null, var rank: Double? = null, var task: Ref? = null) : CbModel()

    private lateinit var helper: CbHelper

    @Before
    fun setUp() {
        // Built before any save, because save and every query go through this helper.
        helper = CbHelper.Builder(RuntimeEnvironment.getApplication(), "bucket").build()
        save("t1", "OPEN", 2.0, "a")
        save("t2", "INVALID", 1.0, "b")
        save("t3", null, 3.0, "a")
    }

    @Test
    fun whereFollowsMissingRulesOnDottedPaths() {
        // Equality on a dotted path, and the "not INVALID" group that keeps tasks without a status.
        val notInvalid = query().and("task._id", DbQuery.WHERE.EQUALS, "a")
            .and(NestedExpression.create("status", DbQuery.WHERE.NOT_EQUALS, "INVALID")
                .or("status", DbQuery.WHERE.IS_NULL_OR_MISSING, null))
        // t1 passes through != INVALID and t3 through the missing branch of the group. t2 fails
        // both parts: it is under task b, and its status is INVALID.
        assertEquals(listOf("t1", "t3"), ids(notInvalid))
        // Alone, != does not match a missing status.
        assertEquals(listOf("t1"), ids(query().and("status", DbQuery.WHERE.NOT_EQUALS, "INVALID")))
        // A null in IN also matches a null or missing value.
        assertEquals(listOf("t1", "t3"), ids(query().and("status", DbQuery.WHERE.IN, listOf(null, "OPEN"))))
        assertEquals(listOf("t3"), ids(query().and("status", DbQuery.WHERE.IS_NULL_OR_MISSING, null)))
    }

    @Test
    fun orderByAndLimit() {
        // Descending ranks 3.0, 2.0, 1.0 give t3, t1, t2, and limit 2 drops t2.
        assertEquals(listOf("t3", "t1"), ids(query().orderBy("rank", DbQuery.ORDER.DSC).limit(2)))
        assertEquals(listOf("t2", "t1", "t3"), ids(query().orderBy("rank", DbQuery.ORDER.ASC)))
    }

    @Test
    fun liveQueryAnswersAtStartAndAfterEachChange() {
        val answers = mutableListOf<List<String?>>()
        // Ids are sorted, so the check does not depend on the order in which the live query lists
        // them.
        query().runAsLiveQuery(Task::class.java, callback { answers.add(it.map { task -> task._id }.sortedBy { id -> id }) })
        // The first answer comes when the query starts, before any change.
        await { answers.size == 1 }
        save("t4", "OPEN", 4.0, "c")
        await { answers.size == 2 }
        assertEquals(listOf(listOf("t1", "t2", "t3"), listOf("t1", "t2", "t3", "t4")), answers)
    }

    /**
     * Every query keeps to the type that save gives the tasks.
     */
    private fun query() = DeQuery.from<Task>(helper).where("type", DbQuery.WHERE.EQUALS, "_gh_task")

    private fun save(id: String, status: String?, rank: Double, taskId: String) {
        val task = Task(status, rank, Ref(taskId)).apply { _id = id; type = "_gh_task" }
        // Set by onResponse, so save returns only once the task is stored and the next query sees
        // it.
        var saved = false
        DeQuery.from<Task>(helper).save(Task::class.java, task, object : DeQuery.CbModelCallback<Task> {
            // A failed save throws from the callback, which fails the test.
            override fun onError(errorCode: Int, errorMessage: String) = error(errorMessage)
            override fun onResponse(model: Task) {
                saved = true
            }
            override fun onResponseId(id: String) {}
        })
        await { saved }
    }

    private fun ids(query: DeQuery<Task>): List<String?> {
        var result: List<Task>? = null
        // result stays null until onResponse runs, so an empty answer still ends the wait, as an
        // empty list.
        query.run(Task::class.java, callback { result = it })
        await { result != null }
        return result!!.map { it._id }
    }

    private fun callback(onResponse: (List<Task>) -> Unit) = object : DeQuery.CbQueryCallback<Task> {
        override fun onError(errorCode: Int, errorMessage: String) = error(errorMessage)
        override fun onResponse(responseList: List<Task>) = onResponse(responseList)
    }

    /** Runs the main looper, where DeQuery answers, until the condition holds. */
    private fun await(condition: () -> Boolean) {
        // Five seconds, after which check throws "timed out" instead of leaving the test hanging.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}
