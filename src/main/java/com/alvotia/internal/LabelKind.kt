package com.alvotia.internal

/**
 * Four singleton labels, each read from ConfigKeys3 when its object is first used.
 */
internal sealed class LabelKind(val label: String) {
    object Unnamed : LabelKind(ConfigKeys3.unnamedLabel())
    object Hashed : LabelKind(ConfigKeys3.hashedLabel())
    object Scoped : LabelKind(ConfigKeys3.scopedLabel())
    object Versioned : LabelKind(ConfigKeys3.versionedLabel())

    companion object {
        private val labelKinds by lazy {
            listOf(Unnamed, Hashed, Scoped, Versioned)
        }
    }
}
