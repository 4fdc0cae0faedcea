/*
 * Holds i18n configuration as a map from config name to a key-value map and offers typed lookups
 * into it. initConfig and refreshConfig load it through AopHelper under the class lock. The
 * getters read the volatile field without locking and dereference it directly, so a load must come
 * first. Typed getters pick an entry by locale and turn it into a @Keep model through convert.
 * String getters go through getConfigValue, which gives an empty string where a value is absent.
 */
package com.rallavik.android.i18n.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.bumptech.glide.load.model.p;
import com.dianping.dataservice.mapi.utils.DataServiceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * @Description 国际化配置工具
 **/
public final class I18nConfigUtil {

    // 配置数据
    public static volatile HashMap<String, HashMap<String, Object>> configs;

    /**
     * Loads only when nothing is loaded yet, so repeated calls leave the current data unchanged.
     */
    public static synchronized void initConfig(Application context) {
        if (configs == null) {
            DataServiceUtils.logI18nInfo("I18nConfigUtil {0}", "initConfig");
            configs = AopHelper.loadI18nConfig(context);
        }
    }

    /**
     * Always replaces the whole map; the volatile write makes the new map visible to getters on
     * other threads.
     */
    public static synchronized void refreshConfig(Context context) {
        DataServiceUtils.logI18nInfo("I18nConfigUtil {0}", "forceUpdateConfig");
        configs = AopHelper.loadI18nConfig(context);
    }

    /**
     * Serialises the untyped value to JSON and parses it into cls, so nested maps and lists become
     * typed fields. A null value yields null rather than an empty object.
     */
    public static Object convert(Class cls, Object configModel) {
        if (configModel == null) {
            return null;
        }
        Gson gson = p.gson();
        return gson.fromJson( gson.toJson(configModel), cls);
    }

    /**
     * Null when the supportRegion config is empty or has no entry for the language; no default
     * entry is consulted.
     */
    public static SupportRegion getSupportRegion(String language) {
        HashMap<String, Object> region = configs.get("i18n.supportRegion.common");
        if (isMapEmpty(region)) {
            return null;
        }
        Object config = region.get(language);
        if (config == null) {
            return null;
        }
        return (SupportRegion) convert(SupportRegion.class, config);
    }

    /**
     * Converts the whole distancePrecision map without choosing by locale; a null map gives null.
     */
    public static DistancePrecision getDistancePrecision() {
        HashMap<String, Object> distancePrecisionHashMap = configs.get("i18n.distancePrecision");
        return (DistancePrecision) convert(DistancePrecision.class, distancePrecisionHashMap);
    }

    /**
     * Uses the locale's entry when it is non-null, else the "default" entry. An empty map gives
     * null through convert.
     */
    public static DistancePattern getDistancePattern(String locale) {
        HashMap<String, Object> localeDistanceHashMap = configs.get("i18n.distancePattern");
        Object config;
        if (!isMapEmpty(localeDistanceHashMap) && localeDistanceHashMap.get(locale) != null) {
            config = localeDistanceHashMap.get(locale);
        } else {
            config = localeDistanceHashMap == null ? null : localeDistanceHashMap.get("default");
        }
        return (DistancePattern) convert(DistancePattern.class, config);
    }

    /**
     * Null when the areaAggregation config is empty or has no entry for the locale; no default
     * entry is consulted.
     */
    public static List<String> getAreaAggregation(String locale) {
        HashMap<String, Object> regions = configs.get("i18n.areaAggregation");
        if (isMapEmpty(regions)) {
            return null;
        }
        // 经 Gson 序列化后再解析为 List<String>
        Type regionConfigType = new TypeToken<List<String>>() {}.getType();
        Object region = regions.get(locale);
        if (region != null) {
            Gson gson = p.gson();
            return gson.fromJson( gson.toJson(region), regionConfigType);
        }
        return null;
    }

    /**
     * Picks the locale's entry, else the "default" entry. With no map, or with neither entry
     * present, convert returns null.
     */
    public static DateTimeConfig getDateTimeConfig(String locale) {
        HashMap<String, Object> dateTimeConfigMap = configs.get("i18n.dateTimeLocaleConfigMap");
        Object dateTimeConfig = null;
        if (!isMapEmpty(dateTimeConfigMap)) {
            dateTimeConfig = dateTimeConfigMap.get(locale);
        }
        if (dateTimeConfig == null && dateTimeConfigMap != null) {
            dateTimeConfig = dateTimeConfigMap.get("default");
        }
        return (DateTimeConfig) convert(DateTimeConfig.class, dateTimeConfig);
    }

    /**
     * No default fallback: an empty map or a missing locale entry both give null.
     */
    public static NumberLocaleInfoConfig getNumberLocaleInfoConfig(String locale) {
        HashMap<String, Object> numberLocaleInfoConfigMap =
                configs.get("i18n.numberLocaleInfoConfigMap");
        if (isMapEmpty(numberLocaleInfoConfigMap)) {
            return null;
        }
        return (NumberLocaleInfoConfig) convert(NumberLocaleInfoConfig.class, numberLocaleInfoConfigMap.get(locale));
    }

    /**
     * Same lookup rule as getNumberLocaleInfoConfig: null when the map is empty or the locale is
     * absent.
     */
    public static MCurrencyInfoConfig getCurrencyInfoConfig(String locale) {
        HashMap<String, Object> MCurrencyInfoConfigMap = configs.get("i18n.currencyInfoConfigMap");
        if (isMapEmpty(MCurrencyInfoConfigMap)) {
            return null;
        }
        return (MCurrencyInfoConfig) convert(MCurrencyInfoConfig.class, MCurrencyInfoConfigMap.get(locale));
    }

