/*
 * Runs requests through NVDefaultNetworkService. A null or main-thread scheduler uses the plain
 * callback path. Any other scheduler gets an observable whose results a RequestSubscriber delivers
 * to an MApiNetworkCallback on that scheduler. Scheduled requests sit in the static
 * pendingRequests map, keyed by request id, from exec until onNext, onError or abortRequest
 * removes them. A static EventBus subscription reads the same map to route progress events to a
 * pending callback that is also a RequestListener. The map and both schedulers are static, so
 * every dispatcher instance shares them.
 */
package com.dianping.dataservice.mapi.impl;

import com.dianping.dataservice.mapi.utils.MApiCallbackDispatcher;
import com.dianping.dataservice.mapi.utils.MApiLogger;
import com.dianping.dataservice.mapi.utils.MApiMonitor;
import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RequestCallback;
import com.dianping.nvnetwork.RequestListener;
import com.dianping.nvnetwork.cache.ResponseCache;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.dianping.nvnetwork.util.EventBus;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class RequestDispatcher {
  public final NVDefaultNetworkService networkService;
  /**
   * This map is touched by exec and abortRequest callers, by the progress pipeline and by
   * subscriber callbacks, which may run on different threads; hence the concurrent map.
   */
  public final static ConcurrentHashMap<String, RequestSubscriber> pendingRequests =
      new ConcurrentHashMap<>();

  /**
   * Each scheduler is built from its own named executor. execScheduler is public and exec uses it
   * when subscribing to the network observable.
   */
  private static final rx.internal.schedulers.e progressScheduler =
	      Schedulers.b(JarvisExecutors.newExecutor("mapi-progress-dispatcher"));
  public static final rx.internal.schedulers.e execScheduler =
	      Schedulers.b(JarvisExecutors.newExecutor("mapi-sdk-exec-thread"));

  // Forwards upload/download progress events to the listener of the matching pending request.
  static {
    EventBus.getInstance().observe(RxDefaultHttpService.RequestProgressEvent.class)
	      .C()
		    .M(Schedulers.e())
		    .A(progressScheduler)
	      .r(
		        new Func1<RxDefaultHttpService.RequestProgressEvent, Observable<ProgressDispatch>>() {
		          @Override
		          public Observable<ProgressDispatch> call(final RxDefaultHttpService.RequestProgressEvent event) {
		            // An event whose request is not pending (finished, aborted, or run through
		            // execAsync) maps to a ProgressDispatch with a null listener and request,
		            // which deliverProgress then ignores.
		            RequestSubscriber subscriber = pendingRequests.get(event.requestId());
		            if (subscriber != null
		                && subscriber.getCallback() instanceof RequestListener
								&& subscriber.getScheduler() != null) {
		              return rx.Observable.just(
		                  new ProgressDispatch(
		                      (RequestListener) subscriber.getCallback(),
		                      subscriber.getRequest(),
		                      event.current(),
		                      event.total()))
		                  .A(subscriber.getScheduler());
		            }
				        return Observable.just(new ProgressDispatch(null, null, 0, 0));
		          }
		        })
	      .J(
		        new Subscriber<ProgressDispatch>() {
		          @Override
		          public void onCompleted() {}

		          @Override
		          public void onError(Throwable e) {
		            // A failure in progress handling is only logged; no request callback is told.
		            MApiLogger.error(
		                "failed.handle.request.progress", "Handle request progress error.", e);
		          }

		          @Override
		          public void onNext(ProgressDispatch progressDispatch) {
		            ProgressDispatch.deliverProgress(progressDispatch);
		          }
		        });
  }

  public static final class ProgressDispatch {
    public final RequestListener listener;
    public final Request request;
    public final int current;
    public final int total;

    public ProgressDispatch(RequestListener listener, Request request, int current, int total) {
      this.listener = listener;
      this.request = request;
      this.current = current;
      this.total = total;
    }

    public static void deliverProgress(ProgressDispatch progress) {
      if (progress.listener != null && progress.request != null) {
        // The listener receives total before current.
        progress.listener.onResponse(progress.request, progress.total, progress.current);
      }
    }
  }

  /**
   * Bridges one scheduled request to its callback. The subscriber removes its entry from
   * pendingRequests before calling back, so a later abortRequest for that request finds nothing.
   * callback is not final, so abortRequest can clear it.
   */
  public static final class RequestSubscriber extends Subscriber<NetworkResponse> {
    public final Request request;
    public MApiNetworkCallback callback;
    public final Scheduler scheduler;
    public Subscription subscription;

	  public RequestSubscriber(
	      Request request,
	      MApiNetworkCallback callback,
	      Scheduler scheduler) {
      this.callback = callback;
      this.request = request;
      this.scheduler = scheduler;
    }

    MApiNetworkCallback getCallback() {
      return callback;
    }

    Request getRequest() {
      return request;
    }

    Scheduler getScheduler() {
      return scheduler;
    }

    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable e) {
      pendingRequests.remove(request.id());
      // Inner failures are turned into a response with the fixed status -170 carrying the
      // throwable, so callers handle them through the same onRequestFailed path as network
      // failures.
      NetworkResponse response = new NetworkResponse.Builder().statusCode(-170).error(e).build();
      callback.onRequestFailed(request, response);
		    MApiLogger.error(
		        "mapi.met.inner.error", "Met inner error: " + request.url(), e);
    }

    @Override
    public void onNext(NetworkResponse response) {
      pendingRequests.remove(request.id());

      // Exceptions thrown by the callback are caught and logged here rather than propagating out
      // of onNext.
      try {
        if (response.isSuccess()) {
          callback.onRequestFinish(request, response);
        } else {
          callback.onRequestFailed(request, response);
        }
      } catch (Exception e) {
        MApiLogger.error(
            "mapi.handle.req.finish.error", "Handle request callback failed: " + request.url(), e);
      }
    }
  }

  public RequestDispatcher(NVDefaultNetworkService networkService) {
    this.networkService = networkService;
  }

	  /**
	   * Cancels the request in the network service, then drops its pending subscriber. It
	   * unsubscribes both the subscriber and its stored subscription and nulls the callback. Any
	   * Throwable during this cleanup is logged, not rethrown.
	   */
	  public final void abortRequest(Request paramRequest) {
    networkService.abort(paramRequest);
		    RequestSubscriber subscriber = null;
    if (paramRequest == null) {
		      return;
    }
		    try {
		      subscriber = pendingRequests.remove(paramRequest.id());
		      if (subscriber != null) {
		        subscriber.unsubscribe();
		        if (subscriber.subscription != null) {
		          subscriber.subscription.unsubscribe();
        }
		        subscriber.callback = null;
      }
    } catch (Throwable e) {
      MApiLogger.error(
          "failed.abort.request", "Failed abort request: " + paramRequest.url(), e);
    }
  }

  public final ResponseCache getCache() {
    return this.networkService.cacheService();
  }

  public final void execAsync(final Request request, final RequestCallback callback) {
		    // The returned instance is discarded.
		    MApiMonitor.getInstance();
    networkService.exec(request, callback);
  }

  public final NetworkResponse execSync(final Request request) {
		    MApiMonitor.getInstance();
    return networkService.execSync(request);
  }

  /**
   * A null or main-thread scheduler goes straight to execAsync, with no tracking and no duplicate
   * check. If a request with the same id is still pending, the call is only logged and the
   * callback is never invoked. Otherwise the start notice is handed to the scheduler, the network
   * observable is subscribed, and the subscriber is registered in pendingRequests after
   * subscribing.
   */
  public final void exec(
      final Request request,
      MApiNetworkCallback callback,
      Scheduler scheduler) {
    if (scheduler == AndroidSchedulers.mainThread() || scheduler == null) {
      execAsync(request, callback);
    } else if (pendingRequests.containsKey(request.id())) {
      MApiLogger.log("cannot exec duplicate request (same instance)");
    } else {
		      MApiMonitor.getInstance();
      // TaskRunner type 0 calls onRequestStart, and MApiCallbackDispatcher receives it together
      // with the request's scheduler.
      MApiCallbackDispatcher.subscribeCallback(scheduler, new TaskRunner(callback, request, 0));
        Observable<NetworkResponse> observable;
        observable = networkService.exec(request);
        RequestSubscriber subscriber = new RequestSubscriber(request, callback, scheduler);
        subscriber.subscription = observable.M(execScheduler).A(scheduler).J(subscriber);
      pendingRequests.put(request.id(), subscriber);
    }
  }
}
