/*
 * Returns the shared immutable empty map from Collections, typed as a raw Map.
 */
package com.sankuai.waimai.touchmatrix.data;

import java.util.Collections;
import java.util.Map;

public final class MatrixDataUtil {

  public static Map getEmptyMap() {
    return Collections.EMPTY_MAP;
  }
}
