/*
 * Identifies a page by bundle, page and version strings.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class MrnPageInfoBean extends BaseBean {

    public String bundle;
    public String page;
    public String version;

    public MrnPageInfoBean(String bundle, String page, String version) {
        this.bundle = bundle;
        this.page = page;
        this.version = version;
    }

    @Override
    public String toString() {
        // Joins as bundle/page/v plus version: bundle "a", page "b", version "2" gives "a/b/v2";
        // null fields print as "null".
        return bundle + "/" + page + "/v" + version;
    }
}
