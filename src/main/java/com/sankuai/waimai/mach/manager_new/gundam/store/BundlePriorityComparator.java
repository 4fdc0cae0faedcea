/*
 * Orders bundle entries by ascending score, so a PriorityBlockingQueue built with it hands out the
 * lowest-scored entry first; equal scores, and any comparison involving NaN, fall through to 0.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import com.sankuai.waimai.mach.manager_new.gundam.BundleEntry;

import java.util.Comparator;

public final class BundlePriorityComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        BundleEntry firstEntry = (BundleEntry)first;
        BundleEntry secondEntry = (BundleEntry)second;
        double firstScore = firstEntry.score;
        double secondScore = secondEntry.score;
        byte result = 0;
        if (firstScore > secondScore) {
            result = 1;
        } else if (firstScore < secondScore) {
            result = -1;
        }

        return result;
    }
}
