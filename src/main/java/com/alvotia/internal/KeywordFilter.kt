package com.alvotia.internal

import java.util.Locale

internal class KeywordFilter(
    private val keywords: Set<String>,
    private val matches: ArrayList<String>
) : (String) -> Unit {
    override fun invoke(name: String) {
        // Keywords must already be lowercase to match; Locale.ROOT keeps case folding the same in
        // every locale.
        val key = name.lowercase(Locale.ROOT)
        for (word in keywords) {
            if (key.contains(word)) {
                matches.add(name)
                return
            }
        }
    }
}
