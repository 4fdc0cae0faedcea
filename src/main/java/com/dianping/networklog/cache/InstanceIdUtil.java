/*
 * Supplies a random id that survives restarts by keeping it as text in a file under the stats
 * directory named networklog_v3. A non-empty stored id is returned as read; otherwise a new UUID
 * is written to that file and kept in the static field, which later calls return first.
 */
package com.dianping.networklog.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.util.UUID;

@Deprecated
class InstanceIdUtil {

  @VisibleForTesting
  public static String instanceId;

  /**
   * Returns the stored instance id, creating and persisting a new one if none is stored yet.
   */
  public static String getInstanceId(Context context) {
    if (instanceId != null) {
      return instanceId;
    }
    String id = FileUtils2.readText(getIdFile(context));
    return TextUtils.isEmpty(id) ? generateNewInstanceId(context) : id;
  }

  private static String generateNewInstanceId(Context context) {
    String newId = UUID.randomUUID().toString();
    FileUtils2.writeText(getIdFile(context), newId);
    instanceId = newId;
    return newId;
  }

  /**
   * Creates the directory if missing, and returns null when the stats object yields no directory.
   */
  private static File getIdFile(Context context) {
    File dir = LogCenter.getInstance().getStats().getNamedDir("networklog_v3");
    if (dir != null) {
      dir.mkdirs();
      return new File(dir, ".logan_instance_id");
    }
    return null;
  }
}
