package com.alvotia.internal

import android.content.Context
import org.json.JSONObject
import java.util.Locale

/**
 * Picks a store through [CacheTierResolver] and copies a name and a JSON value
 * from it into [PreferenceStore].
 */
internal class SettingsLoader : Task2 {

    /**
     * This is the migration step of version 1, deferred.
     */
    override val version: Int
        get() = 1

    override val isDeferred: Boolean get() = true

    /**
     * CacheTierResolver picks one store, and values are copied only from that store into PreferenceStore.
     */
    override fun migrate(context: Context) {
        val choiceStore = KeyValueStore(context, STATE_STORE_NAME)
        val primaryStore = KeyValueStore(context, PRIMARY_STORE_NAME)
        val secondaryStore = KeyValueStore(context, SECONDARY_STORE_NAME)
        val useSecondary = CacheTierResolver(
            primaryStore = primaryStore,
            secondaryStore = secondaryStore,
            tertiaryStore = choiceStore
        ).resolveTier()
        // Any result other than Primary or Secondary leaves PreferenceStore untouched.
        when (useSecondary) {
            FileKind.Primary -> {
                applyValues(
                    store = primaryStore,
                    tokenKey = PRIMARY_TOKEN_KEY,
                    decimalKey = PRIMARY_DECIMAL_KEY,
                    enabledKey = PRIMARY_ENABLED_KEY
                )
            }
            FileKind.Secondary -> {
                applyValues(
                    store = secondaryStore,
                    tokenKey = SECONDARY_TOKEN_KEY,
                    decimalKey = SECONDARY_DECIMAL_KEY,
                    enabledKey = SECONDARY_ENABLED_KEY
                )
            }
            else -> {}
        }
    }

    companion object {
        private val LEGACY_SETTINGS_NAME: String = ConfigKeys3.legacySettingsName.value

        @JvmField
        val STATE_STORE_NAME: String = ConfigKeys3.settingsStateStore.value

        @JvmField
        val PRIMARY_STORE_NAME: String = ConfigKeys3.settingsPrimaryStore.value

        @JvmField
        val SECONDARY_STORE_NAME: String = ConfigKeys3.settingsSecondaryStore.value

        @JvmField
        val PRIMARY_TOKEN_KEY: String = ConfigKeys3.settingsPrimaryTokenKey.value

        @JvmField
        val PRIMARY_DECIMAL_KEY: String = ConfigKeys3.settingsPrimaryDecimalKey.value

        @JvmField
        val PRIMARY_ENABLED_KEY: String = ConfigKeys3.settingsPrimaryEnabledKey.value

        @JvmField
        val SECONDARY_TOKEN_KEY: String = ConfigKeys3.settingsSecondaryTokenKey.value

        @JvmField
        val SECONDARY_DECIMAL_KEY: String = ConfigKeys3.settingsSecondaryDecimalKey.value

        @JvmField
        val SECONDARY_ENABLED_KEY: String = ConfigKeys3.settingsSecondaryEnabledKey.value

        @JvmField
        val VALUE_TARGET_KEY: String = ConfigKeys3.settingsValueTargetKey.value

        @JvmField
        val NAME_TARGET_KEY: String = ConfigKeys3.settingsNameTargetKey.value

        @JvmField
        val NAME_STRIP_TOKEN: String = ConfigKeys3.settingsNameStripToken.value

        @JvmStatic
        fun applyValues(
            store: KeyValueStore,
            tokenKey: String,
            decimalKey: String,
            enabledKey: String
        ) {
            // The name loses every NAME_STRIP_TOKEN occurrence and is lowercased in the default
            // locale. If the name is missing, the target key is not written.
            store.getString(PrimaryNamespace.namePrefixKey, PrimaryNamespace.nameSuffixKey)?.let {
                PreferenceStore.writeValue(NAME_TARGET_KEY, it.replace(NAME_STRIP_TOKEN, "").lowercase(Locale.getDefault()))
            }
            // The first non-null lookup wins: the decimal key, then the enabled key, then the
            // token key. If a default is non-null, the keys after it are never read.
            val rawPolicy = store.getString(decimalKey, ConfigKeys8.FIRST_KEY)
                ?: store.getString(enabledKey, ConfigKeys8.SECOND_KEY)
                ?: store.getString(tokenKey, ConfigKeys8.SECOND_KEY)
            // The stored text must parse as a JSON object, otherwise JSONException leaves
            // applyValues. A JSON object without valueKey gives null, and nothing is written.
            val scheme = rawPolicy?.let { JSONObject(it).takeIf { json -> json.has(ConfigKeys8.THIRD_KEY) }?.getString(ConfigKeys8.THIRD_KEY) }
            scheme?.let { PreferenceStore.writeValue(VALUE_TARGET_KEY, it) }
        }
    }
}
