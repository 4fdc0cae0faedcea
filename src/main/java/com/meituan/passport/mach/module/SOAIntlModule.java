/*
 * Exposes right-to-left layout checks, bidirectional text wrapping and phone number validation to
 * script pages. Each method keeps no state and forwards to a library helper; only isValidPhone has
 * logic of its own, choosing a validator from the keys present in its argument map.
 */
package com.meituan.passport.mach.module;

import android.text.TextUtils;

import com.facebook.react.common.network.a_2;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.rallavik.android.i18n.client.PhoneNumberValidator;
import com.rallavik.android.i18n.util.RTLUtil;

public class SOAIntlModule extends MPModule {

    public SOAIntlModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "isRTL")
    public boolean isRTL(MachMap json) {
        // The json argument is ignored; the result comes only from a_2.isRtl().
        return a_2.isRtl();
    }

    @JSMethod(methodName = "isRtlText")
    public boolean isRtlText(String text) {
        return RTLUtil.isRtl(text);
    }

    @JSMethod(methodName = "isValidPhone")
    public boolean isValidPhone(MachMap json) {
        // A missing phone key is not defaulted: String.valueOf turns null into the text "null",
        // which is then passed to the validator as is.
        String phone = String.valueOf(json.get("phone"));
        String countryCode = json.get("countryCode") == null ? "" : String.valueOf(json.get("countryCode"));
        String region = json.get("region") == null ? "" : String.valueOf(json.get("region"));
        // A non-empty countryCode takes precedence, and region is consulted only when countryCode
        // is absent or empty; when both are given, region is ignored.
        if (!TextUtils.isEmpty(countryCode)) {
            return PhoneNumberValidator.isValidNumberSafe(phone, countryCode);
        } else if (!TextUtils.isEmpty(region)) {
            return PhoneNumberValidator.isValidNumber(phone, region);
        }
        // When neither key is supplied, the number is reported invalid without calling any
        // validator.
        return false;
    }

    @JSMethod(methodName = "unicodeLtr")
    public String unicodeLtr(String text) {
        return RTLUtil.wrapLtr(text);
    }

    @JSMethod(methodName = "unicodeRtl")
    public String unicodeRtl(String text) {
        return RTLUtil.wrapRtl(text);
    }

    @JSMethod(methodName = "unicodeWrap")
    public String unicodeWrap(String text) {
        return RTLUtil.wrapAuto(text);
    }

    private boolean checkContextNull() {
        return getMachContext() == null || getMachContext().getContext() == null;
    }
}
