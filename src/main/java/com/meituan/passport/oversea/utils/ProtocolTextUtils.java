/*
 * Builds the clickable agreement text for login screens. Protocol titles and targets come from the
 * caller or from PassportSdkManager's country and language code arrays, paired by index.
 * buildLoginPolicyText returns a SpannableString with URL spans. bindProtocolText writes styled
 * clickable spans into a TextView and enables link movement so taps reach them. getJsonString
 * separately reads one string field from JSON text.
 */
package com.meituan.passport.oversea.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.dianping.nvnetwork.tnold.secure.SecureUtils;
import com.dianping.nvnetwork.tunnel2.CallbackHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.oversea.bean.PassportURLSpan;
import com.meituan.passport.oversea.plugin.PassportSdkManager;
import com.meituan.passport.pojo.UserProtocol;
import com.sankuai.common.utils.ColorUtils;

import java.util.ArrayList;

public final class ProtocolTextUtils {

    /**
     * Returns null unless both arrays are non-null, non-empty and equal in length. Each
     * countryCodes entry becomes link text whose URL is the languageCodes entry at the same index.
     */
    public static SpannableString buildLoginPolicyText() {
        String[] countryCodes = PassportSdkManager.getInstance().getCountryCodes();
        String[] languageCodes = PassportSdkManager.getInstance().getLanguageCodes();
        if (countryCodes == null || countryCodes.length == 0 || languageCodes == null || languageCodes.length == 0 || countryCodes.length != languageCodes.length) {
            return null;
        }
        StringBuilder builder = new StringBuilder(I18nStringUtil.getString("login_policy_read"));
        String and = I18nStringUtil.getString("login_policy_and");
        // The localized and-string goes only before the last code, and earlier codes are appended
        // with nothing between them. Example with codes A, B, C: read-text + A + B + and + C.
        for (int i = 0, size = countryCodes.length; i < size; i++) {
            if (i > 0) {
                builder.append(i == size - 1 ? and : "");
            }
            builder.append(countryCodes[i]);
        }
        SpannableString policyText = new SpannableString(builder.toString());
        // The grey color covers the whole text first; the link spans added below sit on top of
        // parts of it.
        policyText.setSpan(new ForegroundColorSpan(ColorUtils.parseColor("#3d3d3d", android.graphics.Color.BLACK)), 0, policyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置超链接 highlight、underline
        int beginIndex = 0;
        int endIndex;
        //添加URLSpan
        for (int i = 0, count = countryCodes.length; i < count; i++) {
            // Each search starts where the previous match ended, so codes are found in order.
            // Example: a code of length 2 found at 10 spans 10 to 12, and the next search starts
            // at 12.
            beginIndex = builder.indexOf(countryCodes[i], beginIndex);
            endIndex = beginIndex + countryCodes[i].length();
            URLSpan us = new PassportURLSpan.Builder()
                    .url(languageCodes[i])
                    .noUnderLine(true)
                    .urlColor(ColorUtils.parseColor("#0a77f5", android.graphics.Color.BLACK))
                    .build();
            policyText.setSpan(us, beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            beginIndex = endIndex;
        }
        return policyText;
    }

    /**
     * 从Json字符串中获取指定key的String类型Value
     *
     * @param json Json字符串
     * @param key  指定key
     * @return String类型Value
     */
    public static String getJsonString(String json, String key) {
        // A null or empty json or key gives null before any parsing.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return null;
        }
        String value = null;
        try {
            // Several failures land in the catch and leave null: a non-object JSON
            // (getAsJsonObject throws), malformed text, or a value that can't be read as a string.
            // A missing key also leaves null.
            JsonObject jsobject = new JsonParser().parse(json).getAsJsonObject();
            if (jsobject != null && jsobject.has(key)) {
                value = jsobject.get(key).getAsString();
            }
        } catch (Exception e) {
            SecureUtils.warmUpPassport();
        }
        return value;
    }

    public static void bindProtocolText(TextView textView, ArrayList<UserProtocol> protocols,
                                        CallbackHolder handler) {
        // A null view ends the call with nothing bound.
        if (textView == null) {
            return;
        }
        Context context = textView.getContext();
        // With no protocols given, they are built from the SDK code arrays paired by index, up to
        // the length of the shorter array. If either array is null,
        // only the prefix is shown.
        if (protocols == null || protocols.size() == 0) {
            String[] countryCodes = PassportSdkManager.getInstance().getCountryCodes();
            String[] languageCodes = PassportSdkManager.getInstance().getLanguageCodes();
            if (countryCodes == null || languageCodes == null) {
                protocols = new ArrayList<>();
            } else {
                protocols = new ArrayList<>();
                for (int i = 0; i < Math.min(countryCodes.length, languageCodes.length); i++) {
                    UserProtocol protocol = new UserProtocol();
                    protocol.title = countryCodes[i];
                    protocol.protocol = languageCodes[i];
                    protocols.add(protocol);
                }
            }
        }

        // All text goes into one builder tied to the view and reaches it only through apply() at
        // the end.
        SpannableBuilder sb = SpannableBuilder.create(textView);
        sb.setTextSize(13);
        sb.appendStyled(I18nStringUtil.getString("passport_agreement_prefix_description"), new SpannableHelper.NoUnderlineSpan(),
                SpannableBuilder.foregroundSpan(ColorUtils.parseColor("#3d3d3d", Color.BLACK)));

        // With no protocols, the view shows just the prefix and this space.
        sb.appendStyled(" ");
        int size = protocols.size();
        for (int i = 0; i < size; i++) {
            UserProtocol protocol = protocols.get(i);
            ClickableSpan clickSpan = new ProtocolClickableSpan(handler, protocol, context);
            sb.appendStyled(protocol.title, clickSpan, SpannableBuilder.foregroundSpan(ColorUtils.parseColor("#0a77f5", Color.BLACK)));

            // Separators go only between titles. The gap before the last title uses the joined
            // string, and earlier gaps use the joined symbol, each padded with spaces. Three
            // titles give A symbol B string C; two give A string B.
            if (i < size - 1) {
                if (i == size - 2) {
                    sb.appendStyled(" ");
                    sb.appendStyled(I18nStringUtil.getString("passport_agreement_joined_string"),
                            SpannableBuilder.foregroundSpan(ColorUtils.parseColor("#3d3d3d", Color.BLACK)));
                    sb.appendStyled(" ");
                } else {
                    sb.appendStyled(" ");
                    sb.appendStyled(I18nStringUtil.getString("passport_agreement_joined_symbol"),
                            SpannableBuilder.foregroundSpan(ColorUtils.parseColor("#3d3d3d", Color.BLACK)));
                    sb.appendStyled(" ");
                }

            }
        }
        sb.apply();
        // LinkMovementMethod is what dispatches taps to the ClickableSpans; without it the titles
        // would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped title from being tinted.
        textView.setHighlightColor(Color.TRANSPARENT);
    }
}
