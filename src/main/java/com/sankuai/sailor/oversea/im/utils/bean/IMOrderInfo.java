/*
 * Plain mutable holder for an order's shopSeq, status and expireTime, read and written only
 * through getters and setters; @Keep stops code shrinking from removing or renaming the class.
 */
package com.sankuai.sailor.oversea.im.utils.bean;

import androidx.annotation.Keep;

/**
 * 站内IM场景相关的订单信息
 */
@Keep
public class IMOrderInfo {
    private String shopSeq;
    private String status;
    private long expireTime;

    public long getExpireTime() {
        return expireTime;
    }

    public String getShopSeq() {
        return shopSeq;
    }

    public String getStatus() {
        return status;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setShopSeq(String shopSeq) {
        this.shopSeq = shopSeq;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
