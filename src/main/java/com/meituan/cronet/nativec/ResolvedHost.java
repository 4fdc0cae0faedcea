/*
 * Mutable holder for one resolver score; resolve sorts positive scores first, in ascending order.
 */
package com.meituan.cronet.nativec;

public final class ResolvedHost {

    public final long getScore() {
        return this.score;
    }

    public final void setScore(long score) {
        this.score = score;
    }

    public long score;
}
