/*
 * Holds resident place settings: an int set flag, the place name, its latitude and longitude, and
 * an int radius.
 */
package com.meituan.banma.csi.bean;

import com.meituan.banma.base.common.model.BaseBean;

public class ResidentSettingData extends BaseBean {
    // 常驻点是否已设置
    public int residentPlaceIsSet;
    //常驻点名称
    public String residentPlaceName;
    //常驻点纬度
    public double residentPlaceLat;
    //常驻点经度
    public double residentPlaceLng;
    //常驻半径
    public int residentRadius;
}
