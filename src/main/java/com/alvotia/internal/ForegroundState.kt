package com.alvotia.internal

/** Whether an activity of the app is started; collectors report its name in lower case. */
enum class ForegroundState {
    Foreground,
    Background
}
