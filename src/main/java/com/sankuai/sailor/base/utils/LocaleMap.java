/*
 * A named HashMap from short language keys to Locale values.
 */
package com.sankuai.sailor.base.utils;

import java.util.HashMap;
import java.util.Locale;

public final class LocaleMap extends HashMap<String, Locale> {
    public LocaleMap() {
        super();
    }
}
