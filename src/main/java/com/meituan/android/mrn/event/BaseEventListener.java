/*
 * Abstract receiver-and-filter base whose accepts method returns false for any argument unless a
 * subclass overrides it.
 */
package com.meituan.android.mrn.event;

import com.meituan.android.mrn.utils.event.EventReceiver;
import com.meituan.android.mrn.utils.event.SyncEventFilter;

public abstract class BaseEventListener<L, O> implements EventReceiver<L, O>, SyncEventFilter {
  @Override
  public boolean accepts(Object container) {
    return false;
  }
}
