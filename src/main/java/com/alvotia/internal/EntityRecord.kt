package com.alvotia.internal

/** The two values EntityMapper reads from its source. */
class EntityRecord(@JvmField val primary: Any?, @JvmField val secondary: Any?)
