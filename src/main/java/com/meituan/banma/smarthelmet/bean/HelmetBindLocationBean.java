/*
 * Lists the entry points for helmet binding, each with an image and a jump-data JSON string, both
 * empty by default. BIND_LOCATION_KEY equals the list field's name.
 */
package com.meituan.banma.smarthelmet.bean;

import com.meituan.banma.base.common.model.BaseBean;

import java.util.List;

public class HelmetBindLocationBean extends BaseBean {
    public static final String BIND_LOCATION_KEY = "helmetBindLocation";

    public List<BindLocationBean> helmetBindLocation;

    public static class BindLocationBean extends BaseBean {
        public String helmetImg = "";
        public String skipDataJson = "";
    }
}
