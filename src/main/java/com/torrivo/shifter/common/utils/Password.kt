package com.torrivo.shifter.common.utils

/**
 * Equality covers all four fields, so differing iteration counts never match.
 */
data class Password(
    val password: String,
    val salt: String,
    val iterations: Int = 10000, // 10,000 PBKDF2 iterations
    val hashLength: Int = 64 // 64-byte hash length
)
