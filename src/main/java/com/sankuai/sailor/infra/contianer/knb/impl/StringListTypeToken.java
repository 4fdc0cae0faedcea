/*
 * Gives Gson the full List<String> type, which erasure would otherwise hide at runtime.
 */
package com.sankuai.sailor.infra.contianer.knb.impl;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
}
