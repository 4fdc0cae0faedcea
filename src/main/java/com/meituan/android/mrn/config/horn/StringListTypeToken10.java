/*
 * Captures the generic List<String> type so Gson can decode string lists.
 */
package com.meituan.android.mrn.config.horn;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken10 extends TypeToken<List<String>> {
    public StringListTypeToken10() {}
}
