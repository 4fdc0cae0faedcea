package com.rallavik.android.i18n;

import android.text.TextUtils;

import androidx.core.graphics.LogSteps;

import com.airbnb.lottie.model.content.i;
import com.dianping.nvnetwork.tnold.zip.hpack.MultiCallbackHandler;
import com.dianping.nvnetwork.tunnel.tool.TunnelUtil;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.MessageFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;
import com.rallavik.android.i18n.util.I18nConfigUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Formats and parses dates in a city's configured time zone, with the language and patterns taken
 * from config for that city.
 */
public final class DateFormatter {

    /**
     * ICU日期格式化
     *
     * @param cityOrContent 城市ID
     * @param datetime      时间戳
     * @param dateStyle     日期样式
     * @param timeStyle     时间样式
     * @return 格式化后的字符串
     */
    public static String formatDate(int cityOrContent, long datetime, int dateStyle, int timeStyle) {
        // Raw styles are converted here. formatDateStyled expects values that are already
        // converted.
        int dateStyleEnum = LogSteps.dateStyleKind(dateStyle);
        int timeStyleEnum = MultiCallbackHandler.parseTimeStyle(timeStyle);
        return formatDateTimeByStyle(cityOrContent, datetime, dateStyleEnum, timeStyleEnum);
    }

    /**
     * 按已转换的样式格式化日期
     */
    public static String formatDateStyled(int citypOrCountry, long l, int dateStyleEnum, int dateStyleEnum2) {
        return formatDateTimeByStyle(citypOrCountry, l, dateStyleEnum, dateStyleEnum2);
    }

    /**
     * 按城市时区格式化日期
     *
     * @param cityOrContent 城市ID
     * @param pattern       日期pattern
     * @param languageTag   languageTag 如 "en-US"
     * @param datetime      时间戳
     * @return 格式化后的日期字符串，城市无时区时返回空串
     */
    public static String formatInCity(int cityOrContent, String pattern, String languageTag, long datetime) {
        String timeZoneStr = I18nConfigUtil.getTimeZoneByCityId(cityOrContent);
        if (TunnelUtil.isBlank(timeZoneStr)) {
            com.bumptech.glide.load.model.a_2.logFormatterWarning("No timeZone");
            return "";
        }
        // Only "ar" goes through parseLocale. Every other tag is used as given.
        ULocale locale = "ar".equals(languageTag) ?
                I18nEnvironment.parseLocale(languageTag) :
                ULocale.forLanguageTag(languageTag);
        DateFormat dateFormat = new SimpleDateFormat(pattern, locale);
        TimeZone tz = TimeZone.getTimeZone(timeZoneStr);
        // Both the calendar and the zone are set to the city's zone, so fields are not computed in
        // the device's zone.
        dateFormat.setCalendar(new GregorianCalendar(tz));
        dateFormat.setTimeZone(tz);
        return dateFormat.format(new Date(datetime));
    }

    /**
     * 根据样式格式化日期
     *
     * @param cityOrContent 城市ID
     * @param datetime      时间戳
     * @param dateStyleEnum dateStyle
     * @param timeStyleEnum timeStyle
     * @return 格式化后的日期字符串
     */
    public static String formatDateTimeByStyle(int cityOrContent, long datetime,
                                               int dateStyleEnum, int timeStyleEnum) {
        // Formats only when both styles are nonzero and not both pass i.sameKind(1, ...). Otherwise the
        // result is an empty string.
        String languageTag = "";
        // 两种样式都已指定，且不同时为1
        if (dateStyleEnum != 0 && timeStyleEnum != 0
                && (!i.sameKind(1, dateStyleEnum) || !i.sameKind(1, timeStyleEnum))) {
            if (TextUtils.isEmpty("")) {
                languageTag = I18nEnvironment.getLanguageTag(cityOrContent);
            }
            I18nConfigUtil.DateTimeConfig dateTimeConfig = I18nConfigUtil.getDateTimeConfig(languageTag);
            if (dateTimeConfig == null) {
                com.bumptech.glide.load.model.a_2.logFormatterWarning("No dateTimeConfig");
                return "";
            }
            String pattern = buildPattern(dateStyleEnum, timeStyleEnum,
                    dateTimeConfig.getDateTimePatterns());

            // The result is also empty when the city has no configured time zone.
            return formatInCity(cityOrContent, pattern, languageTag, datetime);
        }
        return "";
    }

    /**
     * 使用自定义pattern格式化日期
     *
     * @param cityOrContent 城市ID
     * @param datetime      时间戳
     * @param customParam   自定义pattern，如 "M月d日"
     * @return 格式化后的日期字符串
     */
    public static String formatWithPattern(int cityOrContent, long datetime,
                                           String customParam) {
        String languageTag = I18nEnvironment.getLanguageTag(cityOrContent);
        return formatInCity(cityOrContent, customParam, languageTag, datetime);
    }

