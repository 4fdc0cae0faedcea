/*
 * Captures List<String> as a generic Type so Gson can build string lists.
 */
package com.sankuai.sailor.infra.base.horn;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken() {
    }
}
