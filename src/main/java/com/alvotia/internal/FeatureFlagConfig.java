/*
 * Resolves a RefreshConfig for a feature key, first from a JSON object stored under configKey in
 * the shared JsonConfig and otherwise from a built-in table of defaults. getFlag rebuilds a
 * name-to-object map from the stored JSON on every call, parses the entry for the requested key
 * field by field, and uses the defaults only when the key has no stored object entry. isEnabled
 * reduces the result to one boolean and treats a key unknown to both sources as enabled. Parse
 * failures, including a required field that is absent or null, propagate to the caller instead of
 * falling back.
 */
package com.alvotia.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeatureFlagConfig {
    /**
     * Name of the top-level JSON object whose children are the per-key settings; resolved once
     * from ConfigKeys3 when the class loads.
     */
    public static final String configKey = (String) ConfigKeys3.featureSettings.getValue();

    /**
     * Fallback settings keyed by feature name, consulted only when the stored JSON has no object
     * for the requested key; a key missing here too makes getFlag return null.
     */
    public static final Map<String, RefreshConfig> defaults;

    /**
     * Shared config source; its json value is fetched on every getFlag call, and nothing read from
     * it is cached in this class.
     */
    public final JsonConfig storage;

    static {
        // Built once at class load, so every ConfigKeys3 key is resolved then; if two keys resolve
        // to the same string, the later pair wins in mapOf. Most entries come from createDefault
        // or createEmpty, and three are literal configs: featureKey13 uses
        // TimeUnit.DAYS.toMillis(7), which is 604800000, and featureKey48 and featureKey65 use
        // toMillis(1), which is 86400000, differing only in their last boolean.
        defaults = MapsKt.mapOf(
                TuplesKt.to((String) ConfigKeys3.featureKey01.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey02.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey03.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey04.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey05.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey06.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey07.getValue(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to((String) ConfigKeys3.featureKey08.getValue(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to((String) ConfigKeys3.featureKey09.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey10.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey11.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey12.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey13.getValue(), new RefreshConfig(TimeUnit.DAYS.toMillis(7L), false, true, null, true)),
                TuplesKt.to((String) ConfigKeys3.featureKey14.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey15.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey16.getValue(), RefreshConfig.Factory.createDefault(true)),
                TuplesKt.to((String) ConfigKeys3.featureKey17.getValue(), RefreshConfig.Factory.createDefault(true)),
                TuplesKt.to((String) ConfigKeys3.featureKey18.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey19.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey20.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey21.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey22.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey23.getValue(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to(ConfigKeys3.featureKey24(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to(ConfigKeys3.featureKey25(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey26.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey27.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey28.getValue(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to((String) ConfigKeys3.featureKey29.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey30.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey31.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey32.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey33.getValue(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to((String) ConfigKeys3.featureKey34.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey35.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey36.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to(ConfigKeys3.featureKey37(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to((String) ConfigKeys3.featureKey38.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey39.getValue(), RefreshConfig.Factory.createDefault(true)),
                TuplesKt.to(ConfigKeys3.featureKey40(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey41.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey42.getValue(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to((String) ConfigKeys3.featureKey43.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey44.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to(ConfigKeys3.featureKey45(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to((String) ConfigKeys3.featureKey46.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey47.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey48.getValue(), new RefreshConfig(TimeUnit.DAYS.toMillis(1L), false, true, null, false)),
                TuplesKt.to((String) ConfigKeys3.featureKey49.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey50.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey51.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey52.getValue(), RefreshConfig.Factory.createDefault(true)),
                TuplesKt.to((String) ConfigKeys3.featureKey53.getValue(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to((String) ConfigKeys3.featureKey54.getValue(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to(ConfigKeys3.featureKey55(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to((String) ConfigKeys3.featureKey56.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey57.getValue(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to((String) ConfigKeys3.featureKey58.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey59.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey60.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey61.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey62.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey63.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey64.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey65.getValue(), new RefreshConfig(TimeUnit.DAYS.toMillis(1L), false, true, null, true)),
                TuplesKt.to((String) ConfigKeys3.featureKey66.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to(ConfigKeys3.featureKey67(), RefreshConfig.Factory.createDefault(true)),
                TuplesKt.to((String) ConfigKeys3.featureKey68.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey69.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to(ConfigKeys3.featureKey70(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to(ConfigKeys3.featureKey71(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey72.getValue(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to((String) ConfigKeys3.featureKey73.getValue(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to(ConfigKeys3.featureKey74(), RefreshConfig.Factory.createEmpty()),
                TuplesKt.to(ConfigKeys3.featureKey75(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to(ConfigKeys3.featureKey76(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to(ConfigKeys3.featureKey77(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to(ConfigKeys3.featureKey78(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey79.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey80.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey81.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey82.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey83.getValue(), RefreshConfig.Factory.createDefault(false)),
                TuplesKt.to((String) ConfigKeys3.featureKey84.getValue(), RefreshConfig.Factory.createDefault(false)));
    }

    public FeatureFlagConfig(JsonConfig configReader) {
        this.storage = configReader;
    }

    /**
     * Returns the verbose field of the resolved config, or true when neither stored JSON nor
     * defaults know the key; exceptions from getFlag are not caught here.
     */
    public final boolean isEnabled(String flagKey) {
        RefreshConfig flag = getFlag(flagKey);
        return flag != null ? flag.verbose : true;
    }

    /**
     * Resolution order is the stored object entry for flagKey, then defaults, then null.
     */
    public final RefreshConfig getFlag(String flagKey) {
        try {
            // Starts empty so that a missing or non-object configKey value leads straight to the
            // defaults.
            Map source = MapsKt.emptyMap();
            // optJSONObject yields null both when configKey is absent and when its value is not a
            // JSON object.
            JSONObject optJSONObject = this.storage.json.get().optJSONObject(configKey);
            if (optJSONObject != null) {
                HashMap map = new HashMap<>();
                source = map;
                // Only children that are themselves JSON objects are copied; a scalar or array
                // child is skipped, so such a key also falls back to the defaults.
                Iterator<String> names = optJSONObject.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    if (name != null) {
                        JSONObject entry = optJSONObject.optJSONObject(name);
                        if (entry != null) {
                            map.put(name, entry);
                        }
                    }
                }
            }
            // A null here means there is no object entry for flagKey, not that parsing failed.
            JSONObject optJSONObject2 = (JSONObject) source.get(flagKey);
            RefreshConfig refreshConfig;
            if (optJSONObject2 != null) {
                String str2 = ConstantStrings2.FIRST;
                // isNull is true both for an absent name and for an explicit JSON null, so either
                // case throws IllegalArgumentException rather than taking a default value.
                if (optJSONObject2.isNull(str2)) {
                    throw new IllegalArgumentException("Non-nullable field missing in JSON.");
                }
                // getLong throws JSONException when the value cannot be read as a number.
                long col1 = optJSONObject2.getLong(str2);
                String str3 = ConstantStrings2.SECOND;
                if (optJSONObject2.isNull(str3)) {
                    throw new IllegalArgumentException("Non-nullable field missing in JSON.");
                }
                // getBoolean throws JSONException when the value cannot be read as a boolean; the
                // same holds for the third and fifth fields.
                boolean col2 = optJSONObject2.getBoolean(str3);
                String str4 = ConstantStrings2.THIRD;
                if (optJSONObject2.isNull(str4)) {
                    throw new IllegalArgumentException("Non-nullable field missing in JSON.");
                }
                boolean col3 = optJSONObject2.getBoolean(str4);
                String str5 = ConstantStrings2.FOURTH;
                ArrayList<String> col4;
                // The fourth field is the only optional one: absent or null gives a null list,
                // while an empty array gives an empty list.
                if (!optJSONObject2.isNull(str5)) {
                    col4 = new ArrayList<>();
                    // A value that is present but not an array makes getJSONArray throw
                    // JSONException.
                    JSONArray values = optJSONObject2.getJSONArray(str5);
                    int length = values.length();
                    // The loop body is empty; the index advances only through the value returned
                    // by JsonArrayCollector.collectString, which receives the array, the current
                    // index, the target list and the literal 1, and the loop stops once that index
                    // reaches length.
                    for (int index = 0; index < length; index = JsonArrayCollector.collectString(values, index, col4, index, 1)) {
                    }
                } else {
                    col4 = null;
                }
                String str6 = ConstantStrings2.FIFTH;
                if (optJSONObject2.isNull(str6)) {
                    throw new IllegalArgumentException("Non-nullable field missing in JSON.");
                }
                boolean col5 = optJSONObject2.getBoolean(str6);
                // Arguments follow the field order FIRST, SECOND, THIRD, FOURTH, FIFTH, the same
                // position order used by the literal configs in defaults.
                refreshConfig = new RefreshConfig(col1, col2, col3, col4, col5);
            } else {
                // Reached only when the stored JSON has no object for flagKey; a stored but
                // malformed entry throws above and never gets here.
                refreshConfig = defaults.get(flagKey);
            }
            return refreshConfig;
        } catch (Throwable thrown) {
            // Every throwable, including a checked JSONException, leaves unchanged; rethrow always
            // throws, so its declared return value is never produced.
            throw rethrow(thrown);
        }
    }

    // lets checked JSON exceptions pass through without being declared
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown as is,
        // without wrapping.
        throw (T) thrown;
    }
}