    public static MCurrencyLocaleInfoConfig getCurrencyLocaleInfoConfig(String locale) {
        HashMap<String, Object> MCurrencyLocaleInfoConfigMap =
                configs.get("i18n.currencyLocaleInfoConfigMap");
        if (isMapEmpty(MCurrencyLocaleInfoConfigMap)) {
            return null;
        }
        return (MCurrencyLocaleInfoConfig) convert(MCurrencyLocaleInfoConfig.class, MCurrencyLocaleInfoConfigMap.get(locale));
    }

    /**
     * Returns "" when the map is empty or the locale is absent. When the entry exists but lacks a
     * currencySymbol, it returns that null symbol as is.
     */
    public static String getCurrencySymbol2(String locale) {
        HashMap<String, Object> MCurrencyLocaleInfoConfigMap =
                configs.get("i18n.currencyLocaleInfoConfigMap");
        if (isMapEmpty(MCurrencyLocaleInfoConfigMap)) {
            return "";
        }
        MCurrencyLocaleInfoConfig currencySymbol = (MCurrencyLocaleInfoConfig) convert(MCurrencyLocaleInfoConfig.class, MCurrencyLocaleInfoConfigMap.get(locale));
        if (currencySymbol == null) {
            return "";
        }
        return currencySymbol.getCurrencySymbol();
    }


    /**
     * Logs the name and key, then renders the value with String.valueOf. A missing key renders as
     * "null", so that case, an empty rendering and a stored literal "null" string all return "".
     */
    public static String getConfigValue(String configName, String key) {
        DataServiceUtils.logI18nInfo("I18nConfigUtil {0}", "getConfigByName config: " + configName + " key: " + key);
        HashMap<String, Object> resHashMap = configs.get(configName);
        if (isMapEmpty(resHashMap)) {
            return "";
        }
        String value = String.valueOf(resHashMap.get(key));
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            return "";
        }
        return value;
    }

    public static boolean isMapEmpty(HashMap hashMap) {
        return hashMap == null || hashMap.size() == 0;
    }

    /**
     * The int id becomes its decimal string key, so 42 looks up "42", the same key as the String
     * overload.
     */
    public static String getCountryByCityId(int cityId) {
        return getConfigValue("i18n.countryByCityId", String.valueOf(cityId));
    }

    public static String getCountryByCityId(String cityId) {
        return getConfigValue("i18n.countryByCityId", cityId);
    }

    public static String getCurrencyByRegion(String region) {
        return getConfigValue("i18n.region2Currency", region);
    }

    public static String getOptimalLocale(String countryId) {
        return getConfigValue("i18n.optimalLocaleByCountry", countryId);
    }

    public static String getCustomizedLocale(String language) {
        return getConfigValue("i18n.customizedLocale", language);
    }

    /**
     * City ids are keyed as decimal strings here too; a missing city yields "" rather than null.
     */
    public static String getTimeZoneByCityId(int cityId) {
        return getConfigValue("i18n.timeZoneByCityIdMap", String.valueOf(cityId));
    }



    @Keep
    public static class SupportRegion {
        private List<String> supportLocales;

        public List<String> getSupportLocales() {
            return this.supportLocales;
        }
    }

    /**
     * Gson keeps field initializers for keys absent from the config, so missing units fall back to
     * kilometer 1, meter 0, mile 1 and yard 0; primitives never come back null.
     */
    @Keep
    public static class DistancePrecision {
        private int kilometer = 1;
        private int meter = 0;
        private int mile = 1;
        private int yard = 0;

        public int getKilometer() {
            return kilometer;
        }

        public int getMeter() {
            return meter;
        }

        public int getMile() {
            return mile;
        }

        public int getYard() {
            return yard;
        }
    }


    /**
     * Per-unit strings plus the measurement system name from the chosen locale or default entry;
     * absent keys stay null.
     */
    @Keep
    public static class DistancePattern {
        private String measurementSystem;
        private String kilometer;
        private String meter;
        private String mile;
        private String yard;

        public String getKilometer() {
            return kilometer;
        }

        public String getMeasurementSystem() {
            return measurementSystem;
        }

        public String getMeter() {
            return meter;
        }

        public String getMile() {
            return mile;
        }

        public String getYard() {
            return yard;
        }
    }


    @Keep
    public static class DateTimeConfig {

        private List<String> dateTimePatterns;
        private List<String> durationPatterns;

        public List<String> getDateTimePatterns() {
            return dateTimePatterns;
        }

        public List<String> getDurationPatterns() {
            return durationPatterns;
        }
    }

    /**
     * Boxed fields, so a key absent from the config stays null rather than 0.
     */
    @Keep
    public static class MCurrencyInfoConfig {

        private Integer fractionPlaces;
        private Integer ratio;

        public Integer getFractionPlaces() {
            return fractionPlaces;
        }

        public Integer getRatio() {
            return ratio;
        }
    }

    /**
     * Character fields, so each separator must be a one-character JSON string; absent keys stay
     * null.
     */
    @Keep
    public static class NumberLocaleInfoConfig {

        private Character decimalSeparator;
        private Character groupingSeparator;

        public Character getDecimalSeparator() {
            return decimalSeparator;
        }

        public Character getGroupingSeparator() {
            return groupingSeparator;
        }
    }

    /**
     * Symbol and pattern strings for one locale; getCurrencySymbol2 reads only the symbol.
     */
    @Keep
    public static class MCurrencyLocaleInfoConfig {

        private String currencySymbol;
        private String pattern;

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getPattern() {
            return pattern;
        }
    }
}
