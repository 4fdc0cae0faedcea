/*
 * Abstract lifecycle listener base whose onLifecycle implementation ignores the event unless a
 * subclass overrides it.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.EventHandlerBase;

public abstract class LifecycleListenerAdapter extends EventHandlerBase implements LifecycleListener {
  @Override
  public void onLifecycle(LifecycleEvent event) {
  }
}
