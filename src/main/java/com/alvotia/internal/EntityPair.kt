package com.alvotia.internal

/** The pair EntityMapper makes from an [EntityRecord]. */
data class EntityPair(val primary: Any?, val secondary: Any?)
