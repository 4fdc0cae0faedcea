/*
 * Exposes internationalization helpers to a Mach Pro JavaScript runtime. Each @JSMethod method
 * unpacks a MachMap or string argument and hands it to ICU or the i18n library. The work covers
 * locale listing, phone validation, currency, number, date and distance formatting, date parsing
 * by city, bidi wrapping and relative time. Results go back as a MachMap, MachArray, string or
 * number, or through an MPJSCallBack for the Rx-based remote lookups. Private helpers turn JS-side
 * option names into ICU enums and precision settings, and resolve a city id that falls back to the
 * platform's city. The static state is a mediator resolved once at class load and a DateFormat
 * cache keyed by I18nEnvironment and then by skeleton.
 */
package com.sankuai.sailor.baseadapter.commons.mach.module;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.ValueStringAndStackSteps;
import androidx.core.graphics.LogSteps;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.tnold.zip.hpack.MultiCallbackHandler;
import com.facebook.react.common.network.a_2;
import com.ibm.icu.number.IntegerWidth;
import com.ibm.icu.number.NumberFormatter;
import com.ibm.icu.number.Precision;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.DisplayContext;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.text.PluralRules;
import com.ibm.icu.text.RelativeDateTimeFormatter;
import com.ibm.icu.util.Currency;
import com.ibm.icu.util.MeasureUnit;
import com.sankuai.sailor.baseadapter.commons.api.ServiceLocator;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.base.SupportJSThread;
import com.sankuai.waimai.daltavo.base.SupportJSThreadMethod;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;
import com.rallavik.android.i18n.DateFormatter;
import com.rallavik.android.i18n.DistanceFormatter;
import com.rallavik.android.i18n.I18nEnvironment;
import com.rallavik.android.i18n.I18nFacade;
import com.rallavik.android.i18n.CurrencyFormatter;
import com.rallavik.android.i18n.client.PhoneNumberValidator;
import com.rallavik.android.i18n.client.PhoneValidationService;
import com.rallavik.android.i18n.client.locale.LocaleUtil;
import com.rallavik.android.i18n.client.model.LanguageModel;
import com.rallavik.android.i18n.icu.LocalNumberFormatter;
import com.rallavik.android.i18n.model.CurrencyIndexRange;
import com.rallavik.android.i18n.util.I18nConfigUtil;
import com.rallavik.android.i18n.util.RTLUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import rx.functions.Action1;

@SupportJSThread
public class DaltaVoI18nModule extends MPModule {
    /**
     * Only getAllTextLocales logs through this constant; the other log calls pass the same literal
     * tag directly.
     */
    private static final String TAG = "MachProI18nModule";

    /**
     * Assigned once in the static initializer from ServiceLocator and may stay null when no
     * service is registered.
     */
    private static IDaltaVoI18nModuleMediator mediator;

    /**
     * Outer key is the I18nEnvironment current at lookup time, inner key the date skeleton. A
     * locale switch therefore yields a separate inner map instead of reusing formats built for the
     * old locale. The outer map is concurrent, yet getI18nDateFormatWithCache still locks it, so
     * creating the inner map and the DateFormat happens at most once per key pair.
     */
    private static final Map<I18nEnvironment, ConcurrentHashMap<String, DateFormat>> formatObjCache = new ConcurrentHashMap<>();

    static {
        // Runs once, when the class is first loaded and before any instance exists. A null lookup
        // result simply skips the doStaticMethod hook.
        mediator = (IDaltaVoI18nModuleMediator) ServiceLocator.getInstance().getService(IDaltaVoI18nModuleMediator.class);
        if (mediator != null) {
            mediator.doStaticMethod();
        }
    }

    /**
     * The MPContext is passed to MPModule; checkContextNull later reads it back through
     * getMachContext.
     */
    public DaltaVoI18nModule(MPContext mpContext) {
        super(mpContext);
    }

