package com.alvotia.internal;

import com.alvotia.AlvotiaOptions;

import java.util.List;

// Shared callback; which interface is used depends on the target it was built with.
public final class ListenerAdapter implements JsonAction, FallbackReporter.ResultCallback {
  public final Object target;

  public ListenerAdapter(Object target) { this.target = target; }

  @Override public void onResult(List reports) { CrashReportManager.buildAndUploadBatch((CrashReportManager) target, reports); }

  @Override public void run() { SdkController.INSTANCE.initialize((AlvotiaOptions) target); }
}
