/*
 * Records one phone call for contact history: the channel that placed it, the screen it came from,
 * and when. The constructor stamps callTime with ServerClock.currentTimeMillis() as a decimal
 * string, so a record's time is fixed at creation rather than at serialization. The string
 * constants list the entry values and the int constants the channel values.
 */
package com.sankuai.sailor.homepage.api.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.time.ServerClock;

public class ContactHistoryRecord extends BaseBean2 {

    //入口
    public static final String ENTRY_UNKNOWN = "unknown";
    public static final String ENTRY_TASK_CARD = "task_card";
    public static final String ENTRY_ORDER_DETAIL = "order_detail";
    public static final String ENTRY_IM_PAGE = "im_page";
    public static final String ENTRY_HANDOVER_PAGE = "handover_page";//交接人电话
    public static final String ENTRY_ABNORMAL_REPORT_PAGE = "abnormal_report_page";//异常上报页面电话

    // 电话通道 1-常规方案 2-隐私号码 3-call kit
    public static final int CALL_CHANNEL_REAL = 1;
    public static final int CALL_CHANNEL_PRIVACY = 2;
    public static final int CALL_CHANNEL_CALLKIT = 3;

    @SerializedName("callChannel")
    public int callChannel;//电话通道 1-常规方案 2-隐私号码 3-call kit
    @SerializedName("callEntry")
    public String callEntry;//电话入口
    @SerializedName("callTime")
    public String callTime;//电话拨打时间戳

    public ContactHistoryRecord(int callChannel, String callEntry) {
        this.callChannel = callChannel;
        this.callEntry = callEntry;
        this.callTime = String.valueOf(ServerClock.currentTimeMillis());
    }

    @NonNull
    @Override
    public String toString() {
        // Only the channel is printed unquoted, as an int. Entry and time appear inside single
        // quotes.
        return "ContactHistoryRecord{" +
                "callChannel=" + callChannel +
                ", callEntry='" + callEntry + '\'' +
                ", callTime='" + callTime + '\'' +
                '}';
    }
}
