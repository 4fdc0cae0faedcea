/*
 * Parameters bean that carries a single public url string.
 */
package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;

public class DynMrnParams extends BaseBean {
    /**
     * The Mrn url.
     */
    public String url;
}
