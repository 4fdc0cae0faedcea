/*
 * Captures the generic type List<Integer> so that config lookups can parse JSON integer arrays.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix.manager;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class IntegerListTypeToken extends TypeToken<List<Integer>> {
}
