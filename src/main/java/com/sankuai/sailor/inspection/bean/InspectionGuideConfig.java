/*
 * Gson-mapped inspection guide settings, parsed from the string returned by the start-work config
 * request. InspectionManager keeps this parsed copy next to the raw JSON, which goes to the Mach
 * page unchanged.
 */
package com.sankuai.sailor.inspection.bean;

import com.google.gson.annotations.SerializedName;
import com.sankuai.sailor.homepage.api.bean.BaseBean2;

import java.util.List;

public class InspectionGuideConfig extends BaseBean2 {

    // 引导页标题
    @SerializedName("guideSelfieTitle")
    public String guideSelfieTitle;
    // 引导自拍提示，可配置多条
    @SerializedName("guideSelfieTips")
    public List<String> guideSelfieTips;
    // 引导自拍隐私提示
    @SerializedName("guideSelfiePrivacyTip")
    public String guideSelfiePrivacyTip;
    // 引导自拍违规文案说明
    @SerializedName("guideSelfieViolationDesc")
    public String guideSelfieViolationDesc;
    // 最大图片大小限制
    @SerializedName("photoSizeLimit")
    public int photoSizeLimit;
    // 照片数量阈值
    @SerializedName("photoCountThreshold")
    public int photoCountThreshold;
    // 设备检查类型
    @SerializedName("equipmentInspectionType")
    public int equipmentInspectionType;

    /**
     * These fields have no notes of their own; each maps to the JSON key of the same name.
     */
    @SerializedName("equipmentInspectionTitle")
    public String equipmentInspectionTitle;
    @SerializedName("equipmentInspectionSelfieTips")
    public String[] equipmentInspectionSelfieTips;
    @SerializedName("equipmentInspectionHintImg")
    public String equipmentInspectionHintImg;
    @SerializedName("faceInspectionHintImg")
    public String faceInspectionHintImg;
}
