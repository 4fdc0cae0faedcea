package com.alvotia.internal

import android.content.Context

/**
 * One step of the SDK's storage migration. MigrationRunner runs a step when its version is above
 * the stored one: the steps that are not deferred at the SDK's start, the deferred ones while the
 * stored version is below 2.
 */
interface Task2 {
    val version: Int

    val isDeferred: Boolean

    fun migrate(context: Context)
}
