/*
 * Captures List<String> as the Type used to decode the preset blacklist.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PresetBlackListTypeToken extends TypeToken<List<String>> {
    public PresetBlackListTypeToken() {}
}
