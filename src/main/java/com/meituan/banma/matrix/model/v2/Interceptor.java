package com.meituan.banma.matrix.model.v2;

import com.meituan.banma.matrix.model.bean.BmModelList;
import com.meituan.banma.matrix.model.bean.ModelInfo;

import java.util.List;

/**
 * 拦截器
 */
public interface Interceptor {
    /**
     * 判断是否拦截模型下载，true 表示拦截 false表示放行
     */
    boolean intercept(ModelInfo modelInfo, List<BmModelList.BlackItem> blackList);

}
