package com.alvotia.internal;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ScoreDescendingComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return ComparisonsKt.compareValues(((TimedEvent)second).getTimestamp(), ((TimedEvent)first).getTimestamp());
   }
}
