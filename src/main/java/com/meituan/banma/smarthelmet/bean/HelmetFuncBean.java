/*
 * Describes one function module entry on the helmet page: icon, name, target URL, display, order
 * and hint fields, plus tracking identifiers.
 */
package com.meituan.banma.smarthelmet.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class HelmetFuncBean extends BaseBean {

    public String icon;

    public String name;

    public String targetUrl;

    public LxInfo lxInfo;

    public String show;
    public String key;
    public String seq;
    public String hint;
    public String hintColor;

    /**
     * The tracking identifiers default to empty strings rather than null.
     */
    public static class LxInfo extends BaseBean {
        public String hbCid = "";
        public String hbBid = "";
        public String csCid = "";
        public String csBid = "";
    }
}
