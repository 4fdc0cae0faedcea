/*
 * Acts as a version 1 migration task that is not deferred, and passes each ID in a fixed list to
 * JobSchedulerHelper.cancelJob when migrate runs.
 */
package com.alvotia.internal

import android.content.Context

internal class NotificationCanceller : Task2 {

    override val version: Int get() = 1

    override val isDeferred: Boolean get() = false

    /**
     * The list is built once, on first access, and holds 37 IDs.
     */
    private val notificationIds: List<Int> by lazy {
        listOf(
            712634712, 823745823, 354515, 465626,
            712634734, 823745845, 4283777, 5394888,
            1389226, 2500337, 231412449, 342523560,
            32270060, 43381171, 612694889, 723806000,
            224004822, 335115933, 85920825, 97031936,
            404554476, 515665587, 2032347, 3143458,
            4624263, 7349223, 15240081, 26351192,
            712634713, 888615, 5478087, 7612174,
            2650888, 22, 813474580, 702363469,
            823745856
        )
    }

    override fun migrate(context: Context) {
        // IDs are handled in list order; if one call throws, the remaining IDs are not cancelled.
        notificationIds.forEach { JobSchedulerHelper.cancelJob(context, it) }
    }

    private companion object {
        // Resolves the name as soon as the class is loaded.
        init { ConfigKeys3.notificationCancellerName.value }
    }
}
