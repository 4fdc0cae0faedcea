/*
 * Singleton event bus that posts each page event under several scoped keys, built from the event's
 * container, tab tag, React context and router, and then under a null key. On the first dispatch
 * after the service loader reports readiness, it loads every EventBatch service and registers its
 * subscriptions and parameters, using the initialized flag with double-checked locking so this
 * happens once. Scheduled tasks run on EventEmitter's executor, so both buses share one thread
 * pool.
 */
package com.meituan.android.mrn.event;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.container.MRNContainer;
import com.meituan.android.mrn.router.Router;
import com.meituan.android.mrn.utils.event.EventBus;
import com.meituan.android.mrn.utils.event.EventDispatchTask;
import com.meituan.android.mrn.utils.event.EventReceiver;
import com.meituan.android.mrn.utils.event.EventSubscription;
import com.sankuai.sailor.infra.middleware.upgrade.EventData;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class EventDispatcher extends EventBus {
  public static final EventDispatcher INSTANCE;

  // Key format is "<scope prefix>#<type>#<key>"; scope 0 or an empty part yields no key
  public static String buildKey(final int scope, String type, String key) {
    if (scope == 0 || TextUtils.isEmpty(type) || TextUtils.isEmpty(key)) {
      return null;
    }
    String prefix = androidx.core.content.ScopeAndTextSteps.scopeName(scope);
    // A scope with no name prefix falls back to the bare key, so different types under that scope
    // map to the same key.
    if (prefix == null) {
      return key;
    }
    return prefix + "#" + type + "#" + key;
  }

  /**
   * Uses scope 3 with the context's hash code as the type, so each context instance gets its own
   * key; a null context gives a null key without calling buildKey.
   */
  public static String buildContextKey(ReactContext context, String key) {
    if (context == null) {
      return null;
    }

    return buildKey(3, String.valueOf(context.hashCode()), key);
  }

  @Override
  public final void schedule(EventDispatchTask task) {
    // Runs on EventEmitter's lazily created executor rather than one of its own.
    EventEmitter.INSTANCE.getExecutor().execute(task);
  }

  /**
   * Becomes true once service-provided batches have been processed; dispatch checks it before and
   * again inside the lock.
   */
  public boolean initialized = false;

  /**
   * Registers each subscription in the batch, then stores every parameter value under its map key;
   * a null batch, null subscription collection or null map is skipped.
   */
  public final void dispatchEvents(EventBatch batch) {
    if (batch == null) {
      return;
    }
    Collection<EventSubscription> events = batch.getEvents();
    if (events != null) {
      for (EventSubscription e : events) {
        addSubscription(e);
      }
    }
    Map<String, Object> map = batch.getParams();
    if (map != null) {
      for (Map.Entry<String, Object> e : map.entrySet()) {
        String key = e.getKey();
        Object value = e.getValue();
        // store takes the value first and the key second, the same order WebViewLifecycleBinder
        // uses.
        this.store(value, key);
      }
    }
  }

  public final <L, O> void dispatch(final EventReceiver<L, O> receiver, final O event) {
    // Service-provided batches are registered once, as soon as the service loader is ready
    if (!initialized && com.sankuai.meituan.serviceloader.ServiceLoader.isInitialized()) {
      synchronized (this) {
        // Re-checked under the lock so that two threads racing on the first dispatch load the
        // batches only once.
        if (!this.initialized) {
          List lst = com.sankuai.meituan.serviceloader.ServiceLoader.loadAll(EventBatch.class, null);
          if (lst != null && !lst.isEmpty()) {
            for (EventBatch batch : (List<EventBatch>) lst) {
              this.dispatchEvents(batch);
            }
          }
          // Set even when the loader returns no batches, so the loader is not queried again.
          this.initialized = true;
        }
      }
    }

    // A null receiver posts nothing, though the one-time batch loading above still runs.
    if (receiver != null) {
      if (event instanceof PageEvent) {
        PageEvent pageEvent = (PageEvent) event;
        MRNContainer container = pageEvent.getContainer();
        String tabTag = pageEvent.getTag();
        ReactContext rctx = pageEvent.getContext();
        Router router = pageEvent.getRouter();
        final String routerKey = router != null ? router.getName() : null;
        // Post to every scope the event carries, then to the global scope
        if (container != null) {
          // For example, a container whose hash code is 42 gives buildKey(2, "42", the receiver's
          // event name).
          String pageKey = receiver.getEventName();
          post(buildKey(2, String.valueOf(container.hashCode()), pageKey), receiver, (EventData) event);
        }
        if (tabTag != null) {
          post(buildKey(4, tabTag, receiver.getEventName()), receiver, (EventData) event);
        }
        if (rctx != null) {
          post(buildContextKey(rctx, receiver.getEventName()), receiver, (EventData) event);
        }
        if (routerKey != null) {
          post(buildKey(5, routerKey, receiver.getEventName()), receiver, (EventData) event);
        }
        // The null-key post happens once per page event, after all scoped posts.
        post(null, receiver, (EventData) event);
      } else {
        post(null, receiver, (EventData) event);
      }
    }
  }

  static {
    EventDispatcher dp = new EventDispatcher();
    dp.initialized = false;
    INSTANCE = dp;
  }
}
