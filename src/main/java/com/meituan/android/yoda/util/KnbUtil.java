/*
 * Turns verification settings into data for a web page and back. createWebViewBundle assembles a
 * Bundle holding the request code, a list index and a page URL built from the plugin base URL plus
 * query parameters read from ResourceUtil and UiConfig2. parseUriToJson reads a styling URI's
 * query parameters into a JSONObject of page, button, navigation-bar and face-check options. Both
 * methods are static and keep no state between calls. Optional values are skipped when empty, and
 * parseUriToJson substitutes fixed defaults for absent labels and sizes, so the JSON keys present
 * depend on which parameters the URI carried.
 */
package com.meituan.android.yoda.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

import com.meituan.android.yoda.config.ui.UiConfig2;
import com.meituan.android.yoda.monitor.YodaLogger;
import com.meituan.android.yoda.plugins.PluginManager2;

public final class KnbUtil {

    /**
     * Builds the page URL by appending to one StringBuilder in a fixed order: base URL and fixed
     * path, then required parameters, then optional ones, and finally
     * ResourceUtil.appendCommonParams over the whole string. The request code and the ResourceUtil
     * values are appended as given; only the custom page title is URL-encoded.
     */
    public static Bundle createWebViewBundle(int url_id, int u_id, @NonNull String requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("request_code", requestCode);
        // The list index is stored in the bundle and also sent in the URL below. String.valueOf of
        // an int is never empty, so the listIndex and next checks further down always pass.
        bundle.putString("listIndex", String.valueOf(url_id));

        String listIndex = String.valueOf(url_id);
        String next = String.valueOf(u_id);

        StringBuilder url = new StringBuilder();
        // The fixed part always carries requestCode, the success callback name and the YodaKNB
        // flag, so every later parameter can start with '&'.
        url.append(PluginManager2.getInstance().getBaseUrl())
                .append("v2/app/general_page?")
                .append("requestCode=")
                .append(requestCode)
                .append("&succCallbackKNBFun=yodaWebCallback&")
                .append("YodaKNB")
                .append("=1");
        // Each optional value is appended only when non-empty, so a missing locale, region or city
        // leaves no empty key in the URL.
        String locale = ResourceUtil.getLocale();
        if (!TextUtils.isEmpty(locale)) {
            url.append("&locale=").append(locale);
        }
        String region = ResourceUtil.getRegion();
        if (!TextUtils.isEmpty(region)) {
            url.append("&region=").append(region);
        }
        String cityId = ResourceUtil.getCityId();
        if (!TextUtils.isEmpty(cityId)) {
            url.append("&cityId=").append(cityId);
        }
        if (!TextUtils.isEmpty(listIndex)) {
            url.append("&listIndex=").append(listIndex);
        }
        if (!TextUtils.isEmpty(next)) {
            // 9998 is sent as next=group
            if (next.equals(String.valueOf(9998))) {
                url.append("&next=group");
            } else {
                // Any other id is sent as its decimal text, e.g. u_id 5 gives "&next=5" and u_id
                // -1 gives "&next=-1".
                url.append("&next=").append(next);
            }
        }
        String appId = ResourceUtil.getAppId();
        if (!TextUtils.isEmpty(appId)) {
            url.append("&appId=").append(appId);
        }
        String verifyRegion = ResourceUtil.getVerifyRegion(requestCode);
        if (!TextUtils.isEmpty(verifyRegion)) {
            url.append("&verifyregion=").append(verifyRegion);
        }
        String title = UiConfig2.getInstance().getCustomPageTitle();
        if (!TextUtils.isEmpty(title)) {
            try {
                // URLEncoder turns spaces into '+' and each non-ASCII character into %XX escapes
                // of its UTF-8 bytes. A title containing '&' or '=' is escaped too, so it cannot
                // split the query string.
                title = URLEncoder.encode(title, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the title is fetched again and appended unencoded, and the
                // failure is logged under the KNBUtil tag.
                title = UiConfig2.getInstance().getCustomPageTitle();
                YodaLogger.logInfo("KNBUtil", "title encode exception = " + e.getMessage());
            }
            url.append("&customPageTitle=").append(title);
        }

        // Only the string returned by appendCommonParams is logged and stored, so any parameters
        // it adds are part of the URL the page receives.
        String url_str2 = ResourceUtil.appendCommonParams(url.toString());
        com.alibaba.android.bindingx.core.internal.b.logValue("H5 url = ", url_str2, "KNBUtil");
        // The URL goes under the key "wenview_url" exactly as spelled. Code reading the bundle
        // must use the same key, as with "request_code" and "listIndex".
        bundle.putString("wenview_url", url_str2);

        return bundle;
    }

    /**
     * Returns null, not an empty object, when the URI is null or prints as an empty string.
     * Otherwise it returns a JSONObject, which may hold only the default keys when no known
     * parameter is present.
     */
    public static JSONObject parseUriToJson(Uri uri) {
        if (null == uri || TextUtils.isEmpty(uri.toString())) {
            return null;
        }

        // Absent parameters come back as null. For title through btnCornerRadius the null is
        // passed to JSONObject.put, which removes the mapping, so those keys simply do not appear.
        String title = uri.getQueryParameter("title");
        String content = uri.getQueryParameter("content");
        String imgUrl = uri.getQueryParameter("imgUrl");
        String btnText = uri.getQueryParameter("btnText");
        String titleColor = uri.getQueryParameter("titleColor");
        String contentColor = uri.getQueryParameter("contentColor");
        String btnColor = uri.getQueryParameter("btnColor");
        String btnBgColor = uri.getQueryParameter("btnBgColor");
        String btnCornerRadius = uri.getQueryParameter("btnCornerRadius");
        // The pColor1 to pColor4 query names are reused as the JSON keys, and each is added only
        // when non-empty.
        String bgBizLogoColor1 = uri.getQueryParameter("pColor1");
        String bgBizLogoColor2 = uri.getQueryParameter("pColor2");
        String bgBizLogoColor3 = uri.getQueryParameter("pColor3");
        String bgBizLogoColor4 = uri.getQueryParameter("pColor4");
        //常见主题色&按钮字体颜色
        String commonThemeColor = "";
        String buttonTextColor = "";
        String uriString = uri.toString();
        if (!TextUtils.isEmpty(uriString)) {
            // Android's Uri treats a raw '#' as the start of the fragment, so a value such as
            // yodaCommonThemeColor=#FF6600 would be cut off. Escaping every '#' as %23 keeps it in
            // the query, and getQueryParameter decodes it back. Only these two colors use the
            // re-parsed URI; the other parameters are read from the original one.
            uriString = uriString.replace("#","%23");
            try {
                Uri uri1 = Uri.parse(uriString);
                commonThemeColor = uri1.getQueryParameter("yodaCommonThemeColor");
                // A leading '#' is added when missing, so both "FF6600" and "#FF6600" end up as
                // "#FF6600".
                if (!TextUtils.isEmpty(commonThemeColor) && !commonThemeColor.startsWith("#")) {
                    commonThemeColor = "#" + commonThemeColor;
                }
                buttonTextColor = uri1.getQueryParameter("yodaButtonTextColor");
                if (!TextUtils.isEmpty(buttonTextColor) && !buttonTextColor.startsWith("#")) {
                    buttonTextColor = "#" + buttonTextColor;
                }
            } catch (Exception e) {
                // Any failure while re-parsing drops both colors, and empty strings are left out
                // of the JSON.
                commonThemeColor = "";
                buttonTextColor = "";
            }
        }

        // Width and height default to 240 and are parsed in sequence; Integer.parseInt throws on
        // null or non-numeric text. If width fails, height is never read and both stay 240. If
        // width parses to 100 but height fails, the catch resets width to 240 too, so only a pair
        // of valid numbers replaces the defaults.
        int imgWidth = 240;
        int imgHeight = 240;
        try {
            String width = uri.getQueryParameter("imgWidth");
            imgWidth = Integer.parseInt(width);
            String height = uri.getQueryParameter("imgHeight");
            imgHeight = Integer.parseInt(height);
        } catch (Exception e) {
            imgWidth = 240;
        }
        String imgFilterColor = "";
        try {
            imgFilterColor = uri.getQueryParameter("imgFilterColor");
        } catch (Exception e) {
            // do nothing
        }

        String btnBgColor1 = "";
        try {
            btnBgColor1 = uri.getQueryParameter("btnBgColor1");
        } catch (Exception e) {

        }
        String btnBgColor2 = "";
        try {
            btnBgColor2 = uri.getQueryParameter("btnBgColor2");
        } catch (Exception e) {

        }

        // A missing or unparsable title size stays 0, and a 0 means the titleFontSize key is left
        // out later.
        int titleSize = 0;
        try {
            String titleFontSize = uri.getQueryParameter("titleFontSize");
            titleSize = Integer.parseInt(titleFontSize);
        } catch (Exception e) {
            // do nothing
        }
        // Content size defaults to 15, and an explicit 0 is mapped back to 15. This value is
        // therefore never 0, and contentFontSize is always written to the JSON.
        int contentFontSize = 15;
        try {
            String tempContentFontSize = uri.getQueryParameter("contentFontSize");
            contentFontSize = Integer.parseInt(tempContentFontSize);
            if (contentFontSize == 0) {
                contentFontSize = 15;
            }
        } catch (Exception e) {
            // do nothing
        }
        // Button size behaves differently: a missing or unparsable value stays 0 and the key is
        // omitted, while an explicit btnFontSize=0 becomes 19 and is written.
        int btnFontSize = 0;
        try {
            String tempBtnFontSize = uri.getQueryParameter("btnFontSize");
            btnFontSize = Integer.parseInt(tempBtnFontSize);
            if (btnFontSize == 0) {
                btnFontSize = 19;
            }
        } catch (Exception e) {
            // do nothing
        }
        String naviBarColor = uri.getQueryParameter("naviBarColor");
        String naviBarTitle = uri.getQueryParameter("naviBarTitle");
        String naviBarTitleColor = uri.getQueryParameter("naviBarTitleColor");
        String naviBarItemColor = uri.getQueryParameter("naviBarItemColor");
        String naviBarRightItemColor = uri.getQueryParameter("naviBarRightItemColor");
        String naviBarRightItemText = uri.getQueryParameter("naviBarRightItemText");
        String backgroundColor = uri.getQueryParameter("backgroundColor");
        // Boolean.parseBoolean yields true only for "true" in any letter case; a missing or other
        // value gives false.
        boolean ignoreFaceGuide = Boolean.parseBoolean(uri.getQueryParameter("ignoreFaceGuide"));
        // Label, color and link fields start from a fixed default, which is replaced whenever the
        // parameter exists, even as an empty string. An empty value then fails the isEmpty check
        // below: cancelActionTitle= removes the key, while an absent parameter writes the default.
        String cancelActionTitle= "返回";
        try {
            cancelActionTitle = uri.getQueryParameter("cancelActionTitle") != null ? uri.getQueryParameter("cancelActionTitle") : cancelActionTitle;
        } catch (Exception e) {
            // do nothing
        }
        String cancelActionJumpURL= "";
        try {
            // The jump URLs have no default: a missing parameter gives null, and the key is left
            // out.
            cancelActionJumpURL = uri.getQueryParameter("cancelActionJumpURL");
        } catch (Exception e) {
            // do nothing
        }
        String errorActionJumpURL= "";
        try {
            errorActionJumpURL = uri.getQueryParameter("errorActionJumpURL");
        } catch (Exception e) {
            // do nothing
        }
        String errorActionTitle= "退出";
        try {
            errorActionTitle = uri.getQueryParameter("errorActionTitle") != null ? uri.getQueryParameter("errorActionTitle") : errorActionTitle;
        } catch (Exception e) {
            // do nothing
        }
        String faceFaqActionTitle= "人脸验证遇到问题";
        try {
            faceFaqActionTitle = uri.getQueryParameter("faceFaqActionTitle") != null ? uri.getQueryParameter("faceFaqActionTitle") : faceFaqActionTitle;
        } catch (Exception e) {
            // do nothing
        }
        String faceFaqActionTitleColor= "#FE8C00";
        try {
            faceFaqActionTitleColor = uri.getQueryParameter("faceFaqActionTitleColor") != null ? uri.getQueryParameter("faceFaqActionTitleColor") : faceFaqActionTitleColor;
        } catch (Exception e) {
            // do nothing
        }

        // The FAQ title size keeps 14 when missing or unparsable; an explicit 0 is parsed and then
        // omitted from the JSON.
        int faceFaqActionTitleFontSize= 14;
        try {
            faceFaqActionTitleFontSize = Integer.parseInt(uri.getQueryParameter("faceFaqActionTitleFontSize"));
        } catch (Exception e) {
            // do nothing
        }
        String faceFaqActionRef= "http://verify.example/faceHelp";
        try {
            faceFaqActionRef = uri.getQueryParameter("faceFaqActionRef") != null ? uri.getQueryParameter("faceFaqActionRef") : faceFaqActionRef;
        } catch (Exception e) {
            // do nothing
        }
        String faceContact = "";
        try {
            faceContact = uri.getQueryParameter("faceFaqContact");
        } catch (Exception e) {
            //do nothing
        }
        String userProtocolUrlTextColor="#FE8C00";
        try {
            userProtocolUrlTextColor = uri.getQueryParameter("userProtocolUrlTextColor") != null ? uri.getQueryParameter("userProtocolUrlTextColor") : userProtocolUrlTextColor;
        } catch (Exception e) {
            // do nothing
        }
        String userProtocolUrl="http://verify.example/faceProtocol";
        try {
            userProtocolUrl = uri.getQueryParameter("userProtocolUrl") != null ? uri.getQueryParameter("userProtocolUrl") : userProtocolUrl;
        } catch (Exception e) {
            // do nothing
        }
        String userProtocolUrlText="《人脸识别服务通用规则》";
        try {
            userProtocolUrlText = uri.getQueryParameter("userProtocolUrlText") != null ? uri.getQueryParameter("userProtocolUrlText") : userProtocolUrlText;
        } catch (Exception e) {
            // do nothing
        }
        String userProtocolBubbleText="请先阅读法务协议";
        try {
            userProtocolBubbleText = uri.getQueryParameter("userProtocolBubbleText") != null ? uri.getQueryParameter("userProtocolBubbleText") : userProtocolBubbleText;
        } catch (Exception e) {
            // do nothing
        }

        // Only a non-empty value overrides the default true. Any text other than "true" (ignoring
        // case), such as "yes" or "1", turns the entry off.
        boolean faceFaqShowFaqEntry = true;
        try {
            String tmpFaceFaqShowFaqEntry= uri.getQueryParameter("faceFaqShowFaqEntry");
            if (!TextUtils.isEmpty(tmpFaceFaqShowFaqEntry)) {
                faceFaqShowFaqEntry = Boolean.parseBoolean(tmpFaceFaqShowFaqEntry);
            }
        } catch (Exception e) {
            // do nothing
        }
        // This value and faceVoiceBroadcastMode, faceAuthAlwaysTryAgain and faceAuthTimeOutPeriod
        // default to 0 when missing or unparsable. Unlike the other numbers, they are written to
        // the JSON even when 0.
        int faceCollectShadeMode = 0;
        try {
            String tmpFaceCollectShadeMode= uri.getQueryParameter("faceCollectShadeMode");
            if (!TextUtils.isEmpty(tmpFaceCollectShadeMode)) {
                faceCollectShadeMode = Integer.parseInt(tmpFaceCollectShadeMode);
            }
        } catch (Exception e) {
            // do nothing
        }
        int faceVoiceBroadcastMode = 0;
        try {
            String tmpFaceVoiceBroadcastMode= uri.getQueryParameter("faceVoiceBroadcastMode");
            if (!TextUtils.isEmpty(tmpFaceVoiceBroadcastMode)) {
                faceVoiceBroadcastMode = Integer.parseInt(tmpFaceVoiceBroadcastMode);
            }
        } catch (Exception e) {
            // do nothing
        }
        int faceAuthAlwaysTryAgain = 0;
        try {
            String tmpFaceAuthAlwaysTryAgain= uri.getQueryParameter("faceAuthAlwaysTryAgain");
            if (!TextUtils.isEmpty(tmpFaceAuthAlwaysTryAgain)) {
                faceAuthAlwaysTryAgain = Integer.parseInt(tmpFaceAuthAlwaysTryAgain);
            }
        } catch (Exception e) {

        }
        int faceAuthTimeOutPeriod = 0;
        try {
            String tempValue = uri.getQueryParameter("faceAuthTimeOutPeriod");
            if (!TextUtils.isEmpty(tempValue)) {
                faceAuthTimeOutPeriod = Integer.parseInt(tempValue);
            }
        } catch (Exception e) {
            //do nothing
        }

        // All puts share one try, and the catch swallows any exception. If one is thrown, keys
        // after the failing put are missing, but the partly filled object is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("content", content);
            json.put("btnText", btnText);
            json.put("imgUrl", imgUrl);
            json.put("titleColor", titleColor);
            json.put("contentColor", contentColor);
            json.put("btnColor", btnColor);
            json.put("btnBgColor", btnBgColor);
            json.put("btnCornerRadius", btnCornerRadius);
            if (!TextUtils.isEmpty(bgBizLogoColor1)) {
                json.put("pColor1", bgBizLogoColor1);
            }
            if (!TextUtils.isEmpty(bgBizLogoColor2)) {
                json.put("pColor2", bgBizLogoColor2);
            }
            if (!TextUtils.isEmpty(bgBizLogoColor3)) {
                json.put("pColor3", bgBizLogoColor3);
            }
            if (!TextUtils.isEmpty(bgBizLogoColor4)) {
                json.put("pColor4", bgBizLogoColor4);
            }
            // Sizes are written only when positive, so a parsed 0 or negative width or height is
            // dropped.
            if (imgWidth > 0) {
                json.put("imgWidth", imgWidth);
            }
            if (imgHeight > 0) {
                json.put("imgHeight", imgHeight);
            }
            if (!TextUtils.isEmpty(imgFilterColor)) {
                json.put("imgFilterColor", imgFilterColor);
            }
            if (!TextUtils.isEmpty(btnBgColor1)) {
                json.put("btnBgColor1", btnBgColor1);
            }
            if (!TextUtils.isEmpty(btnBgColor2)) {
                json.put("btnBgColor2", btnBgColor2);
            }
            if (titleSize != 0) {
                json.put("titleFontSize", titleSize);
            }
            if (contentFontSize != 0) {
                json.put("contentFontSize", contentFontSize);
            }
            if (btnFontSize != 0) {
                json.put("btnFontSize", btnFontSize);
            }
            if (!TextUtils.isEmpty(naviBarColor)) {
                json.put("naviBarColor", naviBarColor);
            }
            if (!TextUtils.isEmpty(naviBarTitle)) {
                json.put("naviBarTitle", naviBarTitle);
            }
            if (!TextUtils.isEmpty(naviBarTitleColor)) {
                json.put("naviBarTitleColor", naviBarTitleColor);
            }
            if (!TextUtils.isEmpty(naviBarItemColor)) {
                json.put("naviBarItemColor", naviBarItemColor);
            }
            if (!TextUtils.isEmpty(naviBarRightItemColor)) {
                json.put("naviBarRightItemColor", naviBarRightItemColor);
            }
            if (!TextUtils.isEmpty(naviBarRightItemText)) {
                json.put("naviBarRightItemText", naviBarRightItemText);
            }
            if (!TextUtils.isEmpty(backgroundColor)) {
                json.put("backgroundColor", backgroundColor);
            }
            if (!TextUtils.isEmpty(cancelActionTitle)) {
                json.put("cancelActionTitle", cancelActionTitle);
            }
            if (!TextUtils.isEmpty(cancelActionJumpURL)) {
                json.put("cancelActionJumpURL", cancelActionJumpURL);
            }
            if (!TextUtils.isEmpty(errorActionJumpURL)) {
                json.put("errorActionJumpURL", errorActionJumpURL);
            }
            if (!TextUtils.isEmpty(errorActionTitle)) {
                json.put("errorActionTitle", errorActionTitle);
            }
            if (!TextUtils.isEmpty(faceFaqActionTitle)){
                json.put("faceFaqActionTitle",faceFaqActionTitle);
            }
            if (!TextUtils.isEmpty(faceFaqActionTitleColor)){
                json.put("faceFaqActionTitleColor",faceFaqActionTitleColor);
            }
            if (faceFaqActionTitleFontSize != 0){
                json.put("faceFaqActionTitleFontSize",faceFaqActionTitleFontSize);
            }
            if (!TextUtils.isEmpty(faceFaqActionRef)){
                json.put("faceFaqActionRef",faceFaqActionRef);
            }
            if (!TextUtils.isEmpty(faceContact)){
                json.put("faceFaqContact",faceContact);
            }
            if (!TextUtils.isEmpty(userProtocolUrl)){
                json.put("userProtocolUrl",userProtocolUrl);
            }
            if (!TextUtils.isEmpty(userProtocolUrlTextColor)){
                json.put("userProtocolUrlTextColor",userProtocolUrlTextColor);
            }
            if (!TextUtils.isEmpty(userProtocolBubbleText)){
                json.put("userProtocolBubbleText",userProtocolBubbleText);
            }
            if (!TextUtils.isEmpty(userProtocolUrlText)) {
                json.put("userProtocolUrlText",userProtocolUrlText);
            }
            // These six keys are written on every call, whether or not the URI carried them.
            json.put("faceFaqShowFaqEntry", faceFaqShowFaqEntry);
            json.put("ignoreFaceGuide", ignoreFaceGuide);
            json.put("faceCollectShadeMode", faceCollectShadeMode);
            json.put("faceVoiceBroadcastMode", faceVoiceBroadcastMode);
            json.put("faceAuthTimeOutPeriod", faceAuthTimeOutPeriod);
            json.put("faceAuthAlwaysTryAgain", faceAuthAlwaysTryAgain);
            if(!TextUtils.isEmpty(commonThemeColor)){
                json.put("yodaCommonThemeColor", commonThemeColor);
            }
            if(!TextUtils.isEmpty(buttonTextColor)){
                json.put("yodaButtonTextColor", buttonTextColor);
            }

        } catch (Exception e) {
            // ignore
        }
        return json;
    }
}
