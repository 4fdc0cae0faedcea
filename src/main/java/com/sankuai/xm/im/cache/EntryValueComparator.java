package com.sankuai.xm.im.cache;

import java.util.Comparator;
import java.util.Map;

public final class EntryValueComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Map.Entry entry = (Map.Entry) obj;
        Map.Entry entry2 = (Map.Entry) obj2;
        long diff = ((MessageCache.SessionHolder) entry.getValue()).getTimestamp() - ((MessageCache.SessionHolder) entry2.getValue()).getTimestamp();
        if (diff < 0) {
            return -1;
        }
        return diff == 0 ? 0 : 1;
    }
}
