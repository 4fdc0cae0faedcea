/*
 * Collects events that reached their delay deadline into a bounded list and runs every rule over
 * that list after each addition. The list and the rules are guarded by the instance lock, so a
 * rule sees and trims the list without changes from other deadline callbacks.
 */
package com.meituan.android.common.weaver.impl.rules;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.meituan.android.common.weaver.impl.DelayChain;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;

import java.util.LinkedList;
import java.util.List;

/**
 * rule 监听最终输出的指标
 */
public class RootRule implements DelayChain.Listener {

  @GuardedBy("this")
  @VisibleForTesting
  final LinkedList<WeaverEvent> mEvents = new LinkedList<>();

  @GuardedBy("this")
  private final List<WeaverRule> mRules = new LinkedList<>();

  public RootRule() {
    // Rules run in insertion order, so the activity-scope rule sees the list before the 20-second
    // deadline rule drops old entries.
    mRules.add(new ActivityScopeRule());
    mRules.add(new DeadlineRule(20000));
  }

  @Override
  public synchronized void onEventDeadLine(@NonNull final WeaverEvent event) {
    mEvents.add(event);

    // 最多保留 100 个事件, 超出时丢弃最早的
    if (mEvents.size() > 100) {
      mEvents.poll();
    }

    for (final WeaverRule rule : mRules) {
      rule.consumerEvents(mEvents);
    }
  }
}
