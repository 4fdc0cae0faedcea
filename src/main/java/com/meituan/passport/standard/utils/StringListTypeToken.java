/*
 * Gson type token that lets a JSON array be read as a list of strings.
 */
package com.meituan.passport.standard.utils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken() {
    }
}
