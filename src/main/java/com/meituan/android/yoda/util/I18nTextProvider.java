/*
 * Supplies display strings for the face-verification screens by resolving a logical key such as
 * "YODFaceBlink" against several sources in turn. The constructor fills texts from backend
 * copywriting held in the VerifyData stored under the business code, and chooses which JSON blocks
 * to read from the response's "category". It then fills sdkTexts by asking the i18n client to
 * translate each overseas key. getText prefers texts, then sdkTexts, then the bundled string
 * resource, and finally returns the key itself. A logical key missing from one of the three static
 * tables is simply never resolved from that source.
 */
package com.meituan.android.yoda.util;

import android.text.TextUtils;

import com.meituan.android.yoda.StringResources;
import com.meituan.android.yoda.data.RequestStore;
import com.meituan.android.yoda.data.VerifyData;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.rallavik.android.i18n.enums.I18nEnv;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * All loading happens inside the constructor, so getText only reads the two instance maps and the
 * static resource table. The public loaders still write into texts when called later, and they
 * overwrite earlier values.
 */
public final class I18nTextProvider {
    /**
     * Environment passed to I18nFacade.getClient. It is fixed in the static initializer.
     */
    public static final I18nEnv clientType;

    /**
     * Maps each logical key to its field name inside the backend JSON blocks: staticCopyWriting,
     * the risk-level entry of groupStaticCopyWriting, and frontCommonCW. All three loaders iterate
     * this same table.
     */
    public static final HashMap<String, String> commonTextKeys;
    /**
     * Maps each logical key to the translation key passed to i18nClient.translate. The constructor
     * iterates it to fill sdkTexts.
     */
    public static final HashMap<String, String> overseasTextKeys;

    /**
     * Last-resort local strings, read through ResourceUtil.getString. Some logical keys share an
     * id; for example, YODFaceCameraPermissionDenied and YODFacePermissionDesc both point to the
     * permission request message.
     */
    public static final HashMap<String, Integer> resourceIds;
    /**
     * Backend copywriting, keyed by logical key, with the highest priority in getText. The loaders
     * only store non-empty values here.
     */
    public final HashMap<String, String> texts = new HashMap<>();
    /**
     * Client translations, keyed by logical key. getText consults them only when texts has no
     * usable value.
     */
    public final HashMap<String, String> sdkTexts = new HashMap<>();

    /**
     * Lookup key for RequestStore.get in the constructor.
     */
    public final String bizCode;

    /**
     * Selects the entry inside groupStaticCopyWriting. When empty, group loading is skipped.
     */
    public final String riskLevel;

    /**
     * Null when getClient threw. In that case sdkTexts stays empty.
     */
    public final TextPackageManager i18nClient;