    /**
     * 根据日期和时间样式拼出对应的pattern
     */
    public static String buildPattern(int dateStyle, int timeStyle, List<String> dateTimePattern) {
        // The pattern list is positional: 0-1 are time patterns, 2-6 date patterns, and 7 the
        // template joining {0} time and {1} date. Using both parts needs at least 8 entries.
        String datePattern = "";
        String timePattern;

        // Only i.ordinal results 1 and 2 select a time part. Any other value leaves the time out.
        int timeIndex = i.ordinal(timeStyle);
        if (timeIndex == 1) {
            timePattern = dateTimePattern.get(0);
        } else if (timeIndex == 2) {
            timePattern = dateTimePattern.get(1);
        } else {
            timePattern = "";
        }

        switch (i.ordinal(dateStyle)) {
            case 1:
                datePattern = dateTimePattern.get(2);
                break;
            case 2:
                datePattern = dateTimePattern.get(3);
                break;
            case 3:
                datePattern = dateTimePattern.get(4);
                break;
            case 4:
                datePattern = dateTimePattern.get(5);
                break;
            case 5:
                datePattern = dateTimePattern.get(6);
                break;
            default:
        }

        // For example, template "{1} {0}" with date "d MMM" and time "HH:mm" gives "d MMM HH:mm".
        // If both parts are blank, the result is empty.
        if (TunnelUtil.isBlank(timePattern)) {
            return datePattern;
        } else if (TunnelUtil.isBlank(datePattern)) {
            return timePattern;
        } else {
            return MessageFormat.format(dateTimePattern.get(7), timePattern, datePattern);
        }
    }

    /**
     * ICU Date 解析
     *
     * @param cityOrContent 城市ID
     * @param dateStyleEnum date style
     * @param timeStyleEnum time style
     * @param datetimeStr   datetimeStr
     * @return 解析出的时间戳，失败时为0
     */
    public static long parseDate(int cityOrContent, int dateStyleEnum, int timeStyleEnum, String datetimeStr) {
        int dateStyle = LogSteps.dateStyleKind(dateStyleEnum);
        int timeStyle = MultiCallbackHandler.parseTimeStyle(timeStyleEnum);
        long value = 0L;
        // Rejected when both converted styles pass i.sameKind(1, ...). 0 is returned.
        if (i.sameKind(1, dateStyle) && i.sameKind(1, timeStyle)) {
            com.bumptech.glide.load.model.a_2.logFormatterWarning("No DateStyleEnum");
            return value;
        }

        String timeZoneStr = I18nConfigUtil.getTimeZoneByCityId(cityOrContent);
        String defaultLangTag = I18nEnvironment.getLanguageTag(cityOrContent);
        List<String> languageTags = I18nEnvironment.getSupportedLocales(cityOrContent);
        // The city's default tag is moved to the front, so [fr, en] with default en becomes [en,
        // fr].
        languageTags.remove(defaultLangTag);
        languageTags.add(0, defaultLangTag);

        for (String tag : languageTags) {
            try {
                String dtPattern = buildPattern(dateStyle, timeStyle,
                        I18nConfigUtil.getDateTimeConfig(tag).getDateTimePatterns());
                SimpleDateFormat format = new SimpleDateFormat(dtPattern, ULocale.forLanguageTag(tag));
                format.setTimeZone(TimeZone.getTimeZone(timeZoneStr));
                Date date;
                try {
                    // A ParseException moves on to the next language tag, as does a failure in
                    // building the pattern or the format.
                    date = format.parse(datetimeStr);
                } catch (ParseException e) {
                    com.bumptech.glide.load.model.a_2.logFormatterWarning("SimpleDateFormat error");
                    continue;
                }
                return date.getTime();
            } catch (Exception ignored) {
            }
        }

        // 0 doubles as the failure value, so an instant at epoch 0 cannot be told apart from a
        // failure.
        return value;
    }

    /**
     * 使用指定pattern解析日期，不经过日期style
     *
     * @param cityId  城市ID
     * @param dateStr 日期字符串
     * @param pattern 日期pattern
     * @return 解析出的时间戳，失败时为0
     */
    public static long parseWithPattern(int cityId, String dateStr, String pattern) {
        long value = 0L;
        if (TunnelUtil.isBlank(pattern)) {
            com.bumptech.glide.load.model.a_2.logFormatterWarning("No pattern");
            return value;
        }

        // A city without a configured time zone returns 0 before any parsing.
        String timeZoneStr = I18nConfigUtil.getTimeZoneByCityId(cityId);
        if (TunnelUtil.isBlank(timeZoneStr)) {
            com.bumptech.glide.load.model.a_2.logFormatterWarning("No timeZone");
            return value;
        }

        String defaultLangTag = I18nEnvironment.getLanguageTag(cityId);
        List<String> languageTags = I18nEnvironment.getSupportedLocales(cityId);
        languageTags.remove(defaultLangTag);
        languageTags.add(0, defaultLangTag);

        for (String tag : languageTags) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, ULocale.forLanguageTag(tag));
                format.setTimeZone(TimeZone.getTimeZone(timeZoneStr));
                // Here any failure moves on to the next language tag, as in parseDate.
                return format.parse(dateStr).getTime();
            } catch (Exception ignored) {
            }
        }

        com.bumptech.glide.load.model.a_2.logFormatterWarning("parseByCityIdWithPatternWithoutLog error");
        return value;
    }
}
