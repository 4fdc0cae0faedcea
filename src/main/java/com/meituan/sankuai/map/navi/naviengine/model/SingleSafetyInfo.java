/*
 * Wraps one safety prompt type. The field is public, so code can read and write it directly as
 * well as through the accessors.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class SingleSafetyInfo {
    /**
     *  当前坐标的提示类型
     * @see SafetyInfoType
     */
    public int safetyType;

    public SingleSafetyInfo(int safetyType) {
        this.safetyType = safetyType;
    }

    public int getSafetyType() {
        return safetyType;
    }

    public void setSafetyType(int safetyType) {
        this.safetyType = safetyType;
    }

    public SingleSafetyInfo() {
        super();
    }
}
