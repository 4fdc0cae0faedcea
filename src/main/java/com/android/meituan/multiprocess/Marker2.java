/*
 * An empty type with no state, used as an extra argument to pick a constructor.
 */
package com.android.meituan.multiprocess;

public final class Marker2 {
    public Marker2() {
    }
}
