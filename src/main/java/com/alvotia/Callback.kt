package com.alvotia

/** Receives the result of an asynchronous SDK call; null when the call failed. */
fun interface Callback<T> {
    fun onCompleted(result: T?)
}