    @JSMethod(methodName = "isValidPhone")
    @SupportJSThreadMethod
    @Deprecated
    public boolean isValidPhone(String phone, String region) {
        // Empty or null input returns false at once instead of reaching the validator.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(region)) {
            return false;
        }
        return PhoneNumberValidator.isValidNumber(phone, region);
    }

    @JSMethod(methodName = "isValidPhoneByCountryCallingCode")
    @SupportJSThreadMethod
    @Deprecated
    public boolean isValidPhoneByCountryCallingCode(String phone, String countryCallingCode) {
        // Same empty guard as isValidPhone. The second argument here is a country calling code
        // rather than a region, and it goes to the isValidNumberSafe variant.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(countryCallingCode)) {
            return false;
        }
        return PhoneNumberValidator.isValidNumberSafe(phone, countryCallingCode);
    }

    @JSMethod(methodName = "isRTL")
    @SupportJSThreadMethod
    public boolean isRTL() {
        // The direction has two sources. When CodelogUtils.isSailorApp() is true the answer comes
        // from a_2.isRtl(); otherwise it comes from I18nEnvironment.isLocaleEnabled on the context
        // held by PushLogger. No MPContext is needed here.
        if (CodelogUtils.isSailorApp()) {
            return a_2.isRtl();
        }
        return I18nEnvironment.isLocaleEnabled(PushLogger.getContext());
    }

    @JSMethod(methodName = "allTextLocales")
    @SupportJSThreadMethod
    public MachArray allTextLocales() {
        // Returned empty when the context is missing, so JS always receives an array and never
        // null.
        MachArray machArray = new MachArray();
        if (checkContextNull()) {
            return machArray;
        }
        String i18nRegion = PlatformInfo.getInstance().getI18nRegion();
        // The cast requires getSupportLocaleInfos to return an ArrayList; any other List type
        // fails here with a ClassCastException. Each LocaleInfo becomes a {locale,
        // localizedDisplayName} map.
        ArrayList<LanguageModel.LocaleInfo> supportLocaleInfos = (ArrayList<LanguageModel.LocaleInfo>) LocaleUtil.getSupportLocaleInfos(getMachContext().getContext(), i18nRegion);
        for (LanguageModel.LocaleInfo localeInfo : supportLocaleInfos) {
            MachMap machMap = new MachMap();
            machMap.put("locale", localeInfo.locale);
            machMap.put("localizedDisplayName", localeInfo.localizedDisplayName);
            machArray.add(machMap);
        }
        return machArray;
    }

    @JSMethod(methodName = "allTextLocales")
    @SupportJSThreadMethod
    public MachArray allTextLocales(MachMap machMap) {
        MachArray machArray = new MachArray();
        if (checkContextNull()) {
            return machArray;
        }
        // A non-null "region" value takes the getAllTextLocales path, which also yields an empty
        // array for an empty string. Without it the method behaves exactly like the no-argument
        // overload and uses the platform's i18n region.
        if (machMap != null && machMap.get("region") != null) {
            return getAllTextLocales((String) machMap.get("region"));
        }
        String i18nRegion = PlatformInfo.getInstance().getI18nRegion();
        ArrayList<LanguageModel.LocaleInfo> supportLocaleInfos = (ArrayList<LanguageModel.LocaleInfo>) LocaleUtil.getSupportLocaleInfos(getMachContext().getContext(), i18nRegion);
        for (LanguageModel.LocaleInfo localeInfo : supportLocaleInfos) {
            MachMap localeMap = new MachMap();
            localeMap.put("locale", localeInfo.locale);
            localeMap.put("localizedDisplayName", localeInfo.localizedDisplayName);
            machArray.add(localeMap);
        }
        return machArray;
    }

    @JSMethod(methodName = "getTextLocalesWithRegion")
    @SupportJSThreadMethod
    public MachArray getTextLocalesWithRegion(String region) {
        MachArray machArray = new MachArray();
        if (checkContextNull()) {
            return machArray;
        }
        // Unlike the overloads above, the region is passed through unchecked, so null or empty
        // goes straight to LocaleUtil.
        ArrayList<LanguageModel.LocaleInfo> supportLocaleInfos = (ArrayList<LanguageModel.LocaleInfo>) LocaleUtil.getSupportLocaleInfos(getMachContext().getContext(), region);
        for (LanguageModel.LocaleInfo localeInfo : supportLocaleInfos) {
            MachMap machMap = new MachMap();
            machMap.put("locale", localeInfo.locale);
            machMap.put("localizedDisplayName", localeInfo.localizedDisplayName);
            machArray.add(machMap);
        }
        return machArray;
    }

    @JSMethod(methodName = "localeTextWithLocale")
    @SupportJSThreadMethod
    public String localeTextWithLocale(MachMap machMap) {
        if (checkContextNull()) {
            return "";
        }
        // Only the "locale" key is read; it is expected to be a language tag that getDisplayName2
        // can render.
        String locale = (String) machMap.get("locale");
        return LocaleUtil.getDisplayName2(getMachContext().getContext(), locale);
    }

    @JSMethod(methodName = "currentLocaleText")
    @SupportJSThreadMethod
    public String currentLocaleText() {
        if (checkContextNull()) {
            return "";
        }
        // The current environment's locale as a BCP 47 tag, for example "en-US", which is then
        // turned into its display name.
        String languageTag = I18nEnvironment.getCurrent().getLocale().toLanguageTag();
        return LocaleUtil.getDisplayName2(getMachContext().getContext(), languageTag);
    }

    @JSMethod(methodName = "getCurrentLocaleInfo")
    @SupportJSThreadMethod
    public MachMap getCurrentLocaleInfo() {
        MachMap machMap = new MachMap();
        if (checkContextNull()) {
            return machMap;
        }
        // The result bundles three values: the platform's i18n region, the current language tag,
        // and that tag's display name. It is the same data currentLocaleText returns, plus the
        // region.
        String region = PlatformInfo.getInstance().getI18nRegion();
        String languageTag = I18nEnvironment.getCurrent().getLocale().toLanguageTag();
        machMap.put("region", region);
        machMap.put("locale", languageTag);
        machMap.put("displayName", LocaleUtil.getDisplayName2(getMachContext().getContext(), languageTag));
        return machMap;
    }

    @JSMethod(methodName = "updateLocaleIdentifier")
    @SupportJSThreadMethod
    public void updateLocaleIdentifier(MachMap machMap, MPJSCallBack mPJSCallBack) {
        // The previous tag is read before setLocale so the log line can show both the old and the
        // new locale.
        String locale = (String) machMap.get("locale");
        String languageTag = I18nEnvironment.getCurrent().getLocale().toLanguageTag();
        I18nEnvironment.setLocale(I18nEnvironment.create(locale));
        SailorUtils.logWarnFormattedWithTag("MachProI18nModule", "切换App语言成功, currentLocale: {0}, newLocale: {1}", languageTag, locale);
        MachMap result = new MachMap();
        // There is no failure branch: the callback always receives success true. A null callback
        // is allowed and just skips the reply.
        result.put("success", true);
        if (mPJSCallBack != null) {
            mPJSCallBack.invoke(result);
        }
    }

    @JSMethod(methodName = "unicodeWrap")
    @SupportJSThreadMethod
    public String unicodeWrap(String text) {
        // Delegates to RTLUtil.wrapAuto. Together with unicodeLtr and unicodeRtl below, these form
        // three wrapping variants over the same text.
        return RTLUtil.wrapAuto(text);
    }

    @JSMethod(methodName = "unicodeLtr")
    @SupportJSThreadMethod
    public String unicodeLtr(String text) {
        return RTLUtil.wrapLtr(text);
    }

    @JSMethod(methodName = "unicodeRtl")
    @SupportJSThreadMethod
    public String unicodeRtl(String text) {
        return RTLUtil.wrapRtl(text);
    }

    @JSMethod(methodName = "isRtlText")
    @SupportJSThreadMethod
    public boolean isRtlText(String text) {
        // Reports RTLUtil's judgement of the text itself, independent of the app-wide direction
        // that isRTL returns.
        return RTLUtil.isRtl(text);
    }

    @JSMethod(methodName = "length")
    @SupportJSThreadMethod
    public int length(String text) {
        // The count comes from RTLUtil.countChars rather than String.length().
        return RTLUtil.countChars(text);
    }

    @JSMethod(methodName = "textBidi")
    @SupportJSThreadMethod
    public int textBidi(String text) {
        // Returns RTLUtil's integer direction code unchanged.
        return RTLUtil.getTextDirection(text);
    }

    @JSMethod(methodName = "getCountryCallingCodeByRegion")
    @SupportJSThreadMethod
    @Deprecated
    public int getCountryCallingCodeByRegion(String region) {
        // A non-empty region gets the validator's calling code. Null or empty returns the sentinel
        // -99, which JS must treat as "no code".
        if (!TextUtils.isEmpty(region)) {
            return PhoneNumberValidator.getCountryCode(region);
        }
        return -99;
    }

    @JSMethod(methodName = "getCountryCallingCodeByRegionRemote")
    @SupportJSThreadMethod
    public void getCountryCallingCodeByRegionRemote(MachMap machMap, final MPJSCallBack mPJSCallBack) {
        // The lookup is asynchronous. Exactly one of the two actions runs for the subscription:
        // the success action replies {success: true, countryCallingCode}, while the error action
        // replies only {success: false} and drops the Throwable.
        PhoneValidationService.fetchCountryCallingCode((String) machMap.get("region")).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer callingCode) {
                MachMap result = new MachMap();
                result.put("success", true);
                result.put("countryCallingCode", callingCode);
                if (mPJSCallBack != null) {
                    mPJSCallBack.invoke(result);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                MachMap result = new MachMap();
                result.put("success", false);
                if (mPJSCallBack != null) {
                    mPJSCallBack.invoke(result);
                }
            }
        });
    }

    @JSMethod(methodName = "isValidPhoneByCountryCallingCodeSimpleRemote")
    @SupportJSThreadMethod
    public void isValidPhoneByCountryCallingCodeSimpleRemote(MachMap machMap, final MPJSCallBack mPJSCallBack) {
        // The reply shape matches the other remote methods: {success, isValid} on completion, or
        // {success: false} on error.
        String phone = (String) machMap.get("phone");
        // "countryCode" is cast to Integer, so the bridge must deliver it as an Integer, not as a
        // Double or a String.
        PhoneValidationService.isValidPhoneSimple((Integer) machMap.get("countryCode"), phone).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isValid) {
                MachMap result = new MachMap();
                result.put("success", true);
                result.put("isValid", isValid);
                if (mPJSCallBack != null) {
                    mPJSCallBack.invoke(result);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                MachMap result = new MachMap();
                result.put("success", false);
                if (mPJSCallBack != null) {
                    mPJSCallBack.invoke(result);
                }
            }
        });
    }

    @JSMethod(methodName = "isValidPhoneByCountryCodeRemote")
    @SupportJSThreadMethod
    public void isValidPhoneByCountryCodeRemote(MachMap machMap, final MPJSCallBack mPJSCallBack) {
        String phone = (String) machMap.get("phone");
        // Same flow as the simple remote check, but through isValidPhoneByCallingCode; countryCode
        // is again read as an Integer.
        PhoneValidationService.isValidPhoneByCallingCode((Integer) machMap.get("countryCode"), phone).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isValid) {
                MachMap result = new MachMap();
                result.put("success", true);
                result.put("isValid", isValid);
                if (mPJSCallBack != null) {
                    mPJSCallBack.invoke(result);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                MachMap result = new MachMap();
                result.put("success", false);
                if (mPJSCallBack != null) {
                    mPJSCallBack.invoke(result);
                }
            }
        });
    }

    @JSMethod(methodName = "currencyFormat")
    @SupportJSThreadMethod
    public String currencyFormat(MachMap machMap) {
        // Any failure path, from here to the outer catch, returns "" and logs, so JS never sees an
        // exception from this method.
        if (checkContextNull()) {
            SailorUtils.logWarnWithTagCopy("MachProI18nModule", "currencyFormat Context is null");
            return "";
        }
        try {
            if (machMap == null) {
                SailorUtils.logWarnWithTagCopy("MachProI18nModule", "currencyFormat Params is null");
                return "";
            }
            String region = (String) machMap.get("region");
            String locale = (String) machMap.get("locale");
            Number amount = (Number) machMap.get("amount");
            Number digitsValue = (Number) machMap.get("digits");
            Number fractionMode = (Number) machMap.get("fractionMode");
            // Only region and amount are required. Locale, digits and fractionMode are optional.
            if (region == null || amount == null) {
                SailorUtils.logWarnFormattedWithTag("MachProI18nModule", "currencyFormat Required params is null, region: {0}, amount: {1}", region, amount);
                return "";
            }
            BigDecimal decimalAmount;
            try {
                // Going through toString keeps the decimal text the bridge produced: a Double 12.5
                // becomes BigDecimal("12.5"). That avoids the long binary expansion that new
                // BigDecimal(double) would give.
                decimalAmount = amount instanceof BigDecimal ? (BigDecimal) amount : new BigDecimal(amount.toString());
            } catch (ArithmeticException | NumberFormatException e3) {
                SailorUtils.logWarnFormattedThrowable("MachProI18nModule", "Failed to convert amount to BigDecimal: {0}", e3, amount);
                return "";
            }
            // A missing locale falls back to the current environment's language tag.
            if (locale == null) {
                locale = I18nEnvironment.getCurrent().getLocale().toLanguageTag();
            }
            // Digits take priority. When "digits" is present, "fractionMode" is never read.
            if (digitsValue != null) {
                try {
                    int digits = digitsValue.intValue();
                    // Negative counts are clamped. For example digits -2 is logged and formatted
                    // as formatCurrency(region, amount, 0, 0, locale).
                    if (digits < 0) {
                        SailorUtils.logWarnFormattedTagged("MachProI18nModule", "Invalid digits value: {0}, using default value 0", Integer.valueOf(digits));
                        digits = 0;
                    }
                    return CurrencyFormatter.formatCurrency(region, decimalAmount, digits, 0, locale);
                } catch (ArithmeticException e) {
                    SailorUtils.logWarnFormattedThrowable("MachProI18nModule", "Invalid digits value: {0}", e, digitsValue);
                    return CurrencyFormatter.formatCurrency(region, decimalAmount, 0, 0, locale);
                }
            }
            if (fractionMode != null) {
                try {
                    int fractionModeIndex = fractionMode.intValue();
                    // fractionMode is an index into the array returned by _values(), not a mode
                    // value itself. The value at that index is what reaches formatCurrency.
                    int[] fractionModes = com.bumptech.glide.load.engine.b._values();
                    // Out-of-range indexes fall back to mode 0. With a five-element array, index 5
                    // or -1 logs a warning and formats with 0.
                    if (fractionModeIndex >= 0 && fractionModeIndex < fractionModes.length) {
                        return CurrencyFormatter.formatCurrency(region, decimalAmount, 0, fractionModes[fractionModeIndex], locale);
                    }
                    SailorUtils.logWarnFormattedWithTag("MachProI18nModule", "Invalid fractionMode value: {0}", Integer.valueOf(fractionModeIndex));
                    return CurrencyFormatter.formatCurrency(region, decimalAmount, 0, 0, locale);
                } catch (ArithmeticException e2) {
                    SailorUtils.logWarnFormattedThrowable("MachProI18nModule", "Invalid fractionMode value: {0}", e2, fractionMode);
                    return CurrencyFormatter.formatCurrency(region, decimalAmount, 0, 0, locale);
                }
            }
            return CurrencyFormatter.formatCurrency(region, decimalAmount, 0, 0, locale);
        } catch (Exception e4) {
            SailorUtils.logWarnFormattedThrowable("MachProI18nModule", "Unexpected error in currencyFormat", e4);
            return "";
        }
    }

    @JSMethod(methodName = "formatDateTimeByCityId")
    @SupportJSThreadMethod
    public String formatDateTimeByCityId(MachMap machMap) {
        SailorUtils.logWarnWithTagCopy("MachProI18nModule", "formatDateTimeByCityId params=" + machMap);
        // getCityId supplies the platform city when none is passed. Only a parse failure yields
        // -1, which ends in "".
        int cityId = getCityId(machMap);
        if (cityId < 0) {
            return "";
        }
        Object timestampValue = machMap.get("timestamp");
        long timestamp = 0;
        // Both a Number and a numeric String are accepted. "1700000000000" parses through
        // Long.parseLong; any other type is logged and returns "".
        if (timestampValue instanceof Number) {
            timestamp = ((Number) timestampValue).longValue();
        } else if (timestampValue instanceof String) {
            timestamp = Long.parseLong((String) timestampValue);
        } else {
            SailorUtils.logWarnFormattedThrowable("MachProI18nModule", "timestamp must be Number or String but got {0}", new IllegalArgumentException(), timestampValue == null ? "null" : timestampValue.getClass().getName());
            return "";
        }
        Object patternValue = machMap.get("pattern");
        String pattern = patternValue != null ? (String) patternValue : "";
        Object dateStyle = machMap.get("dateStyle");
        Object timeStyle = machMap.get("timeStyle");
        // The styled path needs an empty or absent pattern and both styles, which are cast to
        // Integer. In every other case formatWithPattern is used, even with an empty pattern when
        // a style is missing.
        if (TextUtils.isEmpty(pattern) && dateStyle != null && timeStyle != null) {
            return DateFormatter.formatDate(cityId, timestamp, (Integer) dateStyle, (Integer) timeStyle);
        }
        return DateFormatter.formatWithPattern(cityId, timestamp, pattern);
    }

    @JSMethod(methodName = "formatCommonDateTimeByCityId")
    @SupportJSThreadMethod
    public MachMap formatCommonDateTimeByCityId(MachMap machMap) {
        // Errors come back as data rather than exceptions: statusCode FALSE plus an errorCode and
        // a message. Success carries statusCode TRUE and "result" but no errorCode.
        MachMap result = new MachMap();
        if (checkContextNull()) {
            result.put("statusCode", Boolean.FALSE);
            result.put("errorCode", -1000);
            result.put("message", "DaltaVo checkContextNull");
            SailorUtils.logWarnWithTagCopy("MachProI18nModule", "DaltaVo null, checkContextNull");
            return result;
        } else if (!machMap.containsKey("dateStyleEnum") || !machMap.containsKey("timeStyleEnum") || !machMap.containsKey("timeStamp") || !machMap.containsKey("cityId")) {
            result.put("statusCode", Boolean.FALSE);
            result.put("errorCode", -1200);
            result.put("message", "input args not enough check again");
            SailorUtils.logWarnWithTagCopy("MachProI18nModule", "input args not enough check again");
            return result;
        } else {
            int dateStyle;
            int timeStyle;
            long timeStamp;
            int cityId;
            try {
                // Styles and cityId go through String.valueOf and then parseInt. Integer 2 and "2"
                // both work, but a Double 2.0 becomes "2.0", fails, and reports -1100. timeStamp
                // must be a Number.
                dateStyle = Integer.parseInt(String.valueOf(machMap.get("dateStyleEnum")));
                timeStyle = Integer.parseInt(String.valueOf(machMap.get("timeStyleEnum")));
                timeStamp = ((Number) machMap.get("timeStamp")).longValue();
                cityId = Integer.parseInt(String.valueOf(machMap.get("cityId")));
            } catch (Exception e2) {
                result.put("statusCode", Boolean.FALSE);
                result.put("errorCode", -1100);
                result.put("message", "input date args format wrong");
                SailorUtils.logWarnWithTagCopy("MachProI18nModule", "input date args format wrong");
                return result;
            }
            // The integer styles are converted to the formatter's style types by
            // LogSteps.dateStyleKind and MultiCallbackHandler.parseTimeStyle before formatting.
            String formatDateStyled = DateFormatter.formatDateStyled(cityId, timeStamp, LogSteps.dateStyleKind(dateStyle), MultiCallbackHandler.parseTimeStyle(timeStyle));
            result.put("statusCode", Boolean.TRUE);
            result.put("result", formatDateStyled);
            return result;
        }
    }

    @JSMethod(methodName = "parseDateTimeByCityId")
    @SupportJSThreadMethod
    public long parseDateTimeByCityId(MachMap machMap) {
        // Mirrors formatDateTimeByCityId: same city resolution and the same choice between styles
        // and pattern. Failure here returns 0L, which JS cannot tell apart from the epoch.
        int cityId = getCityId(machMap);
        if (cityId < 0) {
            return 0L;
        }
        String datetime = (String) machMap.get("datetime");
        Object patternValue = machMap.get("pattern");
        String pattern = patternValue != null ? (String) patternValue : "";
        Object dateStyle = machMap.get("dateStyle");
        Object timeStyle = machMap.get("timeStyle");
        // Styles are used only when the pattern is empty and both styles are present. The datetime
        // string is then parsed with the styles; otherwise it is parsed with the pattern.
        if (TextUtils.isEmpty(pattern) && dateStyle != null && timeStyle != null) {
            return DateFormatter.parseDate(cityId, (Integer) dateStyle, (Integer) timeStyle, datetime);
        }
        return DateFormatter.parseWithPattern(cityId, datetime, pattern);
    }

    @JSMethod(methodName = "getCurrentCurrencySymbol")
    @SupportJSThreadMethod
    public String getCurrentCurrencySymbol(MachMap machMap) {
        // Returns whatever I18nFacade.getCurrencyName gives for the "currencyCode" value.
        return I18nFacade.getCurrencyName((String) machMap.get("currencyCode"));
    }

    @JSMethod(methodName = "getCurrency")
    @SupportJSThreadMethod
    public String getCurrency(MachMap machMap) {
        String region = (String) machMap.get("region");
        Object cityId = machMap.get("cityId");
        // The cityId is stringified without a check, so an absent key reaches the formatter as the
        // text "null".
        return CurrencyFormatter.getCurrencySymbolForCountry(String.valueOf(cityId), region);
    }

    @JSMethod(methodName = "getCurrencyInfoConfigByRegion")
    @SupportJSThreadMethod
    public MachMap getCurrencyInfoConfigByRegion(String region) {
        // Resolved in two steps: the region gives a currency key through
        // getCurrencySymbolFromConfig, then that key gives its MCurrencyInfoConfig.
        I18nConfigUtil.MCurrencyInfoConfig currencyInfo = CurrencyFormatter.getCurrencyInfo(CurrencyFormatter.getCurrencySymbolFromConfig(region));
        MachMap machMap = new MachMap();
        Integer ratio = currencyInfo.getRatio();
        ratio.intValue();
        // Only ratio and fractionPlaces from the config are passed back to JS.
        machMap.put("ratio", ratio);
        Integer fractionPlaces = currencyInfo.getFractionPlaces();
        fractionPlaces.intValue();
        machMap.put("fractionPlaces", fractionPlaces);
        return machMap;
    }

    @JSMethod(methodName = "getNumberLocaleInfoConfig")
    @SupportJSThreadMethod
    public MachMap getNumberLocaleInfoConfig() {
        I18nConfigUtil.NumberLocaleInfoConfig numberLocaleInfoConfig = CurrencyFormatter.getNumberLocaleInfo();
        MachMap machMap = new MachMap();
        // The separators are turned into Strings, so JS receives one-character strings such as "."
        // and ",".
        machMap.put("decimalSeparator", numberLocaleInfoConfig.getDecimalSeparator().toString());
        machMap.put("groupingSeparator", numberLocaleInfoConfig.getGroupingSeparator().toString());
        return machMap;
    }

    @JSMethod(methodName = "getCurrencySymbolByCityId")
    @SupportJSThreadMethod
    public String getCurrencySymbolByCityId(MachMap machMap) {
        // Absent or "undefined" city ids resolve to the platform city; only an unparseable result
        // gives "".
        int cityId = getCityId(machMap);
        if (cityId < 0) {
            return "";
        }
        return CurrencyFormatter.getCurrencySymbolByCode(cityId);
    }

    @JSMethod(methodName = "getCurrencySymbolByCurrency")
    @SupportJSThreadMethod
    public String getCurrencySymbolByCurrency(MachMap machMap) {
        return CurrencyFormatter.getCurrencySymbolForLocale((String) machMap.get("currency"));
    }

    @JSMethod(methodName = "getCurrencySymbolByRegion")
    @SupportJSThreadMethod
    public String getCurrencySymbolByRegion(MachMap machMap) {
        return CurrencyFormatter.getLocalizedCurrencySymbol((String) machMap.get("region"));
    }

    @JSMethod(methodName = "getCurrencyAmountRange")
    @SupportJSThreadMethod
    public MachArray getCurrencyAmountRange(MachMap machMap) {
        if (checkContextNull()) {
            return new MachArray();
        }
        // Both values must be non-empty Strings. The cast fails for a numeric cityId, unlike
        // getCityId, which accepts Numbers.
        String text = (String) machMap.get("text");
        String cityId = (String) machMap.get("cityId");
        // Differs from getCurrencySymbolRange only in the finder: findCurrencyRanges here,
        // findCurrencyRangesByCode there. Both share buildCurrencySymbolRanges.
        return (TextUtils.isEmpty(text) || TextUtils.isEmpty(cityId)) ? new MachArray() : buildCurrencySymbolRanges(CurrencyFormatter.findCurrencyRanges(text, cityId));
    }

    @JSMethod(methodName = "getCurrencySymbolRange")
    @SupportJSThreadMethod
    public MachArray getCurrencySymbolRange(MachMap machMap) {
        if (checkContextNull()) {
            return new MachArray();
        }
        String text = (String) machMap.get("text");
        String cityId = (String) machMap.get("cityId");
        return (TextUtils.isEmpty(text) || TextUtils.isEmpty(cityId)) ? new MachArray() : buildCurrencySymbolRanges(CurrencyFormatter.findCurrencyRangesByCode(text, cityId));
    }

    private MachArray buildCurrencySymbolRanges(List<CurrencyIndexRange> list) {
        // A null or empty list becomes an empty array, so callers never return null.
        if (list == null || list.isEmpty()) {
            return new MachArray();
        }
        MachArray machArray = new MachArray();
        for (CurrencyIndexRange currencyIndexRange : list) {
            // Null entries are skipped. The output can be shorter than the input, and its order
            // follows the list.
            if (currencyIndexRange != null) {
                MachMap machMap = new MachMap();
                machMap.put("text", currencyIndexRange.getText());
                machMap.put("currency", currencyIndexRange.getCurrency());
                machMap.put("money", currencyIndexRange.getMoney());
                machMap.put("start", currencyIndexRange.getStart());
                machMap.put("length", currencyIndexRange.getLength());
                machArray.add(machMap);
            }
        }
        return machArray;
    }

    @JSMethod(methodName = "formatDecimalNumber")
    @SupportJSThreadMethod
    public String formatDecimalNumber(MachMap machMap) {
        Number number = (Number) machMap.get("number");
        // Rounding is set before setFormatBuilderParams, which adds integer width and precision on
        // top.
        RoundingMode roundingMode = getRoundingMode((String) machMap.get("roundingMode"));
        LocalNumberFormatter.LocalNumberFormatterBuilder localNumberFormatterBuilder = new LocalNumberFormatter.LocalNumberFormatterBuilder(com.rallavik.android.i18n.I18nContext.getInstance());
        localNumberFormatterBuilder.setRoundingMode(roundingMode);
        setFormatBuilderParams(machMap, localNumberFormatterBuilder);
        return localNumberFormatterBuilder.build().format(number);
    }

    @JSMethod(methodName = "formatNumber")
    @SupportJSThreadMethod
    public String formatNumber(MachMap machMap) {
        Number number = (Number) machMap.get("number");
        String style = (String) machMap.get("style");
        LocalNumberFormatter.LocalNumberFormatterBuilder localNumberFormatterBuilder = new LocalNumberFormatter.LocalNumberFormatterBuilder(com.rallavik.android.i18n.I18nContext.getInstance());
        // The style picks the unit: "currency" uses an ICU Currency with its width and optional
        // accounting sign, "unit" uses a MeasureUnit, and "percent" uses PERCENT. Any other or
        // absent style formats a plain number.
        if (TextUtils.equals(style, "currency")) {
            String currencyCode = (String) machMap.get("currencyCode");
            String currencyStyle = (String) machMap.get("currencyStyle");
            Boolean accounting = (Boolean) machMap.get("accounting");
            localNumberFormatterBuilder.setUnit(Currency.getInstance(currencyCode));
            localNumberFormatterBuilder.setUnitWidth(getCurrencyStyle(currencyStyle));
            // Accounting sign display is applied only for an explicit true; null or false keeps
            // the default sign.
            if (accounting != null && accounting.booleanValue()) {
                localNumberFormatterBuilder.setSignDisplay(NumberFormatter.SignDisplay.ACCOUNTING);
            }
        } else if (TextUtils.equals(style, "unit")) {
            String unitCode = (String) machMap.get("unitCode");
            String unitStyle = (String) machMap.get("unitStyle");
            localNumberFormatterBuilder.setUnit(MeasureUnit.forIdentifier(unitCode));
            localNumberFormatterBuilder.setUnitWidth(getUnitStyle(unitStyle));
        } else if (TextUtils.equals(style, "percent")) {
            localNumberFormatterBuilder.setUnit(MeasureUnit.PERCENT);
        }
        // Rounding and precision are applied after the unit, so every style shares the same digit
        // options.
        localNumberFormatterBuilder.setRoundingMode(getRoundingMode((String) machMap.get("roundingMode")));
        setFormatBuilderParams(machMap, localNumberFormatterBuilder);
        return localNumberFormatterBuilder.build().format(number);
    }

    @JSMethod(methodName = "formatUnitNumber")
    @SupportJSThreadMethod
    public String formatUnitNumber(MachMap machMap) {
        Number number = (Number) machMap.get("number");
        String unitCode = (String) machMap.get("unitCode");
        String unitStyle = (String) machMap.get("unitStyle");
        LocalNumberFormatter.LocalNumberFormatterBuilder localNumberFormatterBuilder = new LocalNumberFormatter.LocalNumberFormatterBuilder(com.rallavik.android.i18n.I18nContext.getInstance());
        // Unlike formatNumber, no rounding mode is set here, so the builder keeps its own default.
        setFormatBuilderParams(machMap, localNumberFormatterBuilder);
        localNumberFormatterBuilder.setUnitWidth(getUnitStyle(unitStyle));
        localNumberFormatterBuilder.setUnit(MeasureUnit.forIdentifier(unitCode));
        return localNumberFormatterBuilder.build().format(number);
    }

    @JSMethod(methodName = "formatCurrencyNumber")
    @SupportJSThreadMethod
    public String formatCurrencyNumber(MachMap machMap) {
        Number number = (Number) machMap.get("number");
        String currencyCode = (String) machMap.get("currencyCode");
        String currencyStyle = (String) machMap.get("currencyStyle");
        LocalNumberFormatter.LocalNumberFormatterBuilder localNumberFormatterBuilder = new LocalNumberFormatter.LocalNumberFormatterBuilder(com.rallavik.android.i18n.I18nContext.getInstance());
        // Currency.getInstance takes an ISO code such as "USD"; the width then decides between a
        // symbol, a code or a name.
        localNumberFormatterBuilder.setUnit(Currency.getInstance(currencyCode));
        localNumberFormatterBuilder.setUnitWidth(getCurrencyStyle(currencyStyle));
        Boolean accounting = (Boolean) machMap.get("accounting");
        if (accounting != null && accounting.booleanValue()) {
            localNumberFormatterBuilder.setSignDisplay(NumberFormatter.SignDisplay.ACCOUNTING);
        }
        setFormatBuilderParams(machMap, localNumberFormatterBuilder);
        return localNumberFormatterBuilder.build().format(number);
    }

    @JSMethod(methodName = "formatPercentNumber")
    @SupportJSThreadMethod
    public String formatPercentNumber(MachMap machMap) {
        Number number = (Number) machMap.get("number");
        LocalNumberFormatter.LocalNumberFormatterBuilder localNumberFormatterBuilder = new LocalNumberFormatter.LocalNumberFormatterBuilder(com.rallavik.android.i18n.I18nContext.getInstance());
        setFormatBuilderParams(machMap, localNumberFormatterBuilder);
        // Only the percent unit is added; no rounding mode is set, as in formatUnitNumber.
        localNumberFormatterBuilder.setUnit(MeasureUnit.PERCENT);
        return localNumberFormatterBuilder.build().format(number);
    }

    @JSMethod(methodName = "getPluralRulesOfNumber")
    @SupportJSThreadMethod
    public String getPluralRulesOfNumber(MachMap machMap) {
        PluralRules.PluralType pluralType;
        Number number = (Number) machMap.get("number");
        // Only the exact string "ordinal" selects ordinal rules. An absent or other type falls
        // back to cardinal. In English, 2 gives "two" as an ordinal and "other" as a cardinal.
        if (Objects.equals(machMap.get("type"), "ordinal")) {
            pluralType = PluralRules.PluralType.ORDINAL;
        } else {
            pluralType = PluralRules.PluralType.CARDINAL;
        }
        // The number is reduced to a double before selection, and the result is a plural keyword
        // such as "one" or "other" for the current locale.
        return PluralRules.forLocale(I18nEnvironment.getCurrent().getLocale(), pluralType).select(number.doubleValue());
    }

    @JSMethod(methodName = "formatDateTime")
    @SupportJSThreadMethod
    public String formatDateTime(MachMap machMap) {
        Number number = (Number) machMap.get("timestamp");
        String dateStyle = (String) machMap.get("dateStyle");
        String timeStyle = (String) machMap.get("timeStyle");
        String format = (String) machMap.get("format");
        // An absent style maps to -1, which the checks below treat as "not requested".
        int dateStyleValue = styleValue(dateStyle);
        int timeStyleValue = styleValue(timeStyle);
        // Precedence runs as follows: a format skeleton (cached), then date plus time, then date
        // only, then time only, then the default time format. For example dateStyle "long" with no
        // timeStyle gives 1 and -1, so getDateFormat(1) is used.
        if (!TextUtils.isEmpty(format)) {
            // The timestamp is passed as a Number, which the DateFormat takes as epoch
            // milliseconds.
            return getI18nDateFormatWithCache(format).format(number);
        }
        if (timeStyleValue >= 0 && dateStyleValue >= 0) {
            return I18nFacade.getDateTimeFormat(dateStyleValue, timeStyleValue).format(number);
        }
        if (dateStyleValue >= 0) {
            return I18nFacade.getDateFormat(dateStyleValue).format(number);
        }
        if (timeStyleValue >= 0) {
            return I18nFacade.getTimeFormat(timeStyleValue).format(number);
        }
        return I18nFacade.getDefaultTimeFormat().format(number);
    }

    @JSMethod(methodName = "formatDistanceByRegion")
    @SupportJSThreadMethod
    public String formatDistanceByRegion(MachMap machMap) {
        String region = (String) machMap.get("region");
        // meters is truncated by intValue, so 1234.9 becomes 1234 before formatting.
        Number meters = (Number) machMap.get("meters");
        Number distanceUnit = (Number) machMap.get("distanceUnit");
        int numberNotTranslate = 0;
        Object numberNotTranslateValue = machMap.get("numberNotTranslate");
        if (numberNotTranslateValue != null) {
            // numberNotTranslate must arrive as an Integer when present; when absent it defaults
            // to 0.
            numberNotTranslate = ((Integer) numberNotTranslateValue).intValue();
        }
        // The numeric distanceUnit is converted by ValueStringAndStackSteps.toDistanceUnit before
        // being passed on.
        return DistanceFormatter.formatDistance(meters.intValue(), ValueStringAndStackSteps.toDistanceUnit(distanceUnit.intValue()), numberNotTranslate, region);
    }

    @JSMethod(methodName = "getRegionsByArea")
    @SupportJSThreadMethod
    public MachArray getRegionsByArea(String area) {
        // Unlike the locale listings, this returns null rather than an empty array for a missing
        // context or an empty area.
        if (checkContextNull()) {
            return null;
        }
        if (TextUtils.isEmpty(area)) {
            return null;
        }
        List<String> i18nList = CodelogUtils.getI18nList(area);
        MachArray machArray = new MachArray();
        for (String region : i18nList) {
            machArray.add(region);
        }
        return machArray;
    }

    /**
     * Public and static, so it works without a module instance. Each call reads
     * I18nEnvironment.getCurrent() first, which makes the cached format follow the active locale.
     */
    public static DateFormat getI18nDateFormatWithCache(@NonNull String skeleton) {
        I18nEnvironment current = I18nEnvironment.getCurrent();
        Map<I18nEnvironment, ConcurrentHashMap<String, DateFormat>> map = formatObjCache;
        // The lock covers the lookups and both inserts, so two threads asking for the same
        // skeleton cannot each build a DateFormat.
        synchronized (map) {
            ConcurrentHashMap<String, DateFormat> concurrentHashMap = map.get(current);
            if (concurrentHashMap == null) {
                concurrentHashMap = new ConcurrentHashMap<>();
                map.put(current, concurrentHashMap);
            }
            DateFormat dateFormat = concurrentHashMap.get(skeleton);
            if (dateFormat == null) {
                dateFormat = I18nFacade.getDateFormatForSkeleton(skeleton, current);
                concurrentHashMap.put(skeleton, dateFormat);
            }
            return dateFormat;
        }
    }

    private MachArray getAllTextLocales(String region) {
        MachArray machArray = new MachArray();
        // Checks the region here too, because the allTextLocales caller only checks it for null,
        // not for empty.
        if (checkContextNull() || TextUtils.isEmpty(region)) {
            return machArray;
        }
        SailorUtils.logWarnFormattedWithTag(TAG, "获取当前区域支持的所有语言, region: {0}", region);
        // Iterates the returned collection directly, without the ArrayList cast the public
        // overloads use, and builds the same {locale, localizedDisplayName} entries.
        Iterator it = LocaleUtil.getSupportLocaleInfos(getMachContext().getContext(), region).iterator();
        while (it.hasNext()) {
            LanguageModel.LocaleInfo localeInfo = (LanguageModel.LocaleInfo) it.next();
            MachMap machMap = new MachMap();
            machMap.put("locale", localeInfo.locale);
            machMap.put("localizedDisplayName", localeInfo.localizedDisplayName);
            machArray.add(machMap);
        }
        return machArray;
    }

    @JSMethod(methodName = "relativeDateTimeFormat")
    @SupportJSThreadMethod
    public String relativeDateTimeFormat(MachMap machMap) {
        Number number = (Number) machMap.get("number");
        I18nEnvironment current = I18nEnvironment.getCurrent();
        String style = (String) machMap.get("style");
        // style is upper-cased to an enum name: "long" becomes LONG and "narrow" becomes NARROW,
        // while null defaults to SHORT. A name that is not a Style constant throws
        // IllegalArgumentException from valueOf.
        RelativeDateTimeFormatter relativeDateTimeFormatter = RelativeDateTimeFormatter.getInstance(current.getLocale(), NumberFormat.getInstance(current.getLocale()), style != null ? RelativeDateTimeFormatter.Style.valueOf(style.toUpperCase(Locale.ROOT)) : RelativeDateTimeFormatter.Style.SHORT, DisplayContext.CAPITALIZATION_NONE);
        // With numeric "auto" the signed value and a RelativeDateTimeUnit go to format, so the
        // locale may pick words such as "tomorrow" for 1 day.
        if ("auto".equals((String) machMap.get("numeric"))) {
            return relativeDateTimeFormatter.format(number.doubleValue(), RelativeDateTimeFormatter.RelativeDateTimeUnit.valueOf(((String) machMap.get("unit")).toUpperCase(Locale.ROOT)));
        }
        // Otherwise the magnitude and a direction are passed, with an "S" appended to the unit
        // name. For example -3 with unit "day" becomes format(3, LAST, DAYS), which in English
        // reads "3 days ago". Zero counts as LAST.
        return relativeDateTimeFormatter.format(Math.abs(number.doubleValue()), number.doubleValue() > 0.0d ? RelativeDateTimeFormatter.Direction.NEXT : RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.valueOf(((String) machMap.get("unit")).toUpperCase(Locale.ROOT) + "S"));
    }

    public RoundingMode getRoundingMode(String name) {
        // HALF_UP is the fallback for null, "halfExpand" and any unrecognised name.
        RoundingMode roundingMode = RoundingMode.HALF_UP;
        if (name == null) {
            return roundingMode;
        }
        switch (name) {
            // Names follow JavaScript Intl roundingMode values. For example "trunc" maps to DOWN,
            // so both 2.7 and -2.7 drop toward zero, giving 2 and -2.
            case "halfTrunc":
                return RoundingMode.HALF_DOWN;
            case "expand":
                return RoundingMode.UP;
            case "halfEven":
                return RoundingMode.HALF_EVEN;
            case "ceil":
                return RoundingMode.CEILING;
            case "floor":
                return RoundingMode.FLOOR;
            case "trunc":
                return RoundingMode.DOWN;
            case "halfExpand":
            default:
                return roundingMode;
        }
    }

    private void setFormatBuilderParams(MachMap machMap, LocalNumberFormatter.LocalNumberFormatterBuilder localNumberFormatterBuilder) {
        int minFraction;
        int maxFraction;
        int minSignificant;
        int maxSignificant;
        Number minimumIntegerDigits = (Number) machMap.get("minimumIntegerDigits");
        Number minimumFractionDigits = (Number) machMap.get("minimumFractionDigits");
        Number maximumFractionDigits = (Number) machMap.get("maximumFractionDigits");
        Number minimumSignificantDigits = (Number) machMap.get("minimumSignificantDigits");
        Number maximumSignificantDigits = (Number) machMap.get("maximumSignificantDigits");
        // IntegerWidth.zeroFillTo pads the integer part: with 3, the number 7 prints as "007".
        if (minimumIntegerDigits != null) {
            localNumberFormatterBuilder.setIntegerWidth(IntegerWidth.zeroFillTo(minimumIntegerDigits.intValue()));
        }
        // Absent limits default to the widest range: fraction 0..999 and significant 0..999.
        if (minimumFractionDigits == null) {
            minFraction = 0;
        } else {
            minFraction = minimumFractionDigits.intValue();
        }
        if (maximumFractionDigits == null) {
            maxFraction = 999;
        } else {
            maxFraction = maximumFractionDigits.intValue();
        }
        com.ibm.icu.number.FractionPrecision minMaxFraction = Precision.minMaxFraction(minFraction, maxFraction);
        if (minimumSignificantDigits == null) {
            minSignificant = 0;
        } else {
            minSignificant = minimumSignificantDigits.intValue();
        }
        if (maximumSignificantDigits == null) {
            maxSignificant = 999;
        } else {
            maxSignificant = maximumSignificantDigits.intValue();
        }
        // Fraction and significant limits are combined with STRICT priority, so the tighter of the
        // two limits wins when both apply. For example max fraction 2 with max significant 3 turns
        // 123.456 into 123.
        localNumberFormatterBuilder.setPrecision(minMaxFraction.withSignificantDigits(minSignificant, maxSignificant, NumberFormatter.RoundingPriority.STRICT));
    }

    /**
     * Returns the parsed city id, or -1 when no usable integer is found. The platform city is the
     * fallback for missing input.
     */
    private int getCityId(MachMap machMap) {
        int result;
        String cityIdText;
        String cityId = PlatformInfo.getInstance().getCityId();
        Object cityIdParam = machMap.get("cityId");
        // A Number is stringified: Integer 101 gives "101", which parses to 101.
        if (cityIdParam instanceof Number) {
            cityIdText = cityIdParam.toString();
        } else if (cityIdParam instanceof String) {
            String paramCityId = (String) machMap.get("cityId");
            // An empty string or the JS literal "undefined" is replaced by the platform's city id.
            if (TextUtils.isEmpty(paramCityId) || "undefined".equals(cityIdParam)) {
                paramCityId = cityId;
            }
            cityIdText = paramCityId;
        } else {
            SailorUtils.logWarnFormattedWithTag("MachProI18nModule", "cityIdParam={0} type={1}", cityIdParam, cityIdParam == null ? "null" : cityIdParam.getClass().getName());
            cityIdText = cityId;
        }
        // An empty result, for example when the platform city is also empty, ends as "", which
        // fails parseInt below and returns -1.
        if (TextUtils.isEmpty(cityIdText)) {
            SailorUtils.logWarnFormattedWithTag("MachProI18nModule", "cityId为空，取定位cityId i18nCityId={0} cityIdParam={1} 定位cityId={2}", cityId, cityIdParam, "");
            cityIdText = "";
        }
        try {
            result = Integer.parseInt(cityIdText);
        } catch (Exception e2) {
            SailorUtils.logWarnFormattedThrowable("MachProI18nModule", e2.getMessage(), e2, "getCityId=" + cityIdText);
            result = -1;
        }
        return result;
    }

    private NumberFormatter.UnitWidth getUnitStyle(String style) {
        // SHORT serves null, "short" and unknown names alike; "long" maps to ICU's FULL_NAME.
        NumberFormatter.UnitWidth unitWidth = NumberFormatter.UnitWidth.SHORT;
        if (style == null) {
            return unitWidth;
        }
        switch (style) {
            case "narrow":
                return NumberFormatter.UnitWidth.NARROW;
            case "long":
                return NumberFormatter.UnitWidth.FULL_NAME;
            case "short":
            default:
                return unitWidth;
        }
    }

    private NumberFormatter.UnitWidth getCurrencyStyle(String style) {
        // null gives SHORT, but "symbol" and unknown names give FORMAL. Passing no style therefore
        // differs from passing "symbol".
        NumberFormatter.UnitWidth unitWidth = NumberFormatter.UnitWidth.SHORT;
        if (style == null) {
            return unitWidth;
        }
        switch (style) {
            case "narrowSymbol":
                return NumberFormatter.UnitWidth.NARROW;
            case "code":
                return NumberFormatter.UnitWidth.ISO_CODE;
            case "name":
                return NumberFormatter.UnitWidth.FULL_NAME;
            case "symbol":
            default:
                return NumberFormatter.UnitWidth.FORMAL;
        }
    }

    private boolean checkContextNull() {
        // True when either the MPContext or its Android Context is missing; both are read through
        // getMachContext.
        return getMachContext() == null || getMachContext().getContext() == null;
    }

    // Maps a style name to an ICU DateFormat style (FULL=0, LONG=1, MEDIUM=2, SHORT=3); -1 when absent.
    private int styleValue(String style) {
        if (style == null) {
            return -1;
        }
        switch (style) {
            case "medium":
                return 2;
            case "full":
                return 0;
            case "long":
                return 1;
            // Any other non-null name, "short" included, yields 3. Matching is case-sensitive, so
            // "FULL" also falls to 3.
            default:
                return 3;
        }
    }

    /**
     * Extension hook resolved through ServiceLocator. The base doStaticMethod does nothing; a
     * registered subclass runs its version once, from the static initializer.
     */
    public static class IDaltaVoI18nModuleMediator {
        public void doStaticMethod() {
        }
    }
}
