/*
 * Holds theme data in a map that starts out empty rather than null.
 */
package com.sankuai.waimai.daltavo.container;

import java.util.HashMap;
import java.util.Map;

public class MPTheme {
    public Map<String, Object> data = new HashMap<>();
}
