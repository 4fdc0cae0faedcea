/*
 * Holds an online status and the moment it was recorded, both as strings, for Gson serialization
 * under fixed JSON keys. @Keep keeps the class and its members from being removed or renamed by
 * code shrinking.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.time.ServerClock;

/**
 * 骑手端在线状态缓存对象
 */
@Keep
public class OnlineStatusCacheItem {

    /**
     * 在线状态
     */
    @SerializedName("onlineStatus")
    public String onlineStatus = "";

    /**
     * 在线状态更新时间戳
     */
    @SerializedName("timeStamp")
    public String timeStamp = "";


    /**
     * Stores the int status as its decimal text, so 1 becomes "1". The timestamp is the
     * ServerClock time in milliseconds at construction, not the device's own clock.
     */
    public OnlineStatusCacheItem(int onlineStatus) {
        this.onlineStatus = String.valueOf(onlineStatus);
        this.timeStamp = String.valueOf(ServerClock.currentTimeMillis());
    }

    /**
     * Quotes both values so that empty fields stay visible in log output.
     */
    @NonNull
    @Override
    public String toString() {
        return "OnlineStatusCacheItem{" +
                "onlineStatus='" + onlineStatus + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                '}';
    }
}
