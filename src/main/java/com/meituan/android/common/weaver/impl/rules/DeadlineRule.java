/*
 * Trims expired events from the front of a shared event list, treating the list as ordered oldest
 * first.
 */
package com.meituan.android.common.weaver.impl.rules;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;

import java.util.Iterator;
import java.util.LinkedList;

class DeadlineRule implements WeaverRule {

  private final long mMaxDelay;

  public DeadlineRule(long maxDelay) {
    this.mMaxDelay = maxDelay;
  }

  @Override
  public void consumerEvents(@NonNull LinkedList<WeaverEvent> events) {
    Iterator<WeaverEvent> iterator = events.iterator();
    long now = FFPUtil.currentTimeMillis();
    while (iterator.hasNext()) {
      WeaverEvent event = iterator.next();
      // With maxDelay 20000 and now 50000, an event created at 29000 is removed because 21000 >
      // 20000, but one created at 30000 ends the scan. Events after the first young one are never
      // checked.
      if (now - event.createMs() > mMaxDelay) {
        iterator.remove();
      } else {
        break;
      }
    }
  }
}
