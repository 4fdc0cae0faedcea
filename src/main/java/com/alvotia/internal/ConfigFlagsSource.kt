/*
 * Assembles the data source for ConfigFlags. A SignalsCollector built from the given
 * UserManagerHelper is exposed as the fetcher, and a JsonConverter persists values through the
 * writer and parser objects declared here. The writer delegates to FeatureFlagKeys.toJson, and the
 * parser reads the same keys back. Each createCollector call supplies a fresh InequalityChecker.
 */
package com.alvotia.internal

import org.json.JSONObject

internal class ConfigFlagsSource(
    utility: UserManagerHelper
) : DataSource<ConfigFlags> {
    override val fetcher: SignalsCollector = SignalsCollector(utility)
    override val store: JsonConverter<ConfigFlags> =
        JsonConverter(ConfigFlagsJsonWriter, ConfigFlagsJsonParser)

    /**
     * Returns a new instance on every call rather than a shared one.
     */
    override fun createCollector(): InequalityChecker<ConfigFlags> = InequalityChecker()

    /**
     * Fixed at true, so this source has no on/off switch of its own.
     */
    override val isEnabled: Boolean = true

    object ConfigFlagsJsonWriter : (ConfigFlags) -> JSONObject {
        override fun invoke(model: ConfigFlags): JSONObject {
            return FeatureFlagKeys.toJson(model)
        }
    }

    /**
     * JSONObject.isNull is true both for an absent key and for JSON null, so either case yields a
     * null field instead of a JSONException. getBoolean also accepts the strings "true" and
     * "false" in any letter case, but it throws on any other non-boolean value.
     */
    object ConfigFlagsJsonParser : (JSONObject) -> ConfigFlags {
        override fun invoke(json: JSONObject): ConfigFlags {
            // Every field is nullable, so a JSON object with none of the keys, such as {}, parses
            // to a ConfigFlags with all fields null.
            return ConfigFlags(
                flagFirst = if (json.isNull(FeatureFlagKeys.flagFirst)) null else json.getBoolean(
                    FeatureFlagKeys.flagFirst
                ),
                flagSecond = if (json.isNull(FeatureFlagKeys.flagSecond)) null else json.getBoolean(
                    FeatureFlagKeys.flagSecond
                ),
                flagThird = if (json.isNull(FeatureFlagKeys.flagThird)) null else json.getBoolean(
                    FeatureFlagKeys.flagThird
                ),
                flagFourth = if (json.isNull(FeatureFlagKeys.flagFourth)) null else json.getBoolean(
                    FeatureFlagKeys.flagFourth
                ),
                flagFifth = if (json.isNull(FeatureFlagKeys.flagFifth)) null else json.getBoolean(
                    FeatureFlagKeys.flagFifth
                ),
                flagSixth = if (json.isNull(FeatureFlagKeys.flagSixth)) null else json.getBoolean(
                    FeatureFlagKeys.flagSixth
                ),
                flagSeventh = if (json.isNull(FeatureFlagKeys.flagSeventh)) null else json.getBoolean(
                    FeatureFlagKeys.flagSeventh
                ),
                flagEighth = if (json.isNull(FeatureFlagKeys.flagEighth)) null else json.getBoolean(
                    FeatureFlagKeys.flagEighth
                ),
                flagNinth = if (json.isNull(FeatureFlagKeys.flagNinth)) null else json.getBoolean(
                    FeatureFlagKeys.flagNinth
                ),
                countValue = if (json.isNull(FeatureFlagKeys.countValue)) null else json.getInt(
                    FeatureFlagKeys.countValue
                ),
                flagTenth = if (json.isNull(FeatureFlagKeys.flagTenth)) null else json.getBoolean(
                    FeatureFlagKeys.flagTenth
                ),
            )
        }
    }
}
