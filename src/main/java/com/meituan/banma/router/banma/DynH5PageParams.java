/*
 * Parameters bean for opening an H5 page: its url and title plus innerLink and toolbar strings,
 * all private with plain accessors.
 */
package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;

/**
 * 动态拼装H5页面路由协议描述类
 */
public class DynH5PageParams extends BaseBean {
    /**
     * H5的地址
     */
    private String url;
    /**
     * 标题
     */
    private String title;

    private String innerLink;

    /**
     * toolbar is held as a String rather than a boolean, so callers compare its text; no default
     * is applied when it is unset.
     */
    private String toolbar;

    public String getInnerLink() {
        return innerLink;
    }

    public String getTitle() {
        return title;
    }

    public String getToolbar() {
        return toolbar;
    }

    public String getUrl() {
        return url;
    }

    public void setInnerLink(String innerLink) {
        this.innerLink = innerLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToolbar(String toolbar) {
        this.toolbar = toolbar;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
