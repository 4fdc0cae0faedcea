/*
 * Produces one location result per request as a Collector. collect posts startRequest to the
 * scheduler, which checks the enabled gate, starts a location request through the gateway and arms
 * two delayed OnceRunnable tasks. The task from buildRequest reports whatever lastResult holds, or
 * a timeout failure; the task from createRequest runs an AudioSourceTask bound to this provider.
 * Both delays come from settings, and isActive, lastResult and the two pending tasks are reset at
 * the start of each request on the scheduler's thread.
 */
package com.alvotia.internal;

import androidx.camera.core.DeliverLastLocationTask;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class LocationProvider2 implements Collector<ProviderPair> {
   public final ScanTask gateway;
   /**
    * Set true at construction and at each request start; markInactive clears it.
    */
   public boolean isActive;
   public OnceRunnable cacheRequest;
   /**
    * Cleared at each request start; deliverLastResult reports it, or a timeout failure while it is
    * still null.
    */
   public GeoPoint3 lastResult;
   public OnceRunnable freshRequest;
   public final JsonConfig settings;
   public final EnabledGate stateChecker;
   public final TaskScheduler scheduler;
   /**
    * Resolves the collector name from InstanceLoader on the first getName call.
    */
   public final kotlin.Lazy nameLazy;
   public final LocationSource callbackHolder;
   public static final String noLocationReason = (String)LazyStrings.noLocationReason.getValue();
   public static final String cachedTimeoutKey = (String)LazyStrings.cachedTimeoutKey.getValue();
   public static final String freshTimeoutKey = (String)LazyStrings.freshTimeoutKey.getValue();
   /**
    * Defaults used when settings lack the timeout keys: 15000 ms and 5000 ms.
    */
   public static final long DEFAULT_CACHE_TIMEOUT_MS = TimeUnit.SECONDS.toMillis((long)15);
   public static final long DEFAULT_FRESH_TIMEOUT_MS = TimeUnit.SECONDS.toMillis((long)5);


   public LocationProvider2(JsonConfig settings, SafeHandlerExecutor scheduler, LocationSource callbackHolder, ScanTask gateway, EnabledGate stateChecker) {
      this.settings = settings;
      this.scheduler = scheduler;
      this.callbackHolder = callbackHolder;
      this.gateway = gateway;
      this.stateChecker = stateChecker;
      this.nameLazy = kotlin.LazyKt.lazy(InstanceLoader.INSTANCE);
      this.isActive = true;
   }

   public final OnceRunnable createRequest() {
      return new OnceRunnable(new androidx.camera.video.internal.audio.AudioSourceTask(this, 1));
   }

   @Override
   public final String getName() {
      return (String)this.nameLazy.getValue();
   }

   @Override
   public final void collect(ScopedQueryRunner updateCallback, ResultCallback2 resultCallback) {
      // Posting moves the gate check and all of startRequest's state changes onto the scheduler
      // rather than the caller's thread.
      this.scheduler.post(() -> startRequest(this, resultCallback, updateCallback));
   }

   public static final void startRequest(LocationProvider2 provider, Function1 resultCallback, Function1 updateCallback) {
      // When the gate reports disabled, the result callback gets a CollectionDisabledException
      // carrying the collector name and nothing is scheduled.
      if(!provider.stateChecker.isEnabled()) {
         resultCallback.invoke(ResultBoxing.box(kotlin.ResultKt.createFailure(new CollectionException.CollectionDisabledException(provider.getName()))));
         return;
      }

      provider.isActive = true;
      // Clearing here means deliverLastResult cannot report a point left over from an earlier
      // request.
      provider.lastResult = null;
      // ResultDispatcher3 receives this provider and both callbacks to handle the gateway's
      // answer.
      provider.gateway.requestLocation(new ResultDispatcher3(provider, updateCallback, resultCallback));
      provider.freshRequest = provider.buildRequest(resultCallback);
      long freshDelay = provider.settings.getLong(cachedTimeoutKey, DEFAULT_CACHE_TIMEOUT_MS);
      provider.cacheRequest = provider.createRequest();
      long cacheDelay = provider.settings.getLong(freshTimeoutKey, DEFAULT_FRESH_TIMEOUT_MS);
      // freshRequest waits for the value under cachedTimeoutKey and cacheRequest for the value
      // under freshTimeoutKey; with defaults they run after 15000 ms and 5000 ms.
      provider.scheduler.postDelayed(freshDelay, provider.freshRequest);
      provider.scheduler.postDelayed(cacheDelay, provider.cacheRequest);
   }

   public final OnceRunnable buildRequest(Function1<? super kotlin.Result<? extends FieldSetter<ProviderPair>>, Unit> callback) {
      return new OnceRunnable(new DeliverLastLocationTask(this, callback, 1));
   }

   public static final void deliverLastResult(LocationProvider2 provider, Function1 callback) {
      GeoPoint3 result = provider.lastResult;
      if(result != null) {
         // Mask 2 leaves bit 0 clear, so wrapLocation keeps the stored point.
         callback.invoke(ResultBoxing.box(wrapLocation(provider, result, 2)));
      } else {
         callback.invoke(ResultBoxing.box(kotlin.ResultKt.createFailure(new CollectionException.CollectionTimeoutException(noLocationReason))));
      }
   }

   public static final void markInactive(LocationProvider2 provider) {
      provider.isActive = false;
   }

   public static LocationAttribute wrapLocation(LocationProvider2 provider, GeoPoint3 result, int mask) {
      // Bit 0 of the mask discards the point: mask 1 yields an attribute with a null pair, while
      // mask 2 keeps the point.
      if((mask & 1) != 0) {
         result = null;
      }

      // Both branches use noLocationReason as the attribute name.
      return result != null ? new LocationAttribute(noLocationReason, new ProviderPair(result, null)) : new LocationAttribute(noLocationReason, null);
   }
}
