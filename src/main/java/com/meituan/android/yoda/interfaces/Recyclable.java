package com.meituan.android.yoda.interfaces;

/**
 * A pooled object: recycle() clears it and hands it back to its pool.
 */
public interface Recyclable {

    void recycle();

    final class Recycler {

        private Recycler() {
        }

        public static void recycle(Recyclable item) {
            if (item != null) {
                item.recycle();
            }
        }
    }
}
