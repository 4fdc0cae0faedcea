package com.alvotia.internal

/**
 * Three singleton kinds; each init runs a ConfigKeys3 name lookup the first time that object is
 * used.
 */
sealed class FileKind {
    object Primary : FileKind() {
        init {
            ConfigKeys3.primaryKindName()
        }
    }

    object Secondary : FileKind() {
        init {
            ConfigKeys3.secondaryKindName()
        }
    }

    object Tertiary : FileKind() {
        init {
            ConfigKeys3.tertiaryKindName()
        }
    }

    companion object {
        private val modes by lazy {
            listOf(Primary, Secondary, Tertiary)
        }
        const val baseLevel: Int = 0
    }
}
