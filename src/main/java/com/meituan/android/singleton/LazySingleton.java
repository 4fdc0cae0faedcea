/*
 * A double-checked lazy holder: create() runs under a lock on the first get, and later gets read
 * the volatile field without locking.
 */
package com.meituan.android.singleton;

public abstract class LazySingleton<T> {
  public volatile T value;

  public abstract T create();

  public final T get() {
    // If create() returns null, the field stays null, so every later get enters the lock and calls
    // create() again.
    if (value == null) {
      synchronized (this) {
        if (value == null) {
          value = create();
        }
      }
    }
    return value;
  }
}
