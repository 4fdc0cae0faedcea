/*
 * A HashMap of strings to strings with no added behavior.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix;

import java.util.HashMap;

public final class StringHashMap extends HashMap<String, String> {}
