/*
 * Contract for a batch of event subscriptions plus named parameters, which
 * EventDispatcher.dispatchEvents registers and stores.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.EventSubscription;

import java.util.Collection;
import java.util.Map;

public interface EventBatch {
  Collection<EventSubscription> getEvents();

  Map<String, Object> getParams();
}