    static {
        clientType = I18nEnv.Product;

        commonTextKeys = new HashMap<String, String>() {{
            put("YODFacePageTitle", "pageTitle");
            put("YODFacePageOperation", "pageOperation");
            put("YODFacePageInfo", "pageInfo");
            put("YODFaceVerifyBtn", "verifyBtn");
            put("YODFaceVerifiedBtn", "verifiedBtn");

            put("YODFaceSDKInit", "sdkInit");
            put("YODFaceBlink", "blink");
            put("YODFaceOpenCloseMouth", "openCloseMouth");
            put("YODFaceRaiseHead", "raiseHead");
            put("YODFaceShakeHead", "shakeHead");
            put("YODFaceMaskBlink", "maskBlink");
            put("YODFaceMaskShakeHead", "maskShakeHead");
            put("YODFaceDetecting", "detecting");
            put("YODFaceChangeAngle", "changeAngle");
            put("YODFaceSilent", "faceSilent");
            put("YODFaceMoveFaceIntoCircle", "moveFaceInfoCircle");
            put("YODFaceFaceToPhone", "faceToPhone");
            put("YODFaceMoveFarther", "moveFarther");
            put("YODFaceMoveCloser", "moveCloser");
            put("YODFaceNoFaceOcclusion", "onFaceOcclusion");
            put("YODFaceBadLighting", "badLighting");
            put("YODFaceUnclearFace", "unclearFace");
            put("YODFaceLightStart", "lightStart");
            put("YODFaceKeepPose", "keepPose");
            put("YODFacePleaseWait", "pleaseWait");
            put("YODFaceUploading", "uploading");

            put("YODFaceOpenEyes", "openEyes");
            put("YODFaceRetryBtn", "retryBtn");
            put("YODFaceExitBtn", "exitBtn");
            put("YODFaceTimeoutTip", "timeoutTip");
            put("YODFaceGeneralError", "generalError");
            put("YODFaceRetain", "retain");
            put("YODFaceConfirmBtn", "confirmBtn");

            put("YODFaceCameraError", "cameraError");
            put("YODFaceUploadError", "uploadError");
            put("YODFaceYodaTimeout", "yodaTimeout");
            put("YODFaceParamError", "paramError");
            put("YODFaceCameraPermissionDenied", "cameraPermissionDenied");
            put("YODFaceFetchDataError", "fetchDataError");
            put("YODFaceNetworkTimeout", "networkTimeout");

            put("YODFaceVerifySuccess", "verifySuccess");

            put("YODFacePermissionTitle", "permissionTitle");
            put("YODFacePermissionDesc", "permissionDesc");
            put("YODFacePermissionConfirmBtn", "permissionConfirmBtn");
            put("YODFacePermissionCancelBtn", "permissionCancelBtn");

            put("YODFaceMaskOpenCloseMouth", "maskOpenCloseMouth");
            put("YODFaceMaskRaiseHead", "maskRaiseHead");
            put("YODFaceRiskWeakNetwork", "riskWeakNetwork");

            put("YODFaceFacetecGuideTitle", "facetecGuideTitle");
            put("YODFaceFacetecGuideSubtitle", "facetecGuideSubtitle");
            put("YODFaceFacetecInitError", "facetecInitError");
            put("YODFaceSwitchVerifyMethod", "switchVerifyMethod");
            put("YODFaceSplitlineText", "splitlineText");
            
            // 识别检测相关文本
            put("YODFaceDetectionTip", "protocolPrompt");
            put("YODFaceDetectionInitError", "faceVerifySourceLoadError");
            
            // 加载文本
            put("YODLoading", "Loading");
        }};

        overseasTextKeys = new HashMap<String, String>() {{
            put("YODFacePageTitle", "overseas_validation_page_title");
            put("YODFacePageOperation", "overseas_page_operation");
            put("YODFacePageInfo", "overseas_page_info");
            put("YODFaceVerifyBtn", "overseas_verify_btn");
            put("YODFaceVerifiedBtn", "overseas_verified_btn");

            put("YODFaceSDKInit", "overseas_sdk_init");
            put("YODFaceBlink", "overseas_blink");
            put("YODFaceOpenCloseMouth", "overseas_open_close_mouth");
            put("YODFaceRaiseHead", "overseas_raise_head");
            put("YODFaceShakeHead", "overseas_shake_head");
            put("YODFaceMaskBlink", "overseas_mask_blink");
            put("YODFaceMaskShakeHead", "overseas_mask_shake_head");
            put("YODFaceDetecting", "overseas_detecting");
            put("YODFaceChangeAngle", "overseas_change_angle");
            put("YODFaceSilent", "overseas_face_silent");
            put("YODFaceMoveFaceIntoCircle", "overseas_move_face_info_circle");
            put("YODFaceFaceToPhone", "overseas_face_to_phone");
            put("YODFaceMoveFarther", "overseas_move_farther");
            put("YODFaceMoveCloser", "overseas_move_closer");
            put("YODFaceNoFaceOcclusion", "overseas_on_face_occlusion");
            put("YODFaceBadLighting", "overseas_bad_lighting");
            put("YODFaceUnclearFace", "overseas_unclear_face");
            put("YODFaceLightStart", "overseas_light_start");
            put("YODFaceKeepPose", "overseas_keep_pose");
            put("YODFacePleaseWait", "overseas_please_wait");
            put("YODFaceUploading", "overseas_uploading");

            put("YODFaceOpenEyes", "overseas_open_eyes");
            put("YODFaceRetryBtn", "overseas_retry_btn");
            put("YODFaceExitBtn", "overseas_exit_btn");
            put("YODFaceTimeoutTip", "overseas_timeout_tip");
            put("YODFaceGeneralError", "overseas_general_error");
            put("YODFaceRetain", "overseas_retain");
            put("YODFaceConfirmBtn", "overseas_confirm_btn");

            put("YODFaceCameraError", "overseas_camera_error");
            put("YODFaceUploadError", "overseas_upload_error");
            put("YODFaceYodaTimeout", "overseas_yoda_timeout");
            put("YODFaceParamError", "overseas_param_error");
            put("YODFaceCameraPermissionDenied", "overseas_camera_permission_denied");
            put("YODFaceFetchDataError", "overseas_fetch_data_error");
            put("YODFaceNetworkTimeout", "overseas_network_timeout");

            put("YODFaceVerifySuccess", "overseas_verify_success");

            put("YODFacePermissionTitle", "overseas_permission_title");
            put("YODFacePermissionDesc", "overseas_permission_desc");
            put("YODFacePermissionConfirmBtn", "overseas_permission_confirm_btn");
            put("YODFacePermissionCancelBtn", "overseas_permission_cancel_btn");

            put("YODFaceMaskOpenCloseMouth", "overseas_mask_open_close_mouth");
            put("YODFaceMaskRaiseHead", "overseas_mask_raise_head");
            put("YODFaceRiskWeakNetwork", "overseas_risk_weak_network");

            put("YODFaceFacetecGuideTitle", "overseas_facetec_guide_title");
            put("YODFaceFacetecGuideSubtitle", "overseas_facetec_guide_subtitle");
            put("YODFaceFacetecInitError", "overseas_facetec_init_error");
            put("YODFaceSwitchVerifyMethod", "overseas_switch_verify_method");
            put("YODFaceSplitlineText", "overseas_splitline_text");
            
            // 识别检测相关文本
            put("YODFaceDetectionTip", "overseas_protocol_prompt");
            put("YODFaceDetectionInitError", "overseas_face_verify_source_load_error");
            
            // 加载文本
            put("YODLoading", "overseas_loading");
        }};

        resourceIds = new HashMap<String, Integer>() {{
            put("YODFacePageTitle", StringResources.yoda_default_page_title);
            put("YODFacePageOperation", StringResources.yoda_verify_type_enum_face_verify);
            put("YODFacePageInfo", StringResources.yoda_face_verify_tips1);
            put("YODFaceVerifyBtn", StringResources.yoda_face_verify_start);
            put("YODFaceVerifiedBtn", StringResources.yoda_face_verify_camera_granted);

            put("YODFaceSDKInit", StringResources.yoda_face_common_waiting_message);
            put("YODFaceBlink", StringResources.yoda_face_verify_blink_tip);
            put("YODFaceOpenCloseMouth", StringResources.yoda_face_verify_open_mouth_tip);
            put("YODFaceRaiseHead", StringResources.yoda_face_verify_up_head_tip);
            put("YODFaceShakeHead", StringResources.yoda_face_verify_swivel_head_tip);
            put("YODFaceMaskBlink", StringResources.yoda_face_with_mask_verify_blink_tip);
            put("YODFaceMaskShakeHead", StringResources.yoda_face_with_mask_verify_swivel_head_tip);
            put("YODFaceDetecting", StringResources.yoda_face_verify_detecting_message);
            put("YODFaceChangeAngle", StringResources.yoda_face_verify_unknown_error);
            put("YODFaceSilent", StringResources.yoda_face_verify_ray_face_silent);
            put("YODFaceMoveFaceIntoCircle", StringResources.yoda_face_verify_face_not_detect);
            put("YODFaceFaceToPhone", StringResources.yoda_face_verify_face_to_phone);
            put("YODFaceMoveFarther", StringResources.yoda_face_verify_face_too_big);
            put("YODFaceMoveCloser", StringResources.yoda_face_verify_face_too_small);
            put("YODFaceNoFaceOcclusion", StringResources.yoda_face_verify_face_is_blocking);
            put("YODFaceBadLighting", StringResources.yoda_face_verify_face_unusual_light);
            put("YODFaceUnclearFace", StringResources.yoda_face_verify_face_blur);
            put("YODFaceLightStart", StringResources.yoda_face_verify_ray_face_start);
            put("YODFaceKeepPose", StringResources.yoda_face_verify_ray_face_handling);
            put("YODFacePleaseWait", StringResources.yoda_face_verify_ray_face_waiting);
            put("YODFaceUploading", StringResources.yoda_face_verify_waiting_message);

            put("YODFaceOpenEyes", StringResources.yoda_face_verify_face_eye_close);
            put("YODFaceRetryBtn", StringResources.yoda_face_verify_retry);
            put("YODFaceExitBtn", StringResources.yoda_face_verify_exit);
            put("YODFaceTimeoutTip", StringResources.yoda_face_verify_over_time_message);
            put("YODFaceGeneralError", StringResources.yoda_business_general_error);
            put("YODFaceRetain", StringResources.yoda_face_stay_dialog_title);
            put("YODFaceConfirmBtn", StringResources.yoda_dialog_confirm);

            put("YODFaceCameraError", StringResources.yoda_face_verify_camera_error);
            put("YODFaceUploadError", StringResources.yoda_face_verify_image_upload_fail_message);
            put("YODFaceYodaTimeout", StringResources.yoda_face_verify_timeout);
            put("YODFaceParamError", StringResources.yoda_face_config_param_error);
            put("YODFaceCameraPermissionDenied", StringResources.yoda_face_verify_permission_request_message);
            put("YODFaceFetchDataError", StringResources.yoda_face_verify_source_load_error);
            put("YODFaceNetworkTimeout", StringResources.yoda_common_dialog_content);

            put("YODFaceVerifySuccess", StringResources.yoda_face_verify_success_message);

            put("YODFacePermissionTitle", StringResources.yoda_face_verify_permission_request_title);
            put("YODFacePermissionDesc", StringResources.yoda_face_verify_permission_request_message);
            put("YODFacePermissionConfirmBtn", StringResources.yoda_face_verify_permission_request_positive_text);
            put("YODFacePermissionCancelBtn", StringResources.yoda_face_verify_permission_request_negative_text);

            put("YODFaceMaskOpenCloseMouth", StringResources.yoda_face_with_mask_verify_open_mouth_tip);
            put("YODFaceMaskRaiseHead", StringResources.yoda_face_with_mask_verify_up_head_tip);
            put("YODFaceRiskWeakNetwork", StringResources.yoda_error_net);

            put("YODFaceFacetecGuideTitle", StringResources.yoda_facetec_get_ready);
            put("YODFaceFacetecGuideSubtitle", StringResources.yoda_facetec_straighten_posture);
            put("YODFaceFacetecInitError", StringResources.yoda_facetec_init_failed);
            put("YODFaceSwitchVerifyMethod", StringResources.yoda_switch_verify_method);
            put("YODFaceSplitlineText", StringResources.yoda_splitline_text);
            
            // 识别检测相关文本
            put("YODFaceDetectionTip", StringResources.yoda_face_detection_tip);
            put("YODFaceDetectionInitError", StringResources.yoda_face_detection_init_error);
            
            // 加载文本
            put("YODLoading", StringResources.yoda_verify_common_text_loading);
        }};
    }

