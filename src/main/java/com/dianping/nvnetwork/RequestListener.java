/*
 * Callback contract that extends RequestCallback with response timing and failure notifications.
 */
package com.dianping.nvnetwork;

public interface RequestListener extends RequestCallback {
  public void onResponse(Request request, int startTime, int endTime);

  void onFailure(Request request);
}
