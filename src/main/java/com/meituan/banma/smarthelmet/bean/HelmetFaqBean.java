/*
 * One FAQ entry for display, with a description, a link and an H5 URL, all set through the
 * constructor.
 */
package com.meituan.banma.smarthelmet.bean;

import com.meituan.banma.base.common.model.BaseBean;

/**
 * 描述：用于展示FAQ
 */
public class HelmetFaqBean extends BaseBean {

    public HelmetFaqBean(String desc, String link, String h5Url) {
        this.desc = desc;
        this.link = link;
        this.h5Url = h5Url;
    }

    public String desc;
    public String link;

    public String h5Url;

}
