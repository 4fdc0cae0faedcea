package com.meituan.sankuai.navisdk.location.frequency;

import com.dianping.video.widget.PeacockDetachTask;

public final class CallbackRegistrar {

  public final void register(PeacockDetachTask task) {
  }
}
