package com.alvotia.internal

/** The status of a [ProtoData]; no line of the SDK sets or reads one, so it has no values here. */
enum class ProtoStatus
