package com.meituan.android.common.statistics.pageinfo;

/**
 * One page known to statistics: its page id (cid) and the cid of the page it was opened from.
 */
public final class PageInfo {
    private final String cid;
    private final String ref;

    public PageInfo(String cid, String ref) {
        this.cid = cid;
        this.ref = ref;
    }

    public String getCid() {
        return cid;
    }

    public String getRef() {
        return ref;
    }
}
