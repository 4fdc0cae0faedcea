package com.alvotia.internal;

import kotlin.jvm.functions.Function1;

public final class SessionCallback implements ResultCallback3 {
   public final LocationTracker2 session;

   public SessionCallback(LocationTracker2 session) {
      this.session = session;
   }

   @Override
   public final void onToggle(String status, boolean success) {
   }

   @Override
   public final void onResult(GeoPoint3 location) {
      LocationTracker2 session = this.session;
      SessionGuard.postIfEnabled(session, new SessionTask(session, location, 2));
   }

   public static final void handleLocation(LocationTracker2 session, GeoPoint3 location) {
      String logTag = LocationTracker2.logTag;
      EventFilters filters = session.buildRequest(true, true);
      session.retryCount--;
      if (session.pendingCallback == null) {
         if (location != null && GeoValidator.isValidCoordinate(location, filters)) {
            kotlin.j<Boolean, SensorType> movement = session.evaluateMovement(location, LocationTracker2.getLastLocation());
            boolean moved = movement.a().booleanValue();
            SensorType matchingProvider = movement.b();
            if (moved && matchingProvider != null) {
               session.timeoutSource.emit(new ErrorEvent(matchingProvider), false);
            }

            String tag = PreferenceStore.getPrefsName();
            PreferenceStore.writeJsonValue(LocationTracker2.logTag, location, ResultConverter2.INSTANCE);
         }
      } else if (location != null && GeoValidator.isValidCoordinate(location, filters)) {
         String tag = PreferenceStore.getPrefsName();
         PreferenceStore.writeJsonValue(LocationTracker2.logTag, location, ResultConverter2.INSTANCE);
         Function1 callback = session.pendingCallback;
         if (callback != null) {
            callback.invoke(ResultBoxing.box(LocationTracker2.getLastLocation()));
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
