/*
 * Callback interface for bundle readiness, with a page-scoped event type and a HANDLER that calls
 * onBundleReady on the receiver while ignoring the event's contents. Receivers share the event
 * name "MRNBundleListener", and the handler inherits an accepts method that returns false.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.BaseEventListener;
import com.meituan.android.mrn.event.PageEvent;

public interface BundleListener {
  final class BundleLoadedEvent extends BundleEventData {
  }

  void onBundleReady();

  class BundleEventData extends PageEvent {
  }

  BundleListenerBase<BundleLoadedEvent> HANDLER = new BundleListenerBase<BundleLoadedEvent>() {
    @Override
    public final void onEvent(BundleListener receiver, BundleLoadedEvent event) {
      receiver.onBundleReady();
    }
  };

  abstract class BundleListenerBase<O> extends BaseEventListener<BundleListener, O> {
    @Override
    public final String getEventName() {
      return "MRNBundleListener";
    }
  }
}
