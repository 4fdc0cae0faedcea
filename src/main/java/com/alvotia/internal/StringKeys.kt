/*
 * Holds configured key names. Three are read when the object is initialised and exposed as
 * JvmField for Java callers. A list of 21 is read on first access.
 */
package com.alvotia.internal

internal object StringKeys {
    @JvmField val firstKey: String = ConfigKeys3.firstKeyName.value
    @JvmField val secondKey: String = ConfigKeys3.secondKeyName.value
    @JvmField val thirdKey: String = ConfigKeys3.thirdKeyName.value

    /**
     * The default lazy delegate is synchronized, so the 21 values are read once even when threads
     * race on first access.
     */
    val keyList: List<String> by lazy {
        listOf(
            ConfigKeys3.key01.value, ConfigKeys3.key02.value, ConfigKeys3.key03.value,
            ConfigKeys3.key04.value, ConfigKeys3.key05.value, ConfigKeys3.key06.value,
            ConfigKeys3.key07.value, ConfigKeys3.key08.value, ConfigKeys3.key09.value,
            ConfigKeys3.key10.value, ConfigKeys3.key11.value, ConfigKeys3.key12.value,
            ConfigKeys3.key13.value, ConfigKeys3.key14.value, ConfigKeys3.key15.value,
            ConfigKeys3.key16.value, ConfigKeys3.key17.value, ConfigKeys3.key18.value,
            ConfigKeys3.key19.value, ConfigKeys3.key20.value, ConfigKeys3.key21.value
        )
    }
}
