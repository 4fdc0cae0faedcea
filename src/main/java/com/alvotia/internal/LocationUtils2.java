/*
 * Decides whether two provider readings differ enough to count as a move: a null reading on either
 * side or a change in the mock flag counts, otherwise the two points must lie more than 100 metres
 * apart.
 */
package com.alvotia.internal;

import android.location.Location;

public final class LocationUtils2 {
   public static boolean isSignificantMove(ProviderPair previous, ProviderPair current) {
      boolean moved = true;
      if(previous != null && current != null) {
         GeoPoint3 previousMetrics = previous.first;
         boolean previousMock = previousMetrics.mock;
         GeoPoint3 currentMetrics = current.first;
         if(previousMock != currentMetrics.mock) {
            return true;
         }

         float[] results = new float[3];
         // results[0] receives the distance in metres between the two accuracy/altitude coordinate
         // pairs; for example, 150 returns true and exactly 100 returns false.
         Location.distanceBetween(currentMetrics.accuracy, currentMetrics.altitude, previousMetrics.accuracy, previousMetrics.altitude, results);
         if(!(results[0] > 100.0F)) {
            moved = false;
         }
      }

      return moved;
   }
}
