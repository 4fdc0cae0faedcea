/*
 * Exposes a change-release string and receives change notifications tagged with a `ChangeType`, a
 * component name, a key and a string map.
 */
package com.meituan.metrics;

import java.util.Map;

public interface MetricsChangeRelease {

  String getChangeRelease();

  void notifyChange(ChangeType type, String componentName,
                    String key2Notify, Map<String, String> value_by_key);

  enum ChangeType {
    Horn,
    Diva,
    AbTest
  }
}
