/*
 * Converts a distance given in meters into a localized string, using the distance pattern and
 * precision that I18nConfigUtil returns for the current language tag. A unit code of 1 is first
 * replaced by a concrete unit, chosen from the pattern's measurement system and the size of the
 * distance. The value of i.ordinal for that unit then picks the divisor, the precision and the
 * pattern string in three parallel switches. The result is either the pattern with an integer put
 * in, or a locale-aware ICU number passed through MessageFormat. It is an empty string when the
 * country code is blank, the unit is 0 or no pattern exists.
 */
package com.rallavik.android.i18n;

import android.text.TextUtils;

import com.airbnb.lottie.model.content.i;
import com.bumptech.glide.load.model.a_2;
import com.dianping.nvnetwork.tunnel.tool.TunnelUtil;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.MessageFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.util.ULocale;
import com.rallavik.android.i18n.util.I18nConfigUtil;

/**
 * 格式化距离
 *
 *
 */
public final class DistanceFormatter {
    /**
     * Used only as the threshold between the two metric units in auto mode; the kilometer division
     * below uses its own literal 1000.0.
     */
    private static final double METER_TO_KM = 1000;
    /**
     * Threshold for the non-metric auto choice: 1609 m stays below it and picks 5, while 1610 m
     * picks 4.
     */
    private static final double METER_TO_MILE = 1609.344;

    public static String formatDistance(int distance,
                                        int distanceUnit,
                                        int distanceFormatStyle,
                                        String countryCode) {
        String result = "";

        // countryCode is only checked for blankness; the pattern is looked up by the current
        // language tag.
        if (TunnelUtil.isBlank(countryCode)) {
            a_2.logFormatterWarning("No Region");
        } else if (distanceUnit == 0) {
            a_2.logFormatterWarning("distanceUnit == null");
        } else {
            String languageTag = I18nEnvironment.getCurrent().getLocale().toLanguageTag();
            I18nConfigUtil.DistancePattern distancePattern = I18nConfigUtil.getDistancePattern(languageTag);
            I18nConfigUtil.DistancePrecision distancePrecision = I18nConfigUtil.getDistancePrecision();

            if (distancePattern == null) {
                a_2.logFormatterWarning("distancePattern == null");
            } else {
                // 距离单位
                String measurement = distancePattern.getMeasurementSystem();
                // Auto mode: under "metric", 850 gives 2 and 1500 gives 3; under any other
                // measurement value, including null, 1000 gives 5 and 2000 gives 4. Math.abs makes
                // a negative distance pick the same unit as its positive value.
                if (distanceUnit == 1) {
                    distanceUnit = "metric".equals(measurement) ?
                                    (Math.abs(distance) >= METER_TO_KM ? 3 : 2) :
                                    (Math.abs(distance) >= METER_TO_MILE ? 4 : 5);
                }

                // 距离数值
                double distanceValue; // 距离数值，如10.5km
                // The three switches must stay in step, because one ordinal picks the divisor here
                // and the precision and pattern below; 3, for example, divides by meters per mile
                // and uses the mile precision and mile pattern. Any other ordinal keeps the raw
                // meter value.
                switch (i.ordinal(distanceUnit)) {
                    case 3:
                        distanceValue = (distance) / 1609.344;
                        break;
                    case 4:
                        distanceValue = (distance) / 0.9144;
                        break;
                    case 2:
                        distanceValue = (distance) / 1000.0;
                        break;
                    default:
                        distanceValue = distance;
                }

                // 小数位数
                int precision;
                switch (i.ordinal(distanceUnit)) {
                    case 4:
                        precision = distancePrecision.getYard();
                        break;
                    case 3:
                        precision = distancePrecision.getMile();
                        break;
                    case 2:
                        precision = distancePrecision.getKilometer();
                        break;
                    default:
                        precision = distancePrecision.getMeter();
                }

                // 距离格式
                String distancePatternStr; // 格式，如"{0}km"
                switch (i.ordinal(distanceUnit)) {
                    case 4:
                        distancePatternStr = distancePattern.getYard();
                        break;
                    case 3:
                        distancePatternStr = distancePattern.getMile();
                        break;
                    case 2:
                        distancePatternStr = distancePattern.getKilometer();
                        break;
                    default:
                        distancePatternStr = distancePattern.getMeter();
                }

                // The integer branch truncates toward zero and ignores precision, so 10.7 becomes
                // "10" and -10.7 becomes "-10". An empty or null pattern goes to the other branch.
                if (distanceFormatStyle == 1 && !TextUtils.isEmpty(distancePatternStr)) {
                    // 取整数距离，占位参数使用int，如"{0}m"
                    result = distancePatternStr.replace("{0}", (int) distanceValue + "");
                } else {
                    // A negative precision keeps the locale's default maximum fraction digits.
                    // With precision 1, 1234 m in kilometers is 1.234 and formats as "1.2" in
                    // English.
                    DecimalFormat numberInstance = (DecimalFormat) NumberFormat.getNumberInstance(ULocale.forLanguageTag(languageTag));
                    if (precision >= 0) {
                        numberInstance.setMaximumFractionDigits(precision);
                    }
                    // 按小数位数格式化，如"{0}km"
                    result = MessageFormat.format(distancePatternStr, numberInstance.format(distanceValue));
                }
            }
        }

        return result;
    }
}
