/*
 * Base for the search implementations, adding nothing to SearchCore but a constructor log line
 * with RELEASE and the provider key that prefixes every endpoint URL.
 */
package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.sankuai.meituan.mapfoundation.logcenter.LogCenter;

// 搜索服务的抽象基类
public abstract class BaseSearch extends SearchCore {

    /**
     * 抽象构造函数
     *
     * @param context 上下文
     */
    public BaseSearch(@NonNull final Context context) {
        super(context);
        LogCenter.e("MTMapSearch " + "release".toUpperCase()
                + ", baseUrl: " + DataServiceUtils.getProviderKey());
    }

}