    /**
     * Delegates with the risk level "180". That value is the key looked up in
     * groupStaticCopyWriting.
     */
    public I18nTextProvider(String bizCode) {
        this(bizCode, "180");
    }

    /**
     * Runs three independent steps in order: create the i18n client, load backend texts, then load
     * client translations. A failure in one step is logged and does not stop the others, so the
     * object is always usable, in the worst case falling back to local resources.
     */
    public I18nTextProvider(String bizCode, String riskLevel) {
        this.bizCode = bizCode;
        this.riskLevel = riskLevel;

        // A local variable is needed because a final field cannot be assigned in both the try and
        // the catch block.
        TextPackageManager client;
        try {
            client = I18nFacade.getClient(
                    "22",
                    "YOUR_I18N_APP_KEY",
                    clientType
            );
            YodaLogger.logInfo("I18nTextProvider", "initI18nClient success");
        } catch (Exception e) {
            YodaLogger.logError("I18nTextProvider", "initI18nClient error: ", e);
            client = null;
        }
        this.i18nClient = client;

        // Covers both loading branches. An exception thrown partway leaves texts with whatever was
        // copied before it.
        try {
            VerifyData verifyData = RequestStore.get(this.bizCode);
            if (verifyData != null && verifyData.result != null && verifyData.result.data != null) {
                Object categoryObj = verifyData.result.data.get("category");
                // A missing category becomes an empty string and falls to the last branch.
                String category = categoryObj != null ? categoryObj.toString() : "";

                // Group responses read the risk-level block first and then let frontCommonCW fill
                // only the keys still missing. For example, if the entry for "180" has blink="A"
                // and frontCommonCW has blink="B" and retryBtn="C", texts ends with YODFaceBlink=A
                // and YODFaceRetryBtn=C.
                if ("GROUP".equals(category) || "MULTIPLE".equals(category)) {
                    loadGroupStaticCopyWritingTexts(verifyData);
                    loadFrontCommonCwTexts(verifyData);
                    YodaLogger.logInfo("I18nTextProvider", "loadI18nTexts with GROUP category, loaded remote texts: " + texts.size());
                } else if ("SINGLE".equals(category)) {
                    loadStaticCopyWritingTexts(verifyData);
                    YodaLogger.logInfo("I18nTextProvider", "loadI18nTexts with SINGLE category, loaded remote texts: " + texts.size());
                } else {
                    // Any other category, including an empty one, reads staticCopyWriting exactly
                    // as SINGLE does.
                    loadStaticCopyWritingTexts(verifyData);
                    YodaLogger.logInfo("I18nTextProvider", "loadI18nTexts with unknown/empty category (" + category + "), using GROUP logic as default, loaded remote texts: " + texts.size());
                }
            } else {
                YodaLogger.logInfo("I18nTextProvider", "no backend data available, will use local fallback");
            }
        } catch (Exception e) {
            YodaLogger.logInfo("I18nTextProvider", "loadI18nTexts error: " + e.getMessage() + ", will use local fallback");
        }

        // Runs whether or not backend texts were found. Both maps are filled, and getText alone
        // decides which one wins.
        if (i18nClient == null) {
            YodaLogger.logInfo("I18nTextProvider", "i18n client is null, skip loading SDK texts");
        } else {
            try {
                for (String key : overseasTextKeys.keySet()) {
                    // The per-key try keeps one failing translation from stopping the rest of the
                    // loop.
                    try {
                        String translateKey = overseasTextKeys.get(key);
                        String translatedText = i18nClient.translate(translateKey);

                        // An empty result, or a result equal to the translation key, is dropped,
                        // so that logical key falls through to the local resource. For example,
                        // translate("overseas_blink") returning "overseas_blink" leaves
                        // YODFaceBlink out of sdkTexts.
                        if (!TextUtils.isEmpty(translatedText) && !translateKey.equals(translatedText)) {
                            sdkTexts.put(key, translatedText);
                        }
                    } catch (Exception e) {
                        YodaLogger.logInfo("I18nTextProvider", "loadSdkI18nTexts error for key: " + key + ", error: " + e.getMessage());
                    }
                }
                YodaLogger.logInfo("I18nTextProvider", "loadSdkI18nTexts success, loaded SDK texts: " + sdkTexts.size());
            } catch (Exception e) {
                YodaLogger.logError("I18nTextProvider", "loadSdkI18nTexts error: ", e);
            }
        }
    }

