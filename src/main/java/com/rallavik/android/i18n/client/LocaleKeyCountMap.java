/*
 * A hash map from locale tags to per-key count maps, nested in key-use reports.
 */
package com.rallavik.android.i18n.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocaleKeyCountMap extends HashMap<String, Map<String, List>> {
}
