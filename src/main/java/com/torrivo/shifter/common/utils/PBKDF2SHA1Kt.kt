/*
 * Derives a PBKDF2 key with HMAC-SHA1 from a Password. getHash asks encryption for each 20-byte
 * block, joins the blocks, trims the result to hashLength bytes and returns it Base64-encoded.
 * encryption keys the HMAC with the password and chains its iterations, starting from the salt
 * followed by the block index that intToByteArray builds. The work runs on the calling thread
 * inside suspendCoroutine.
 */
@file:JvmName("PBKDF2SHA1Kt")

package com.torrivo.shifter.common.utils

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.experimental.xor
import kotlin.math.ceil
import kotlin.math.pow

internal const val ALGORITHM = "HmacSHA1"

internal const val UTF_8_FORMAT = "UTF-8"

internal suspend fun getHash(password: Password): String {
    val stream = ByteArrayOutputStream()
    return suspendCoroutine { continuation ->
        try {
            if (password.hashLength > ((2.0.pow(32.0) - 1) * 20).toInt())
                throw IllegalArgumentException("derived key too long")
            // This is the number of 20-byte SHA-1 blocks needed; for example, 64 bytes needs
            // ceil(64/20) = 4 blocks, giving 80 bytes that are later cut to 64.
            val iterations: Int = ceil(password.hashLength.toDouble() / 20).toInt()
            for (block in 1..iterations) {
                encryption(
                    password.password,
                    password.salt,
                    password.iterations,
                    block
                )?.let {
                    stream.write(it)
                }
            }
        } catch (e: Exception) {
            // Any failure, such as an unavailable MAC algorithm, leaves getHash as a
            // RuntimeException.
            throw RuntimeException(e)
        }
        val output = ByteArray(password.hashLength)
        // If no block was written, for example when iterations is zero, the stream is shorter than
        // hashLength and this copy throws.
        System.arraycopy(stream.toByteArray(), 0, output, 0, password.hashLength)
        // NO_WRAP keeps the encoded hash on a single line
        continuation.resume(Base64.encodeToString(output, Base64.NO_WRAP))
    }
}

private fun encryption(password: String, salt: String, iterations: Int, block: Int): ByteArray? {
    val ipad = salt.toByteArray(Charset.forName(UTF_8_FORMAT))
    // The block index is appended to the salt as big-endian bytes; for example, block 1 gives 00
    // 00 00 01.
    val ivec = intToByteArray(block)
    val input = ByteArray(ipad.size + ivec.size)
    System.arraycopy(ipad, 0, input, 0, ipad.size)
    System.arraycopy(ivec, 0, input, ipad.size, ivec.size)
    val opad = password.toByteArray(Charset.forName(UTF_8_FORMAT))
    val key = SecretKeySpec(opad, ALGORITHM)
    val algorithm = Mac.getInstance(key.algorithm)
    algorithm.init(key)

    // The block is the XOR of the chained HMAC outputs
    var output: ByteArray? = null
    var applyFinal: ByteArray? = null
    for (i in 0 until iterations) {
        if (i == 0) {
            output = algorithm.doFinal(input)
            algorithm.reset()
            applyFinal = output
        } else {
            // Each round hashes the previous round's output, then XORs it into the running block.
            applyFinal = algorithm.doFinal(applyFinal)
            algorithm.reset()
            for (j in output!!.indices) {
                output[j] = output[j] xor applyFinal[j]
            }
        }
    }
    return output
}

private fun intToByteArray(intValue: Int): ByteArray {
    val buffer = ByteBuffer.allocate(Int.SIZE_BYTES)
    buffer.order(ByteOrder.BIG_ENDIAN)
    buffer.putInt(intValue)
    return buffer.array()
}
