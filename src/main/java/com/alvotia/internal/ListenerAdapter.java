package com.alvotia.internal;

import com.alvotia.AlvotiaOptions;
import com.meituan.android.yoda.YodaConfirm;

import java.util.List;

import rx.functions.b;

// Shared callback; which interface is used depends on the target it was built with.
public final class ListenerAdapter implements JsonAction, CrashReporter.ResultCallback, b {
  public final Object target;

  public ListenerAdapter(Object target) { this.target = target; }

  @Override public void onResult(List reports) { CrashReportManager.handleReports((CrashReportManager) target, reports); }

  @Override public void call_2(Object value) { YodaConfirm.onConfirmCall((YodaConfirm) target, value); }

  @Override public void run() { SdkManager.start((AlvotiaOptions) target); }
}
