/*
 * A hash map from key names to count lists, used in key-use reports.
 */
package com.rallavik.android.i18n.client;

import java.util.HashMap;
import java.util.List;

public final class KeyCountMap extends HashMap<String, List> {
}
