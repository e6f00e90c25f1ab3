/*
 * Creates a new TaskDataMerger on every invocation, as a factory.
 */
package com.torrivo.data.internal.impl

import com.torrivo.data.internal.TaskDataMerger

object TaskMergerInitializer : () -> TaskDataMerger {
    override fun invoke(): TaskDataMerger {
        return TaskDataMerger()
    }

}
