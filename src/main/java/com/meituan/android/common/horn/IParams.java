/*
 * Declares a single source of named parameter values as a map.
 */
package com.meituan.android.common.horn;

import java.util.Map;

public interface IParams {
    Map<String, Object> getParams();
}
