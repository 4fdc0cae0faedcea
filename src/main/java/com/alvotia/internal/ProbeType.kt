package com.alvotia.internal

internal sealed class ProbeType(code: Int) {
    /**
     * Stored as a byte; 127 is the largest code that converts without wrapping.
     */
    val code: Byte = code.toByte()

    object ProbeTypeZero : ProbeType(code = 0) {
    }

    object ProbeTypeOne : ProbeType(code = 1) {
    }

    object ProbeTypeTwo : ProbeType(code = 2) {
    }

    object ProbeTypeFive : ProbeType(code = 5) {
    }

    object ProbeTypeMax : ProbeType(code = 127) {
    }

    companion object {
        /**
         * Holds every subtype in ascending code order.
         */
        val all by lazy {
            listOf(
                ProbeTypeZero,
                ProbeTypeOne,
                ProbeTypeTwo,
                ProbeTypeFive,
                ProbeTypeMax
            )
        }
    }
}
