/*
 * Task-update events reporting a reference file picked or deleted, keyed by image id.
 */
package com.torrivo.shifter.features.task.taskDetails.updateTask

sealed class ReferenceFileEvent : UpdateTaskEvent() {
    class FilePicked(val imageId: String) : ReferenceFileEvent()

    class FileDeleted(val imageId: String) : ReferenceFileEvent()
}
