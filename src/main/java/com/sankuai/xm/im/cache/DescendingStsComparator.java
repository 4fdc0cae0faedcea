/*
 * Orders Map.Entry objects of Long to CacheEntry by sts, largest first, the reverse of
 * AscendingStsComparator.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.im.cache.bean.CacheEntry;

import java.util.Comparator;
import java.util.Map;

/** Sts降序排列比较器 */
    public final class DescendingStsComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            final Map.Entry<Long, CacheEntry> match1 = (Map.Entry<Long, CacheEntry>)o1;
            final Map.Entry<Long, CacheEntry> match2 = (Map.Entry<Long, CacheEntry>)o2;
            // Compares the two values directly, e.g. sts 5 against 9 returns 1, so the entry with
            // sts 9 sorts before the one with 5.
            if (match1.getValue().getSts() < match2.getValue().getSts()) {
                return 1;
            } else if (match1.getValue().getSts() == match2.getValue().getSts()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
