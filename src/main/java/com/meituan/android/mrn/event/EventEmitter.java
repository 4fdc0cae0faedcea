/*
 * Singleton event bus for host lifecycle events keyed by the root view tag and React context
 * carried in a ReactContextEvent. dispatchHostEvent posts such an event under the view-tag key,
 * then under the context key while the context is still reachable, and finally under a null key;
 * any other event goes only to the null key. Tasks run on an executor created on first use, which
 * EventDispatcher also schedules on.
 */
package com.meituan.android.mrn.event;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.event.listeners.ContainerListener;
import com.meituan.android.mrn.utils.event.EventBus;
import com.meituan.android.mrn.utils.event.EventDispatchTask;
import com.meituan.android.mrn.utils.event.EventReceiver;
import com.sankuai.sailor.infra.middleware.upgrade.EventData;

import java.util.concurrent.ExecutorService;

public final class EventEmitter extends EventBus {
  public static final EventEmitter INSTANCE = new EventEmitter();

  // Key format is "<scope prefix>#<type>#<key>"; scope 0 or an empty part yields no key
  public static String buildKey(final int scope, String type, String key) {
    if (scope == 0 || TextUtils.isEmpty(type) || TextUtils.isEmpty(key)) {
      return null;
    }
    final String prefix = androidx.core.content.ScopeAndTextSteps.scopeName(scope);
    if (prefix == null) {
      return key;
    }
    return prefix + "#" + type + "#" + key;
  }

  /**
   * Uses scope 2 with the view tag as the type; WebViewLifecycleBinder stores and removes
   * listeners under this same key for "RNContainerListener".
   */
  public static String buildTypedKey(int nativeViewTag, String key) {
    return EventEmitter.buildKey(2, String.valueOf(nativeViewTag), key);
  }

  @Override
  public final void schedule(EventDispatchTask task) {
    getExecutor().execute(task);
  }

  public final <L, O> void dispatchHostEvent(EventReceiver<L, O> receiver, O data) {
    // For ReactContextEvent data the receiver must be a ContainerListenerBase, because its event
    // name is read through that cast.
    if (data instanceof ReactContextEvent) {
      ReactContextEvent rce = (ReactContextEvent) data;
      // An event whose type was never set carries -1, so its key is built with "-1" as the type.
      int nativeViewTag = rce.getType();
      ReactContext rctx = rce.getContext();
      String key = buildTypedKey(nativeViewTag, ((ContainerListener.ContainerListenerBase) receiver).getEventName());
      post(key, receiver, (EventData) data);
      // The context is held weakly; once collected, only the tag-keyed and null-key posts happen.
      if (rctx != null) {
        key = buildKey(3, String.valueOf(rctx.hashCode()), ((ContainerListener.ContainerListenerBase) receiver).getEventName());
        post(key, receiver, (EventData) data);
      }
      post(null, receiver, (EventData) data);
    } else {
      post(null, receiver, (EventData) data);
    }
  }

  /**
   * Created once under the instance lock, using the pool size and the thread name
   * "rn_event_emitter"; later calls return the same executor.
   */
  public final ExecutorService getExecutor() {
    if (executor == null) {
      synchronized (this) {
        if (executor == null) {
          executor = com.sankuai.android.jarvis.Jarvis.d(poolSize, "rn_event_emitter");
        }
      }
    }
    return executor;
  }
}
