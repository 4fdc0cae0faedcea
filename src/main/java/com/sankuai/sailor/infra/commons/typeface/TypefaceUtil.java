/*
 * Supplies cached Typeface objects for the KeeTa font names, built from FontResources ids.
 * getTypeface is the entry point. It maps a name to a weight by substring. From Android Q up it
 * returns a custom fallback chain of several font families for that weight; below Q it defers to
 * getLegacyTypeface, which loads one font through ResourcesCompat. Each weight, once built, is
 * kept in a public static field, so later calls return the same instance. The resource set depends
 * on CodelogUtils.isSailorApp or isSailorCourier when a weight is first built, and the cached
 * value keeps that choice.
 */
package com.sankuai.sailor.infra.commons.typeface;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.CodelogUtils;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.infra.FontResources;

import java.io.IOException;

public class TypefaceUtil {
    /**
     * Single-font typefaces used by the pre-Q path in getLegacyTypeface and getRegularTypeface;
     * each stays null until its weight is first requested.
     */
    public static Typeface regularFont, mediumFont, semiBoldFont, boldFont;
    /**
     * Fallback-chain typefaces used from Android Q up; a field stays null until its chain is built
     * successfully, so a failed build is retried on the next request.
     */
    public static Typeface regularFallbackFont, mediumFallbackFont, semiBoldFallbackFont, boldFallbackFont;

    /**
     * Loads the regular weight as a single font. It uses the non-v3 resource when isSailorApp or
     * isSailorCourier is true and the v3_ resource otherwise. getLegacyTypeface also returns it
     * for regular, condensed and unmatched names.
     */
    public static Typeface getRegularTypeface() {
        if (regularFont == null) {
            if (CodelogUtils.isSailorApp() || CodelogUtils.isSailorCourier()) {
                regularFont = ResourcesCompat.getFont(PushLogger.getContext(), FontResources.notosans_regular);
            } else {
                regularFont = ResourcesCompat.getFont(PushLogger.getContext(), FontResources.v3_notosans_regular);
            }
        }
        return regularFont;
    }

