/*
 * Basic helmet configuration: display name, images for the worn and unworn states, product key and
 * privacy policy.
 */
package com.meituan.banma.smarthelmet.bean;

import com.meituan.banma.base.common.model.BaseBean;

@SuppressWarnings("unused")
public class HelmetConfigBean extends BaseBean {
    public String displayName;
    public String wearImageUrl;
    public String noWearImageUrl;
    public String productKey;
    public String privacyPolicy;
}
