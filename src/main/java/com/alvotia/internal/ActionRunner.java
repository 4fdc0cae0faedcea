package com.alvotia.internal;

// Shared callback; which interface is used depends on the target it was built with.
public final class ActionRunner implements JsonAction, HttpRequestClient.ErrorCallback {
  public final Object target;

  public ActionRunner(Object target) { this.target = target; }

  @Override public void onError(ErrorData error) { ApiClient.callPayloadHandler((StateChangeHandler) target, error); }

  @Override public void run() { ((PhonePermissionTracker) target).denyPermission(); }
}
