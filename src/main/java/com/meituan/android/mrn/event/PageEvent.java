/*
 * Event payload carrying the page scopes that EventDispatcher.dispatch posts to: a tab tag, the
 * container, the React context and the router. The container and context are held through weak
 * references, so their getters return null if no setter ran or the referent has been collected;
 * the tag and router are held directly.
 */
package com.meituan.android.mrn.event;

import com.facebook.react.bridge.ReactContext;
import com.meituan.android.mrn.container.MRNContainer;
import com.meituan.android.mrn.router.Router;
import com.sankuai.sailor.infra.middleware.upgrade.EventData;

import java.lang.ref.WeakReference;

public class PageEvent extends EventData {
  public String tag;
  public WeakReference<MRNContainer> containerRef;
  public WeakReference<ReactContext> contextRef;
  public Router router;

  public final String getTag() {
    return tag;
  }

  public final MRNContainer getContainer() {
    return containerRef == null ? null : containerRef.get();
  }

  public final ReactContext getContext() {
    return contextRef == null ? null : contextRef.get();
  }

  public final Router getRouter() {
    return router;
  }

  public final void setTag(String tag) {
    this.tag = tag;
  }

  /**
   * Each call replaces the reference; passing null stores a reference to null, which getContainer
   * reports as null.
   */
  public final void setContainer(MRNContainer container) {
    containerRef = new WeakReference<>(container);
  }

  public final void setContext(ReactContext context) {
    contextRef = new WeakReference<>(context);
  }

  public final void setRouter(Router router) {
    this.router = router;
  }
}
