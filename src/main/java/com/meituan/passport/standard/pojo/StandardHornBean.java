/*
 * Holds the standardization switches and host and path lists, in a shape Gson can fill from JSON,
 * as the @SerializedName keys on the item lists show. getLocalBean gives one process-wide built-in
 * instance, created on first call with double-checked locking, holding an empty-status host item
 * and path whitelists for two hosts. Per the field comment, an item's status w or b marks its list
 * as inside or outside control.
 */
package com.meituan.passport.standard.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardHornBean {

    /**
     * 标准化可开关
     */
    public boolean enable;

    public boolean enableCTN;

    public boolean disableLocalConfig;

    public StandardHornItemBean hostBean;

    //二级path的名单

    public Map<String, StandardHornItemBean> pathBeanMap = new HashMap<>();

    public Map<String, List<String>> hideLogoutDialogPathMap;

    public List<String> hideLogoutDialogHostList;

    /**
     * volatile so a thread that skips the lock still sees the bean fully built.
     */
    private static volatile StandardHornBean localBean;

    public static StandardHornBean getLocalBean() {
        if (localBean == null) {
            synchronized (StandardHornBean.class) {
                if (localBean == null) {
                    // The bean is filled before the assignment at the end, so no reader sees the
                    // maps half done.
                    StandardHornBean bean = new StandardHornBean();
                    bean.hostBean = new StandardHornItemBean("", null, null);
                    // pathBeanMap is keyed by host; each item here has status w, a list of paths
                    // and no blacklist.
                    bean.pathBeanMap.put("api.example", new StandardHornItemBean("w", Arrays.asList("/footprint/getRecent", "/footprint/deleteRecent", "/footprint/dates"), null));
                    bean.pathBeanMap.put("profile.example", new StandardHornItemBean("w", Arrays.asList("/usercenter/setting"), null));
                    localBean = bean;
                }
            }
        }
        return localBean;
    }

    public StandardHornBean() {
    }

    @Override
    public String toString() {
        // Prints pathBeanMap under the label pathBeanList and leaves out disableLocalConfig.
        return "StandardHornBean{" +
                "enable=" + enable +
                ", enableCTN=" + enableCTN +
                ", hostBean=" + hostBean +
                ", pathBeanList=" + pathBeanMap +
                ", hideLogoutDialogHostList=" + hideLogoutDialogHostList +
                ", hideLogoutDialogPathMap=" + hideLogoutDialogPathMap +
                '}';
    }

    /**
     * One host or path rule: its status and the whitelist and blacklist, read from the JSON keys
     * whitelist and blacklist.
     */
    public static class StandardHornItemBean {

        /**
         * 可选值： "",w,b
         * 表示这组 path或者 host 是对于管控内的属性（白名单） ， 或者是对于管控外的属性（黑名单）
         */
        public String status;

        @SerializedName("whitelist")
        public List<String> whiteList;

        @SerializedName("blacklist")
        public List<String> blackList;

        public StandardHornItemBean(String status, List<String> whiteList, List<String> blackList) {
            this.status = status;
            this.whiteList = whiteList;
            this.blackList = blackList;
        }

        @Override
        public String toString() {
            return "StandardHornItemBean{" +
                    "status='" + status + '\'' +
                    ", whiteList=" + whiteList +
                    ", blackList=" + blackList +
                    '}';
        }
    }
}
