package com.alvotia.internal;

import android.location.Location;

import kotlin.ResultKt;

public final class LocationExtractor {
   public final LocationSource locationHelper;
   public final JsonConfig settings;

   public LocationExtractor(LocationSource locationHelper, JsonConfig settings) {
      this.locationHelper = locationHelper;
      this.settings = settings;
   }

   public final VersionInfo2 extractLocation(Location location) {
      Integer accuracy = null;
      if (location == null) {
         return null;
      }

      String text;
      if (settings.getBoolean((String) ConfigKeys3.LOCATION_TEXT_ENABLED.getValue(), false)) {
         Object result;
         try {
            result = location.toString();
         } catch (Throwable error) {
            result = ResultKt.createFailure(error);
         }

         text = (String) ((result instanceof kotlin.Result.Failure) ? null : result);
      } else {
         text = null;
      }

      if (settings.getBoolean((String) ConfigKeys3.LOCATION_ACCURACY_ENABLED.getValue(), false)) {
         Object result;
         try {
            result = locationHelper.getAccuracy(location);
         } catch (Throwable error) {
            result = ResultKt.createFailure(error);
         }

         if (!(result instanceof kotlin.Result.Failure)) {
            accuracy = (Integer) result;
         }
      }

      return new VersionInfo2(text, accuracy);
   }
}
