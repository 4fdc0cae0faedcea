package com.meituan.android.common.statistics.pageinfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The page ids (cid) statistics knows, by page key. The page added last is the current one, and its
 * cid is the referrer of the next.
 */
public final class PageInfoManager {
    private static final PageInfoManager INSTANCE = new PageInfoManager();

    private final ConcurrentHashMap<String, PageInfo> pages = new ConcurrentHashMap<>();
    private volatile PageInfo current;

    private PageInfoManager() {
    }

    public static PageInfoManager getInstance() {
        return INSTANCE;
    }

    /** Stores the cid for the page key (replacing an earlier one) and makes that page the current one. */
    public synchronized void addPageInfo(String pageInfoKey, String cid) {
        if (pageInfoKey == null) {
            return;
        }
        PageInfo pageInfo = new PageInfo(cid, current == null ? "" : current.getCid());
        pages.put(pageInfoKey, pageInfo);
        current = pageInfo;
    }

    /** The page under the key takes a new cid and keeps its referrer; an unknown page is added as addPageInfo does. */
    public synchronized void resetCid(String pageInfoKey, String cid) {
        PageInfo old = getPageInfo(pageInfoKey);
        if (old == null) {
            addPageInfo(pageInfoKey, cid);
            return;
        }
        PageInfo pageInfo = new PageInfo(cid, old.getRef());
        pages.put(pageInfoKey, pageInfo);
        if (current == old) {
            current = pageInfo;
        }
    }

    public PageInfo getPageInfo(String pageInfoKey) {
        return pageInfoKey == null ? null : pages.get(pageInfoKey);
    }

    public PageInfo getCurrentPageInfo() {
        return current;
    }

    /** Null when the page has no cid set. */
    public String getCid(String pageInfoKey) {
        PageInfo pageInfo = getPageInfo(pageInfoKey);
        return pageInfo == null ? null : pageInfo.getCid();
    }
}
