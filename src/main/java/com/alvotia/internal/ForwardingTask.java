package com.alvotia.internal;

import android.net.Network;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

// Shared task whose behaviour is selected by kind.
public final class ForwardingTask implements JsonAction {
  public final int kind;

  public final Object first;
  public final Object second;
  public ForwardingTask(Object first, Object second, int kind) { this.kind = kind; this.first = first; this.second = second; }

  @Override public final void run() {
    switch (kind) {
      case 0: StateLiveData.dispatchChange((StateObserver) first, (Message) second); return;
      case 1: NetworkStateCallback.handleLost((NetworkMonitor) first, (Network) second); return;
      default: TimedResult.TimedResultCallback.deliverError((Function1) first, (TaskException.TaskExecutionException) second); return;
    }
  }
}
