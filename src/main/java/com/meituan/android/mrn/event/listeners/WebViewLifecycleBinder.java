/*
 * Ties an MRNWebView's host lifecycle to container events from EventEmitter. bindWebView stores a
 * listener under the key for the context's root view tag and resumes the view. Later pause and
 * destroy events are forwarded to the view, and a result event removes the listener from that key
 * before destroying the view.
 */
package com.meituan.android.mrn.event.listeners;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.b0;
import com.meituan.android.mrn.component.mrnwebview.MRNWebView;
import com.meituan.android.mrn.event.EventEmitter;
import com.meituan.android.mrn.utils.event.AsyncEvent;

public final class WebViewLifecycleBinder {
  public static void bindWebView(ThemedReactContext context, MRNWebView webView) {
    // A null context or a missing manager returns early, without storing a listener or resuming
    // the view.
    if (context == null) {
      return;
    }
    b0 mgr = context.a();
    if (mgr == null) {
      return;
    }
    final int nativeViewTag = mgr.getRootViewTag();
    String key = EventEmitter.buildTypedKey(nativeViewTag, "RNContainerListener");
    WebViewLifecycleListener listener = new WebViewLifecycleListener();
    listener.webView = webView;
    // The listener must be stored before any container event for this tag is posted, or that event
    // will not reach it.
    EventEmitter.INSTANCE.store(listener, key);
    webView.onHostResume();
  }

  public static final class WebViewLifecycleListener implements ContainerListener, AsyncEvent {
    public MRNWebView webView;

    @Override
    public final void onContainerEvent(ContainerListener.ContainerResultEvent event) {
      // The key is rebuilt from the event's type, which has to equal the root view tag used at
      // bind time for the remove to find this listener.
      String key = EventEmitter.buildTypedKey(event.getType(), "RNContainerListener");
      EventEmitter.INSTANCE.remove(this, key);
      webView.onHostDestroy();
    }

    @Override
    public final void onContainerPause() {
      webView.onHostPause();
    }

    @Override
    public final void onContainerDestroy() {
      // Destroys the view but leaves the listener stored under its key, unlike onContainerEvent.
      webView.onHostDestroy();
    }
  }
}
