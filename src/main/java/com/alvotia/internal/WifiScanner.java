/*
 * Collects one list of Wi-Fi scan records per request. collect posts startScan to the scheduler,
 * which checks the enabled gate, asks scanResults for events through a ListResultDispatcher and
 * arms a delayed OnceRunnable timeout. The delay comes from settings, with a default of 15
 * seconds, and pendingRequest holds the armed task.
 */
package com.alvotia.internal;

import androidx.camera.video.EncoderPausedOrScanTimeoutTask;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class WifiScanner implements Collector<List<? extends ScanRecord>> {
   /**
    * Resolves the collector name from ConfigSupplier on the first getName call.
    */
   public final kotlin.Lazy nameLazy;
   public final JsonConfig settings;
   public final CachedEventStore scanResults;
   public OnceRunnable pendingRequest;
   public final EnabledGate stateChecker;
   public final TaskScheduler scheduler;
   public static final String noWifiMessage = LazyStrings.noWifiMessage();
   public static final String timeoutKey = (String)LazyStrings.wifiTimeoutKey.getValue();
   public static final String scanKey = (String)LazyStrings.wifiScanKey.getValue();
   public static final long DEFAULT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis((long)15);


   public WifiScanner(JsonConfig settings, SafeHandlerExecutor scheduler, CachedEventStore scanResults, EnabledGate stateChecker) {
      this.settings = settings;
      this.scheduler = scheduler;
      this.scanResults = scanResults;
      this.stateChecker = stateChecker;
      this.nameLazy = kotlin.LazyKt.lazy(ConfigSupplier.INSTANCE);
   }

   /**
    * Sends the callback a failed result carrying a CollectionTimeoutException with noWifiMessage.
    */
   public static final void reportTimeout(Function1 callback) {
      callback.invoke(ResultBoxing.box(kotlin.ResultKt.createFailure(new CollectionException.CollectionTimeoutException(noWifiMessage))));
   }

   @Override
   public final String getName() {
      return (String)this.nameLazy.getValue();
   }

   @Override
   public final void collect(ScopedQueryRunner updateCallback, ResultCallback2 resultCallback) {
      // Posting moves the gate check and the scheduling onto the scheduler's thread.
      this.scheduler.post(() -> startScan(this, resultCallback));
   }

   public static final void startScan(WifiScanner scanner, Function1 callback) {
      // With the gate disabled, the callback gets a CollectionDisabledException carrying the
      // collector name, and neither a scan nor a timeout starts.
      if(!scanner.stateChecker.isEnabled()) {
         callback.invoke(ResultBoxing.box(kotlin.ResultKt.createFailure(new CollectionException.CollectionDisabledException(scanner.getName()))));
         return;
      }

      scanner.scanResults.requestEvents(new ListResultDispatcher(scanner, callback));
      // Each request replaces the reference held in pendingRequest with its own timeout task.
      scanner.pendingRequest = scanner.createRequest(callback);
      // With no setting present, the timeout task runs after 15000 ms.
      long delay = scanner.settings.getLong(timeoutKey, DEFAULT_TIMEOUT_MS);
      scanner.scheduler.postDelayed(delay, scanner.pendingRequest);
   }

   public final OnceRunnable createRequest(Function1<? super kotlin.Result<? extends FieldSetter<List<ScanRecord>>>, Unit> callback) {
      // Wraps an EncoderPausedOrScanTimeoutTask built from the callback and the argument 3.
      return new OnceRunnable(new EncoderPausedOrScanTimeoutTask(callback, 3));
   }
}