    /**
     * Parses the staticCopyWriting value and copies each mapped field with a non-empty value into
     * texts, replacing any earlier value. It expects verifyData.result.data to be non-null;
     * otherwise the resulting exception is caught and logged here. The logged count is the number
     * of fields in the JSON, not the number copied.
     */
    public final void loadStaticCopyWritingTexts(VerifyData verifyData) {
        try {
            Object staticCopyWritingObj = verifyData.result.data.get("staticCopyWriting");
            if (staticCopyWritingObj == null) {
                YodaLogger.logInfo("I18nTextProvider", "staticCopyWriting not available");
                return;
            }

            // The value is turned into text and reparsed. This works for a JSON string or for an
            // object whose toString yields JSON; anything else raises a JSONException, which the
            // catch below logs.
            JSONObject staticCopyWritingJson = new JSONObject(staticCopyWritingObj.toString());
            for (String key : commonTextKeys.keySet()) {
                String backendKey = commonTextKeys.get(key);
                if (staticCopyWritingJson.has(backendKey)) {
                    // optString coerces non-string JSON values, so a numeric field such as 3 is
                    // stored as "3".
                    String value = staticCopyWritingJson.optString(backendKey);
                    if (!TextUtils.isEmpty(value)) {
                        texts.put(key, value);
                    }
                }
            }
            YodaLogger.logInfo("I18nTextProvider", "loadTextsFromStaticCopyWriting success, loaded texts: " + staticCopyWritingJson.length());
        } catch (Exception e) {
            YodaLogger.logError("I18nTextProvider", "loadTextsFromStaticCopyWriting error: ", e);
        }
    }

