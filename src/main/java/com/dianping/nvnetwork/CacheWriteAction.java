/*
 * Decides, for each response to a request, whether the owning CacheHandler should store it. Cached
 * responses only report failures to the cache manager. Network responses are judged by the owner's
 * lastResponse and posted to the owner's handler either as message 0 with a CacheEntry or as
 * message 1 with the request.
 */
package com.dianping.nvnetwork;

import com.dianping.nvnetwork.cache.CachePolicy;

import java.util.Objects;

import rx.functions.Action1;

public final class CacheWriteAction implements Action1<NetworkResponse> {
  public final CacheHandler owner;
  public final Request request;

  public CacheWriteAction(CacheHandler owner, Request request) {
    this.owner = owner;
    this.request = request;
  }

  @Override
  public final void call(NetworkResponse response) {
    CacheHandler owner = this.owner;
    Request request = this.request;
    // Returns early so that a response read from the cache is never written back to it.
    if (response.isCache()) {
      if (response.isSuccess()) {
        Objects.toString(request.cachePolicy());
      } else {
        owner.cacheManager.handleFailure(owner.request);
      }
      return;
    }
    if (owner.lastResponse == null) {
      return;
    }
    if (owner.lastResponse.isSuccess()) {
      // For example, status 204 gives 2 and passes, while 304 gives 3 and is not stored.
      if (owner.request.cachePolicy() != CachePolicy.DISABLED
          && response.isSuccess()
          && response.result() != null
          && owner.request.method().equals("GET")
          && owner.lastResponse.statusCode() / 100 == 2) {
        owner.handler.sendMessage(
            owner.handler.obtainMessage(
                0, new CacheHandler.CacheEntry(owner.request, owner.lastResponse)));
      }
    } else if (owner.request.cachePolicy() == CachePolicy.FORCE) {
      owner.handler.sendMessage(owner.handler.obtainMessage(1, owner.request));
    }
  }
}
