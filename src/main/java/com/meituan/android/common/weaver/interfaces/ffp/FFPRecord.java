/*
 * Thin wrapper that passes each recorded event straight to the global Weaver instance.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;

public class FFPRecord {

  /**
   * The private constructor blocks creating instances from outside this class.
   */
  private FFPRecord() {
  }

  /**
   * 信息记录
   *
   * @param event 要记录的事件
   */
  @AnyThread
  public void record(@NonNull WeaverEvent event) {
    Weaver.getWeaver().weave(event);
  }
}