    /**
     * Reads the block for riskLevel out of groupStaticCopyWriting and copies mapped non-empty
     * fields into texts, replacing earlier values. The constructor calls this before
     * loadFrontCommonCwTexts so that these values take priority over the common block.
     */
    public final void loadGroupStaticCopyWritingTexts(VerifyData verifyData) {
        try {
            Object groupStaticCopyWritingObj = verifyData.result.data.get("groupStaticCopyWriting");
            if (groupStaticCopyWritingObj == null || TextUtils.isEmpty(riskLevel)) {
                YodaLogger.logInfo("I18nTextProvider", "groupStaticCopyWriting not available or riskLevel is null");
                return;
            }

            // An unchecked cast. A value that is not a Map throws a ClassCastException, which the
            // catch below logs, leaving texts unchanged.
            Map<String, Object> groupMap = (Map<String, Object>) groupStaticCopyWritingObj;
            // A missing key returns here with a log line. A key mapped to null returns silently in
            // the next check.
            if (!groupMap.containsKey(riskLevel)) {
                YodaLogger.logInfo("I18nTextProvider", "riskLevel " + riskLevel + " not found in groupStaticCopyWriting");
                return;
            }

            Object riskLevelData = groupMap.get(riskLevel);
            if (riskLevelData == null) {
                return;
            }

            // Normalizes the entry to JSON text. A String is used as-is, a Map is serialized
            // through JSONObject, and any other type falls back to toString.
            String riskLevelDataStr;
            if (riskLevelData instanceof String) {
                riskLevelDataStr = (String) riskLevelData;
            } else if (riskLevelData instanceof Map) {
                JSONObject jsonObject = new JSONObject((Map<?, ?>) riskLevelData);
                riskLevelDataStr = jsonObject.toString();
            } else {
                riskLevelDataStr = riskLevelData.toString();
            }

            if (TextUtils.isEmpty(riskLevelDataStr)) {
                return;
            }

            // Malformed text throws here, before any field is copied.
            JSONObject riskLevelJson = new JSONObject(riskLevelDataStr);

            for (String key : commonTextKeys.keySet()) {
                String backendKey = commonTextKeys.get(key);
                if (riskLevelJson.has(backendKey)) {
                    String value = riskLevelJson.optString(backendKey);
                    if (!TextUtils.isEmpty(value)) {
                        texts.put(key, value);
                    }
                }
            }
            YodaLogger.logInfo("I18nTextProvider", "loadTextsFromGroupStaticCopyWriting success, riskLevel: " + riskLevel + ", loaded texts: " + riskLevelJson.length());
        } catch (Exception e) {
            YodaLogger.logError("I18nTextProvider", "loadTextsFromGroupStaticCopyWriting error: ", e);
        }
    }

