/*
 * Gson-mapped payload of the extra object inside a push message, with one public field per JSON
 * key as given by each SerializedName. It implements the middleware's PushExtra2 interface and is
 * Serializable, so it can be written together with the PushMessage that holds it. @Keep keeps the
 * field names intact for reflection-based mapping.
 */
package com.sankuai.sailor.baseadapter.extension.courier.push;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.sankuai.sailor.infra.middleware.push.PushExtra2;

import java.io.Serializable;

@Keep
public class PushExtra implements PushExtra2, Serializable {
    /**
     * A key missing from the JSON leaves String and Object fields null.
     */
    @SerializedName("pushCode")
    public String pushCode;
    @SerializedName("alertContent")
    public String alertContent;
    @SerializedName("deliveryTaskId")
    public String deliveryTaskId;
    /**
     * Held as one string despite the plural key, so the value must arrive as a JSON string; a JSON
     * array here would not parse.
     */
    @SerializedName("deliveryTaskIds")
    public String deliveryTaskIds;
    @SerializedName("returnMealTaskId")
    public String returnMealTaskId;
    @SerializedName("violationId")
    public String violationId;
    @SerializedName("questionId")
    public String questionId;
    /**
     * Gson accepts a JSON number or a numeric string here; a missing key leaves 0.
     */
    @SerializedName("reassignTime")
    public long reassignTime;
    @SerializedName("title")
    public String title;
    @SerializedName("noticeId")
    public String noticeId;
    @SerializedName("eventId")
    public String eventId;
    @SerializedName("type")
    public String type;
    @SerializedName("groupId")
    public String groupId;
    @SerializedName("shopSeq")
    public String shopSeq;
    @SerializedName("senderName")
    public String senderName;
    @SerializedName("contentHighlight")
    public String contentHighlight;
    @SerializedName("contentNormal")
    public String contentNormal;
    @SerializedName("titleHighlight")
    public String titleHighlight;
    @SerializedName("titleNormal")
    public String titleNormal;
    @SerializedName("eventTime")
    public String eventTime;
    @SerializedName("eventCode")
    public String eventCode;
    /**
     * As with reassignTime, an absent key leaves 0, so a real 0 cannot be told apart from a
     * missing value.
     */
    @SerializedName("expireTime")
    public long expireTime;
    /**
     * The int fields reject non-integral numbers such as 1.5 and default to 0 when absent.
     */
    @SerializedName("billboardTaskCount")
    public int billboardTaskCount;
    @SerializedName("reportSceneCode")
    public int reportSceneCode;
    @SerializedName("reportAuditStatus")
    public int reportAuditStatus;
    @SerializedName("recovery")
    public String recovery;
    @SerializedName("receiverMsgId")
    public String receiverMsgId;
    @SerializedName("voiceBroadcastContent")
    public String voiceBroadcastContent;
    /**
     * An int that defaults to 0 when the key is absent.
     */
    @SerializedName("vibrate")
    public int vibrate;
    @SerializedName("rewardAlert")
    public String rewardAlert;
    @SerializedName("sosPhoneNumber")
    public String sosPhoneNumber;
    @SerializedName("pushSceneCode")
    public String pushSceneCode;
    @SerializedName("uniquemsg")
    public String uniquemsg;
    @SerializedName("scrollToBtm")
    public String scrollToBtm;
    /**
     * Typed as Object, so Gson's default handling builds generic values: a JSON object becomes a
     * map, an array becomes a List, and numbers become Doubles.
     */
    @SerializedName("sailorSettle")
    public Object sailorSettle;
    @SerializedName("taskId")
    public String taskId;
    @SerializedName("amountStr")
    public String amountStr;
    @SerializedName("customPageFrom")
    public String customPageFrom;
    /**
     * Handled the same untyped way as sailorSettle; toString prints it through its own toString.
     */
    @SerializedName("governCommonPush")
    public Object governCommonPush;

    /**
     * Lists only some fields, leaving out eventId, type, taskId and sailorSettle among others;
     * primitives are quoted like strings, so a reassignTime of 0 prints as reassignTime='0'.
     */
    @Override
    public String toString() {
        return "PushExtra{pushCode='" + this.pushCode + '\'' + ", title='" + this.title + '\'' + ", deliveryTaskIds='" + this.deliveryTaskIds + '\'' + ", returnMealTaskId='" + this.returnMealTaskId + '\'' + ", violationId='" + this.violationId + '\'' + ", alertContent='" + this.alertContent + '\'' + ", deliveryTaskId='" + this.deliveryTaskId + '\'' + ", groupId='" + this.groupId + '\'' + ", shopSeq='" + this.shopSeq + '\'' + ", senderName='" + this.senderName + '\'' + ", titleHighlight='" + this.titleHighlight + '\'' + ", titleNormal='" + this.titleNormal + '\'' + ", contentHighlight='" + this.contentHighlight + '\'' + ", contentNormal='" + this.contentNormal + '\'' + ", reassignTime='" + this.reassignTime + '\'' + ", expireTime='" + this.expireTime + '\'' + ", billboardTaskCount='" + this.billboardTaskCount + '\'' + ", reportSceneCode='" + this.reportSceneCode + '\'' + ", reportAuditStatus='" + this.reportAuditStatus + '\'' + ", recovery='" + this.recovery + '\'' + ", voiceBroadcastContent='" + this.voiceBroadcastContent + '\'' + ", vibrate='" + this.vibrate + '\'' + ", governCommonPush=" + this.governCommonPush + '\'' + '}';
    }
}
