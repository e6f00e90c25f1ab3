package com.torrivo.data.internal

import java.util.UUID

/**
 * Small helpers shared by the data layer.
 */
object DataUtils {

    /**
     * A random UUID string; used to make instance ids and replicator ids unique.
     */
    fun getRandomUDID(): String = UUID.randomUUID().toString()
}
