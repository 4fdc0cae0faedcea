/*
 * Orders Map.Entry objects of Long to CacheEntry by the entry's sts, smallest first; each argument
 * is cast to that entry type, so callers must sort such entries and nothing else.
 */
package com.sankuai.xm.im.cache;

import com.sankuai.xm.im.cache.bean.CacheEntry;

import java.util.Comparator;
import java.util.Map;

/** Sts升序排列比较器 */
    public final class AscendingStsComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            final Map.Entry<Long, CacheEntry> match1 = (Map.Entry<Long, CacheEntry>)o1;
            final Map.Entry<Long, CacheEntry> match2 = (Map.Entry<Long, CacheEntry>)o2;
            // The sign of the sts difference picks the result, e.g. sts 5 against 9 gives -4, so
            // -1 and the first entry sorts earlier.
            final long diffCts = match1.getValue().getSts() - match2.getValue().getSts();
            if (diffCts < 0) {
                return -1;
            } else if (diffCts == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }
