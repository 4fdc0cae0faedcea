package com.alvotia.internal

/** The alarm scheduler that ScanTask is built with; no line calls a member of it. */
internal class AlarmScheduler
