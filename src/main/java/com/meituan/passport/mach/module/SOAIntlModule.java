package com.meituan.passport.mach.module;

import android.text.TextUtils;

import com.facebook.react.common.network.a_2;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.rallavik.android.i18n.client.PhoneNumberValidator;
import com.rallavik.android.i18n.util.RTLUtil;

/**
 * Exposes layout-direction, bidi-wrapping and phone-validation helpers to Mach Pro scripts.
 */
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
    public boolean isRtlText(String str) {
        return RTLUtil.isRtl(str);
    }

    /**
     * countryCode takes precedence over region. region is read only when countryCode is empty, and
     * false is returned when both are empty.
     */
    @JSMethod(methodName = "isValidPhone")
    public boolean isValidPhone(MachMap json) {
        String str = String.valueOf(json.get("phone"));
        String str2 = json.get("countryCode") == null ? "" : String.valueOf(json.get("countryCode"));
        String str3 = json.get("region") == null ? "" : String.valueOf(json.get("region"));
        if (!TextUtils.isEmpty(str2)) {
            return PhoneNumberValidator.isValidNumberSafe(str, str2);
        } else if (!TextUtils.isEmpty(str3)) {
            return PhoneNumberValidator.isValidNumber(str, str3);
        }
        return false;
    }

    @JSMethod(methodName = "unicodeLtr")
    public String unicodeLtr(String str) {
        return RTLUtil.wrapLtr(str);
    }

    @JSMethod(methodName = "unicodeRtl")
    public String unicodeRtl(String str) {
        return RTLUtil.wrapRtl(str);
    }

    @JSMethod(methodName = "unicodeWrap")
    public String unicodeWrap(String str) {
        return RTLUtil.wrapAuto(str);
    }

    private boolean checkContextNull() {
        return getMachContext() == null || getMachContext().getContext() == null;
    }
}
