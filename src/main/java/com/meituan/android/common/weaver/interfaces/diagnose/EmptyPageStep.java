/*
 * A PageStep that records nothing: every step method ignores its arguments, while args and level
 * return this same instance so that chained calls still run.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

import java.util.Map;

public final class EmptyPageStep implements PageStep {
  @Override
  public PageStep args(Map<String, Object> args) {
    return this;
  }

  @Override
  public void asyncBegin(String stepName) {

  }

  @Override
  public void asyncEnd(String stepName) {

  }

  @Override
  public void begin(String stepName) {

  }

  @Override
  public void duration(String stepName, long durationMills) {

  }

  @Override
  public void duration(String stepName, long startMills, long endMills) {

  }

  @Override
  public void end(String stepName) {

  }

  @Override
  public void instant(String stepName) {

  }

  @Override
  public PageStep level(PageStepLevel level) {
    return this;
  }
}
