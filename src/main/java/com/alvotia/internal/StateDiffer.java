package com.alvotia.internal;

public final class StateDiffer implements Buffer2 {
   @Override
   public final boolean isChanged(Object previous, Object current) {
      SdkOptions first = (SdkOptions)previous;
      SdkOptions second = (SdkOptions)current;
      if (first == null && second == null) {
         return false;
      } else {
         return first == null || second == null || first.cacheEnabled != second.cacheEnabled || first.logEnabled != second.logEnabled || first.retryEnabled != second.retryEnabled || first.trackingEnabled != second.trackingEnabled;
      }
   }
}
