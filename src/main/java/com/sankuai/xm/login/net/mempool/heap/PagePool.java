/*
 * Lazily builds a process-wide pool on the first getPage call: one PageList is shared by a
 * PageAllocator and a HostCache. getPage asks the allocator for a page, and on null calls reclaim
 * on the HostCache and retries once. It then passes the result to track, and if the result is
 * still null it wraps a freshly allocated Page instead. The singleton uses double-checked locking
 * on the volatile sInstance.
 */
package com.sankuai.xm.login.net.mempool.heap;

import com.dianping.nvtunnelkit.ext.HostCache;
import com.dianping.nvtunnelkit.ext.PageAllocator;
import com.sankuai.meituan.retrofit2.BaseHook;

public final class PagePool extends BaseHook {

    public static volatile PagePool sInstance;

    public PageAllocator mNioTimer;

    public HostCache mNioSelector;

    public PooledPage mFlexiblePage;

    public int mFlexiblePageCount = 0;

    public volatile boolean mInitialized = false;

    public static PagePool getInstance() {
        if (sInstance == null) {
            synchronized (PagePool.class) {
                if (sInstance == null) {
                    sInstance = new PagePool();
                }
            }
        }

        return sInstance;
    }


    /**
     * The fallback page does not come from the PageList: PageHolder.obtain wraps a new Page of at
     * least 4096 bytes with its length set to pageSize. mFlexiblePageCount counts calls and is
     * reset to 0 on a fallback or once it exceeds 5.
     */
    public final PageHolder getPage(int pageSize){
        if (!mInitialized) {
            initialize();
        }

        PageHolder page = mNioTimer.allocate(pageSize);
        if (page == null) {
            if (mNioSelector != null) {
                mNioSelector.reclaim();
            }
            page = mNioTimer.allocate(pageSize);
        }

        mFlexiblePageCount++;

        // track receives the page even when both allocation attempts returned null.
        mNioSelector.track(page);

        if (page == null && mFlexiblePage != null) {
            page = PageHolder.obtain(pageSize);
            page.setPage(Page.allocate(pageSize));
            page.setLength(pageSize);
            mFlexiblePageCount = 0;
        } else if(mFlexiblePageCount > 5) {
            mFlexiblePageCount = 0;

        }
        return page;
    }

    /**
     * mInitialized is checked both before and inside the lock, so concurrent first callers build
     * only one PageList; the volatile flag is set last, after all three fields are assigned.
     */
    public final void initialize() {
        if (mInitialized) {
            return;
        }

        synchronized(this) {
            if (!mInitialized) {
                PageList list = new PageList();
                mNioTimer = new PageAllocator(list);
                mNioSelector = new HostCache(list);
                mFlexiblePage = new PooledPage();

                mInitialized = true;
            }
        }
    }

    public static final class PooledPage extends PageBase {

    }

    public abstract static class PageBase {

    }

}
