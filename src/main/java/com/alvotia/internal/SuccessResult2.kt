package com.alvotia.internal

/** A pending result pair delivered under its collector's name. */
internal data class SuccessResult2(val name: String, val value: ResultPair)
