package com.alvotia.internal

/**
 * Closed set of channel types, each identified by its [name].
 */
sealed class AppChannel(val name: String) {

    object PrimaryChannel : AppChannel(LazyStrings.primaryChannelName())

    object SecondaryChannel : AppChannel(LazyStrings.secondaryChannelName())

    companion object {
        /**
         * Lazily built list of all predefined channels.
         */
        val allChannels by lazy {
            // The list is built on first access, in the order primary, secondary.
            listOf(PrimaryChannel, SecondaryChannel)
        }
    }
}