    /**
     * Annotated for Q because Font, FontFamily and Typeface.CustomFallbackBuilder exist only from
     * API 29; getTypeface calls it only after its own version check.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Typeface getRegularFallbackTypeface() {
        try {
            if (regularFallbackFont == null) {
                if (CodelogUtils.isSailorApp() || CodelogUtils.isSailorCourier()) {
                    // Family order is the lookup order: a character is drawn from the first family
                    // that has a glyph for it. So kt_digital_display_regular wins for the
                    // characters it covers, Noto Sans covers the rest, and the Arabic UI family is
                    // consulted last.
                    FontFamily fontFamily1 = new FontFamily.Builder(
                            new Font.Builder(PushLogger.getContext().getResources(),
                                    FontResources.kt_digital_display_regular)
                                    .build()).build();
                    FontFamily fontFamily2 = new FontFamily.Builder(
                            new Font.Builder(PushLogger.getContext().getResources(),
                                    FontResources.notosans_regular)
                                    .build()).build();
                    FontFamily fontFamily3 = new FontFamily.Builder(
                            new Font.Builder(PushLogger.getContext().getResources(),
                                    FontResources.notosansarabic_ui_regular)
                                    .build()).build();
                    regularFallbackFont = new Typeface.CustomFallbackBuilder(fontFamily1)
                            .addCustomFallback(fontFamily2)
                            .addCustomFallback(fontFamily3)
                            .build();
                } else {
                    // Other apps get the v3_ resources and a fourth family: v3_keeta_regular sits
                    // between Noto Sans and the Arabic UI family, so it is used only for
                    // characters the first two lack.
                    FontFamily fontFamily1 = new FontFamily.Builder(
                            new Font.Builder(PushLogger.getContext().getResources(),
                                    FontResources.v3_mt_digital_displaykt_regular)
                                    .build()).build();
                    FontFamily fontFamily2 = new FontFamily.Builder(
                            new Font.Builder(PushLogger.getContext().getResources(),
                                    FontResources.v3_notosans_regular)
                                    .build()).build();
                    FontFamily fontFamily3 = new FontFamily.Builder(
                            new Font.Builder(PushLogger.getContext().getResources(),
                                    FontResources.v3_keeta_regular)
                                    .build()).build();
                    FontFamily fontFamily4 = new FontFamily.Builder(
                            new Font.Builder(PushLogger.getContext().getResources(),
                                    FontResources.v3_notosansarabic_ui_regular)
                                    .build()).build();
                    regularFallbackFont = new Typeface.CustomFallbackBuilder(fontFamily1)
                            .addCustomFallback(fontFamily2)
                            .addCustomFallback(fontFamily3)
                            .addCustomFallback(fontFamily4)
                            .build();
                }
            }
            return regularFallbackFont;
        } catch (IOException e) {
            // Font.Builder.build throws IOException when a resource cannot be read; the field is
            // left null, so this call returns null and the next call tries again.
            SailorUtils.logWarnFormattedThrowable("TypefaceUtil", "getRegularTypeface error", e);
            return null;
        }
    }

    /**
     * Returns null for a null or empty name. Names are matched with contains in the order bold,
     * semibold, medium, then everything else, so any longer string that includes "KeeTa-Bold"
     * still resolves to bold.
     */
    public static Typeface getTypeface(String fontName) {
        if (TextUtils.isEmpty(fontName)) {
            return null;
        }
        try {
            // Below Q the custom fallback API is unavailable, so the single-font typefaces are
            // used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return getLegacyTypeface(fontName);
            }
            // "KeeTa-BoldCond" also contains "KeeTa-Bold", so condensed bold names stop here and
            // get the bold chain, never the regular one at the later check.
            if (fontName.contains("KeeTa-Bold")) {
                if (boldFallbackFont == null) {
                    if (CodelogUtils.isSailorApp() || CodelogUtils.isSailorCourier()) {
                        FontFamily fontFamily1 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.kt_digital_display_bold)
                                        .build()).build();
                        FontFamily fontFamily2 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.notosans_bold)
                                        .build()).build();
                        FontFamily fontFamily3 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.notosansarabic_ui_bold)
                                        .build()).build();
                        boldFallbackFont = new Typeface.CustomFallbackBuilder(fontFamily1)
                                .addCustomFallback(fontFamily2)
                                .addCustomFallback(fontFamily3)
                                .build();
                    } else {
                        // Same layout as the regular chain: three non-v3 families for the two app
                        // types above, four v3_ families with v3_keeta_bold third for the rest.
                        FontFamily fontFamily1 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.v3_mt_digital_displaykt_bold)
                                        .build()).build();
                        FontFamily fontFamily2 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.v3_notosans_bold)
                                        .build()).build();
                        FontFamily fontFamily3 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.v3_keeta_bold)
                                        .build()).build();
                        FontFamily fontFamily4 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.v3_notosansarabic_ui_bold)
                                        .build()).build();
                        boldFallbackFont = new Typeface.CustomFallbackBuilder(fontFamily1)
                                .addCustomFallback(fontFamily2)
                                .addCustomFallback(fontFamily3)
                                .addCustomFallback(fontFamily4)
                                .build();
                    }
                }
                return boldFallbackFont;
            }
            // Semibold has one chain for every app type, always built from the non-v3 resources,
            // unlike the other weights.
            if (fontName.contains("KeeTa-SemiBold")) {
                if (semiBoldFallbackFont == null) {
                    FontFamily fontFamily1 = new FontFamily.Builder(
                            new Font.Builder(PushLogger.getContext().getResources(),
                                    FontResources.kt_digital_display_semibold)
                                    .build()).build();
                    FontFamily fontFamily2 = new FontFamily.Builder(
                            new Font.Builder(PushLogger.getContext().getResources(),
                                    FontResources.notosans_semibold)
                                    .build()).build();
                    FontFamily fontFamily3 = new FontFamily.Builder(
                            new Font.Builder(PushLogger.getContext().getResources(),
                                    FontResources.notosansarabic_ui_semibold)
                                    .build()).build();
                    semiBoldFallbackFont = new Typeface.CustomFallbackBuilder(fontFamily1)
                            .addCustomFallback(fontFamily2)
                            .addCustomFallback(fontFamily3)
                            .build();
                }
                return semiBoldFallbackFont;
            }
            // Medium uses the same split as bold: three non-v3 families for isSailorApp or
            // isSailorCourier, four v3_ families otherwise.
            if (fontName.contains("KeeTa-Medium")) {
                if (mediumFallbackFont == null) {
                    if (CodelogUtils.isSailorApp() || CodelogUtils.isSailorCourier()) {
                        FontFamily fontFamily1 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.kt_digital_display_medium)
                                        .build()).build();
                        FontFamily fontFamily2 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.notosans_medium)
                                        .build()).build();
                        FontFamily fontFamily3 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.notosansarabic_ui_medium)
                                        .build()).build();
                        mediumFallbackFont = new Typeface.CustomFallbackBuilder(fontFamily1)
                                .addCustomFallback(fontFamily2)
                                .addCustomFallback(fontFamily3)
                                .build();
                    } else {
                        FontFamily fontFamily1 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.v3_mt_digital_displaykt_medium)
                                        .build()).build();
                        FontFamily fontFamily2 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.v3_notosans_medium)
                                        .build()).build();
                        FontFamily fontFamily3 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.v3_keeta_medium)
                                        .build()).build();
                        FontFamily fontFamily4 = new FontFamily.Builder(
                                new Font.Builder(PushLogger.getContext().getResources(),
                                        FontResources.v3_notosansarabic_ui_medium)
                                        .build()).build();
                        mediumFallbackFont = new Typeface.CustomFallbackBuilder(fontFamily1)
                                .addCustomFallback(fontFamily2)
                                .addCustomFallback(fontFamily3)
                                .addCustomFallback(fontFamily4)
                                .build();
                    }
                }
                return mediumFallbackFont;
            }
            // This branch and the final return give the same result, so any name that matched none
            // of the weights above, for example "KeeTa-Light", gets the regular fallback chain.
            if (fontName.contains("KeeTa-Regular")
                    || fontName.contains("KeeTa-BoldCond")
                    || fontName.contains("KeeTa-Condensed")) {
                return getRegularFallbackTypeface();
            }
            return getRegularFallbackTypeface();
        } catch (Exception e) {
            // Any exception raised while building a chain is logged here and turned into a null
            // result. This includes runtime exceptions that getRegularFallbackTypeface does not
            // catch.
            SailorUtils.logWarnFormattedThrowable("TypefaceUtil", "getTypeface error", e);
            return null;
        }
    }

    /**
     * Pre-Q counterpart of getTypeface: maps the name by substring to one cached single-font
     * typeface. It has no null or empty check, so a null name throws on contains; an empty name
     * matches nothing and gets the regular font.
     */
    public static Typeface getLegacyTypeface(String fontName) {
        if (fontName.contains("KeeTa-Bold")) {
            if (boldFont == null) {
                if (CodelogUtils.isSailorApp() || CodelogUtils.isSailorCourier()) {
                    boldFont = ResourcesCompat.getFont(PushLogger.getContext(), FontResources.notosans_bold);
                } else {
                    boldFont = ResourcesCompat.getFont(PushLogger.getContext(), FontResources.v3_notosans_bold);
                }
            }
            return boldFont;
        } else if (fontName.contains("KeeTa-BoldCond")
                || fontName.contains("KeeTa-Condensed")) {
            // Only names with "KeeTa-Condensed" reach this branch, because any "KeeTa-BoldCond"
            // name already matched the bold check above; like the regular branch below, it returns
            // the regular font.
            return getRegularTypeface();

        } else if (fontName.contains("KeeTa-Regular")) {
            return getRegularTypeface();
        } else if (fontName.contains("KeeTa-Medium")) {
            if (mediumFont == null) {
                if (CodelogUtils.isSailorApp() || CodelogUtils.isSailorCourier()) {
                    mediumFont = ResourcesCompat.getFont(PushLogger.getContext(), FontResources.notosans_medium);
                } else {
                    mediumFont = ResourcesCompat.getFont(PushLogger.getContext(), FontResources.v3_notosans_medium);
                }
            }
            return mediumFont;
        } else if (fontName.contains("KeeTa-SemiBold")) {
            // Semibold uses notosans_semibold for every app type, with no v3_ variant.
            if (semiBoldFont == null) {
                semiBoldFont = ResourcesCompat.getFont(PushLogger.getContext(), FontResources.notosans_semibold);
            }
            return semiBoldFont;
        }else{
            // Names matching no weight get the regular font.
            return getRegularTypeface();
        }
    }
}
