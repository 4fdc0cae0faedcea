/*
 * Event payload carrying a weakly held React context and an int type that EventEmitter uses as the
 * root view tag in its scoped key. type stays -1 until set, and getContext returns null if the
 * context was never set or has been collected.
 */
package com.meituan.android.mrn.event;

import com.facebook.react.bridge.ReactContext;
import com.sankuai.sailor.infra.middleware.upgrade.EventData;

import java.lang.ref.WeakReference;

public class ReactContextEvent extends EventData {
  public WeakReference<ReactContext> contextRef;
  public int type = -1;

  public final ReactContext getContext() {
    return contextRef == null ? null : contextRef.get();
  }

  public final int getType() {
    return type;
  }

  public final void setContext(ReactContext context) {
    contextRef = new WeakReference<>(context);
  }

  public final void setType(int type) {
    this.type = type;
  }

}
