package com.alvotia.internal;

import kotlin.jvm.functions.Function1;

public final class SessionCallback implements ResultCallback3 {
   public final ScanTask session;

   public SessionCallback(ScanTask session) {
      this.session = session;
   }

   @Override
   public final void onToggle(String status, boolean success) {
   }

   @Override
   public final void onResult(GeoPoint3 location) {
      ScanTask session = this.session;
      SessionGuard.postIfEnabled(session, new CallbackTask(session, location, 2));
   }

   public static final void handleLocation(ScanTask session, GeoPoint3 location) {
      String logTag = ScanTask.logTag;
      EventFilters filters = session.buildRequest(true, true);
      session.retryCount--;
      if (session.pendingCallback == null) {
         if (location != null && GeoValidator.isValidCoordinate(location, filters)) {
            kotlin.Pair<Boolean, SensorType> movement = session.evaluateMovement(location, ScanTask.getLastLocation());
            boolean moved = movement.getFirst().booleanValue();
            SensorType matchingProvider = movement.getSecond();
            if (moved && matchingProvider != null) {
               session.timeoutSource.post(new ErrorEvent(matchingProvider), false);
            }

            String tag = PreferenceStore.getPrefsName();
            PreferenceStore.writeJsonValue(ScanTask.logTag, location, ResultConverter2.INSTANCE);
         }
      } else if (location != null && GeoValidator.isValidCoordinate(location, filters)) {
         String tag = PreferenceStore.getPrefsName();
         PreferenceStore.writeJsonValue(ScanTask.logTag, location, ResultConverter2.INSTANCE);
         Function1 callback = session.pendingCallback;
         if (callback != null) {
            callback.invoke(ResultBoxing.box(ScanTask.getLastLocation()));
         }

         session.pendingCallback = null;
      } else if (session.retryCount == 0) {
         Function1 callback = session.pendingCallback;
         if (callback != null) {
            callback.invoke(ResultBoxing.box(null));
         }

         session.pendingCallback = null;
      }

   }
}
