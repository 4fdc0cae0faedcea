/*
 * Public entry point for IP location. It forwards synchronous queries, asynchronous queries and
 * listener registration to an IPLocateSearchImpl built from the given Context, and asynchronous
 * results come back through OnSearchListener.
 */
package com.sankuai.meituan.mapsdk.search.locate;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.internal.IPLocateSearchImpl;
import com.sankuai.meituan.mapsdk.search.core.MTMapException;
import com.sankuai.meituan.mapsdk.search.interfaces.IIPLocateSearch;

/**
 * IP定位主类
 */
public final class IPLocateSearch implements IIPLocateSearch {
    private IIPLocateSearch mIPLocateSearch;

    /**
     * Builds one implementation per instance; the field is fresh here, so the null check always
     * passes.
     */
    public IPLocateSearch(@NonNull Context paramContext){
        if (mIPLocateSearch == null) {
            mIPLocateSearch = new IPLocateSearchImpl(paramContext);
        }
    }

    @Override
    public IPLocateResult getIPLocate(@NonNull IPLocateQuery paramIPLocateQuery) throws MTMapException {
        return mIPLocateSearch != null ? mIPLocateSearch.getIPLocate(paramIPLocateQuery) : null;
    }

    @Override
    public void getIPLocateAsync(@NonNull IPLocateQuery paramIPLocateQuery) {
        if (mIPLocateSearch != null) mIPLocateSearch.getIPLocateAsync(paramIPLocateQuery);
    }

    @Override
    public void setOnSearchListener(OnSearchListener listener) {
        if (mIPLocateSearch != null) mIPLocateSearch.setOnSearchListener(listener);
    }

    public interface OnSearchListener {
        /**
         * Called with the query being answered, its result, and an integer whose meaning is set by
         * the implementation.
         */
        public void onIPLocateSearched(IPLocateQuery paramIPLocateQuery, IPLocateResult paramIPLocateResult, int paramInt);
    }
}
