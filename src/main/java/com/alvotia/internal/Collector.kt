package com.alvotia.internal

/**
 * A named source of one collected value of type T: collect runs on the runner's scope and hands
 * its Result to the callback.
 */
interface Collector<T> {
    val name: String

    fun collect(runner: ScopedQueryRunner, callback: ResultCallback2)
}
