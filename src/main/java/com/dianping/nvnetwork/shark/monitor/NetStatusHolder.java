/*
 * Keeps the app-wide network quality status with a set of listeners told of each new value, plus
 * static helpers that read RTT and throughput from the monitor's current snapshot. The status
 * starts as GOOD and changes only through setStatus, which stores the value before notifying.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;

import androidx.annotation.NonNull;

import dianping.com.nvlinker.NVLinker;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class NetStatusHolder {
  public static volatile NetStatusHolder instance;
  /**
   * Copy-on-write iteration walks a snapshot, so a listener may add or remove listeners during a
   * callback without ConcurrentModificationException; one added mid-notification is first called
   * on the next setStatus, and adding the same listener twice keeps one entry.
   */
  public final CopyOnWriteArraySet<NetStatusListener> listeners = new CopyOnWriteArraySet<>();
  public volatile NetworkQuality status = NetworkQuality.GOOD;

  /**
   * Returns 0.0 when NVLinker has no context or the monitor has no snapshot, so a zero may mean no
   * data rather than a measured value.
   */
  public static double currentHttpRtt() {
    double httpRtt = 0.0D;
    Context context = NVLinker.getContext();
    if (context != null) {
      NetQualityReport report = SharkNetworkMonitor.getInstance(NVLinker.getContext()).getSnapshot();
      if (null != report) {
        httpRtt = report.getHttpRtt();
      }
    }
    return httpRtt;
  }

  public static NetStatusHolder getInstance() {
    if (instance == null) {
      synchronized (NetStatusHolder.class) {
        if (instance == null)
          instance = new NetStatusHolder();
      }
    }
    return instance;
  }

  /**
   * Same 0.0 fallbacks as currentHttpRtt.
   */
  public static double currentTcpRtt() {
    double tcpRtt = 0.0D;
    Context context = NVLinker.getContext();
    if (context != null) {
      NetQualityReport report = SharkNetworkMonitor.getInstance(NVLinker.getContext()).getSnapshot();
      if (null != report) {
        tcpRtt = report.getTcpRtt();
      }
    }
    return tcpRtt;
  }

  public static double currentThroughPut() {
    double throughPut = 0.0D;
    Context context = NVLinker.getContext();
    if (context != null) {
      NetQualityReport report = SharkNetworkMonitor.getInstance(NVLinker.getContext()).getSnapshot();
      if (null != report) {
        throughPut = report.getThroughPut();
      }
    }
    return throughPut;
  }

  public final NetworkQuality getStatus() {
    return this.status;
  }

  /**
   * Notifies on the calling thread even when the value is unchanged; a listener that throws stops
   * the rest from being called for this change.
   */
  public final void setStatus(@NonNull NetworkQuality netQuality) {
    this.status = netQuality;

     System.currentTimeMillis();
    Iterator<NetStatusListener> iterator = this.listeners.iterator();
    while (iterator.hasNext()) {
      NetStatusListener netStatusListener = iterator.next();
      if (netStatusListener != null) {
        netStatusListener.onStatusChanged(netQuality);
      }
    }
  }

  public final void addListener(@NonNull NetStatusListener listener) {
    this.listeners.add(listener);
  }

  public final void removeListener(@NonNull NetStatusListener listener) {
    this.listeners.remove(listener);
  }
}
