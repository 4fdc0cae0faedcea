package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.Map;

/**
 * Parameters bean for a dynamic API request: the request path, the string parameters to upload,
 * and a uiHint string.
 */
public class DynApiParams extends BaseBean {
    /**
     * 请求地址
     */
    public String path;
    /**
     * 上传的参数
     */
    public Map<String, String> params;
    public String uiHint;
}
