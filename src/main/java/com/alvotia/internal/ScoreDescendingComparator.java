package com.alvotia.internal;

import java.util.Comparator;

import kotlin.comparisons.a_2;

public final class ScoreDescendingComparator<T> implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      return a_2.a(((TimedEvent)second).timestamp, ((TimedEvent)first).timestamp);
   }
}