    /**
     * Copies mapped fields from frontCommonCW into texts, but only for logical keys not already
     * present. It therefore acts as a fallback only when it runs after the other loaders; called
     * first, its values would be replaced by a later loadGroupStaticCopyWritingTexts.
     */
    public final void loadFrontCommonCwTexts(VerifyData verifyData) {
        try {
            Object frontCommonCWObj = verifyData.result.data.get("frontCommonCW");
            if (frontCommonCWObj == null) {
                YodaLogger.logInfo("I18nTextProvider", "frontCommonCW not available");
                return;
            }

            // The value is reparsed from its string form, as in the static loader. An empty string
            // stops here without raising an exception.
            String frontCommonCWStr = frontCommonCWObj.toString();
            if (TextUtils.isEmpty(frontCommonCWStr)) {
                return;
            }

            JSONObject frontCommonCWJson = new JSONObject(frontCommonCWStr);

            for (String key : commonTextKeys.keySet()) {
                String backendKey = commonTextKeys.get(key);
                if (frontCommonCWJson.has(backendKey)) {
                    String value = frontCommonCWJson.optString(backendKey);
                    // Keys set earlier keep their value, even if this block has a different
                    // non-empty one.
                    if (!TextUtils.isEmpty(value) && !texts.containsKey(key)) {
                        texts.put(key, value);
                    }
                }
            }
            YodaLogger.logInfo("I18nTextProvider", "loadTextsFromFrontCommonCW success, loaded common texts: " + frontCommonCWJson.length());
        } catch (Exception e) {
            YodaLogger.logError("I18nTextProvider", "loadTextsFromFrontCommonCW error: ", e);
        }
    }

    /**
     * Resolves in fixed priority: backend text, then client translation, then bundled resource,
     * then the key itself. An empty stored value is skipped in favour of the next source. For
     * example, "YODFaceBlink" with no backend text but a stored translation returns the
     * translation, while an unmapped key such as "Foo" returns "Foo".
     */
    public final String getText(String key) {
        // 1. 优先从远程文本获取
        if (texts.containsKey(key)) {
            String value = texts.get(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        // 2. 从 SDK 文本获取
        if (sdkTexts.containsKey(key)) {
            String value = sdkTexts.get(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        // 3. 从本地资源获取
        Integer resourceId = resourceIds.get(key);
        // An unmapped key is returned unchanged, so the caller always gets a non-null string for a
        // non-null key.
        return resourceId != null ? ResourceUtil.getString(resourceId) : key;
    }
}
