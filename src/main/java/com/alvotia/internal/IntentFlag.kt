/*
 * Lists fixed integer flag combinations as a sealed set of singleton objects, each paired with an
 * isMutable marker. Two combinations are built from MutabilityFlag, whose bits depend on an SDK
 * check, so they are recomputed on every read.
 */
package com.alvotia.internal

import android.os.Build

sealed class IntentFlag {

    abstract val flags: Int
    abstract val isMutable: Boolean

    companion object {

        /**
         * Built on first access. The listing order is the order callers see when they iterate.
         */
        val ALL by lazy {
            listOf(
                MutableUpdateFlag,
                OneShotFlag,
                ImmutableFlag,
                NoneFlag,
                ImmutableUpdateFlag,
                MutabilityFlag
            )
        }
    }

    object OneShotFlag : IntentFlag() {
        override val flags: Int get() = 1
        override val isMutable: Boolean get() = true
    }

    object NoneFlag : IntentFlag() {
        override val flags: Int get() = 0
        override val isMutable: Boolean get() = false
    }

    object MutabilityFlag : IntentFlag() {
        override val flags: Int
            get() {
                // Picks one of two bit values from the isSdkInRange check against P. The getter
                // reruns the check on each read.
                return if (DeviceInfo3.instance.isSdkInRange(Build.VERSION_CODES.P)) {
                    134217728
                } else {
                    64
                }
            }

        override val isMutable: Boolean get() = false
    }

    object ImmutableFlag : IntentFlag() {
        override val flags: Int get() = 4224
        override val isMutable: Boolean get() = false
    }

    object ImmutableUpdateFlag : IntentFlag() {
        /**
         * The OR keeps every bit from both operands. The result follows whichever value
         * MutabilityFlag returns at call time.
         */
        override val flags: Int get() = MutabilityFlag.flags or ImmutableFlag.flags
        override val isMutable: Boolean get() = true
    }

    object MutableUpdateFlag : IntentFlag() {
        override val flags: Int
            get() = MutabilityFlag.flags or 0x1007

        override val isMutable: Boolean get() = true
    }
}
