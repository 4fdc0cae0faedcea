/*
 * Caches one report per network status code, keyed by the report's subNetworkType, so a newer
 * report for the same code replaces the older one.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.util.SparseArray;

import androidx.annotation.NonNull;

public final class QualityRecordStore {
  public final SparseArray<NetQualityReport> records = new SparseArray<>(8);

  /**
   * Returns null when nothing was stored for that code.
   */
  public final NetQualityReport getRecord(int type) {
    return this.records.get(type);
  }

  public final void putRecord(@NonNull NetQualityReport report) {
    this.records.put(report.getSubNetworkType(), report);
  }
}
