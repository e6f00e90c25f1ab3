/*
 * A task update that sets reference images from a shared ref. The ref's element is read only when
 * the update runs.
 */
package com.torrivo.shifter.features.scheduler.base.frag

import com.torrivo.data.models.CbReferenceImageDef
import com.torrivo.data.models.CbTask

import kotlin.jvm.internal.Ref

class ReferenceImageDeletedUpdate(val referenceImages: Ref.ObjectRef<Any?>) : (CbTask) -> Unit {
    override fun invoke(task: CbTask) {
        // The cast fails if the element is not a Set at that time.
        task.referenceImages = referenceImages.element as Set<CbReferenceImageDef>
    }
}
