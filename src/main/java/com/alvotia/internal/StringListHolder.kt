package com.alvotia.internal

/** A list of strings (a collected value) or, when collection failed, its stack trace text. */
internal data class StringListHolder(val entries: List<String>?, val versionTag: String?)
