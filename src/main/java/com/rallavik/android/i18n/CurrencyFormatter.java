/*
 * Maps a city or country code to a currency code through I18nConfigUtil and picks a display symbol
 * from configuration keyed "code-language" or "code-default", falling back to ICU. It formats
 * amounts with an ICU DecimalFormat whose separators and pattern also come from configuration when
 * present. findCurrencyRanges reverses the process: it extracts number-like strings with a regex,
 * reformats each through formatCurrency in the current environment's language, and records where
 * the result occurs in the text. findCurrencyRangesByCode searches for the bare symbol instead. No
 * state is held; each call reads configuration and the current I18nEnvironment afresh.
 */
package com.rallavik.android.i18n;

import android.text.TextUtils;

import com.dianping.nvnetwork.tunnel.tool.TunnelUtil;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.DecimalFormatSymbols;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.util.Currency;
import com.ibm.icu.util.ULocale;
import com.rallavik.android.i18n.model.CurrencyIndexRange;
import com.rallavik.android.i18n.util.I18nConfigUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 货币格式化工具，根据地域配置和ICU获取货币符号、格式化金额，并在文本中查找金额位置。
 */
public final class CurrencyFormatter {

    /**
     * 获取地域对应的货币编码：先根据country换算国家码查找，查不到时使用city查找。
     *
     * @param country 城市或国家码
     * @param city    兜底使用的地域码
     * @return 货币编码，找不到时可能为空
     */
    public static String getCurrencySymbolForCountry(String country, String city) {
        // Step 1: Get country from city
        String countryCode = I18nConfigUtil.getCountryByCityId(country);
        if (TextUtils.isEmpty(countryCode)) {
        }

        // Step 2: Fall back to city if nothing is configured for the country
        String currencyCode = getCurrencySymbolFromConfig(countryCode);
        // A configured value of the literal text "null" is treated like a missing one, so a
        // country lookup giving "null" moves on to getCurrencySymbolFromConfig(city).
        if (TextUtils.isEmpty(currencyCode) || "null".equals(currencyCode)) {
            currencyCode = getCurrencySymbolFromConfig(city);
        }

        if (TextUtils.isEmpty(currencyCode)) {
            return currencyCode;
        }

        // Can be empty or null when neither the country nor the city has a configured currency, so
        // callers must check it.
        return currencyCode;
    }

    /**
     * 获取地域配置的货币编码
     *
     * @param cityId 地域码
     * @return 货币编码
     */
    public static String getCurrencySymbolFromConfig(String cityId) {
        // Returns the region lookup unchanged, so an unknown region yields whatever
        // getCurrencyByRegion gives, possibly empty or null; getCurrencySymbolByCountry calls
        // getCurrencyByRegion directly after mapping to a country instead of coming here.
        String currencySymbol = I18nConfigUtil.getCurrencyByRegion(cityId);
        if (TextUtils.isEmpty(currencySymbol)) {
        }

        return currencySymbol;
    }

    /**
     * 根据地域的货币配置和语言格式化金额。<br>
     *
     * @param cityOrContent   地域码，用于查找货币编码
     * @param value           货币数值
     * @param maxNumOfDecimal 保留小数位数
     * @param roundType       价格格式化类型
     * @param languageTag     语言 标识
     * @return 格式化后的货币字符串
     */
    public static String formatCurrency(String cityOrContent, BigDecimal value, int maxNumOfDecimal, int roundType, String languageTag) {
        // 获取地域配置的货币编码
        String currencyCode = getCurrencySymbolFromConfig(cityOrContent);

        // Clamps the digit count to 0..6, so 8 becomes 6 and -1 becomes 0; it only takes effect in
        // the roundType 0 branch below, which findCurrencyRanges uses with a parsed scale.
        maxNumOfDecimal = Math.max(0, Math.min(maxNumOfDecimal, 6));

        // 解析语言标识为ICU Locale
        ULocale locale = I18nEnvironment.parseLocale(languageTag);

        // 将货币编码转换为ICU Currency
        Currency currency;
        // Without a currency code, currency stays null and the symbols keep whatever currency ICU
        // derives from the locale.
        if (TextUtils.isEmpty(currencyCode)) {
            currency = null;
        } else {
            currency = Currency.getInstance(currencyCode);
        }

        // 生成地域对应的格式符号
        System.out.println("currencyFormatWithoutLog currencyCode:".concat(currencyCode));
        // Symbols start from the locale's defaults; the currency, the configured symbol and the
        // configured separators are then layered on top in that order.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale.toLocale());

        if (currency != null) {
            symbols.setCurrency(currency);
        }

        // 使用配置的货币符号
        System.out.println("setCurrencySymbolByCurrency currencyCode:".concat(currencyCode));
        System.out.println("setCurrencySymbolByCurrency locale:" + locale);
        // A non-blank configured symbol replaces the symbol that the currency and locale gave; a
        // blank one leaves ICU's symbol in place.
        String symbol = getConfiguredSymbol(currencyCode, locale);
        System.out.println("setCurrencySymbolByCurrency symbol:" + symbol);
        if (!TunnelUtil.isBlank(symbol)) {
            symbols.setCurrencySymbol(symbol);
        }

        // 使用配置的小数点和千位分隔符
        I18nConfigUtil.NumberLocaleInfoConfig numberLocaleInfo = I18nConfigUtil.getNumberLocaleInfoConfig(locale.toLanguageTag());
        // Separator config is looked up by the normalized language tag first, then by the
        // "default" entry.
        if (numberLocaleInfo == null) {
            numberLocaleInfo = I18nConfigUtil.getNumberLocaleInfoConfig("default");
        }
        // If neither entry exists, the locale's own separators from ICU remain in effect.
        if (numberLocaleInfo != null) {
            Character decimalSeparator = numberLocaleInfo.getDecimalSeparator();
            // A whitespace separator in config is ignored, so a configured ' ' leaves the locale's
            // separator in place; both plain and monetary variants are set because a currency
            // pattern formats with the monetary ones.
            if (decimalSeparator != null && !Character.isWhitespace(decimalSeparator)) {
                symbols.setDecimalSeparator(decimalSeparator);
                symbols.setMonetaryDecimalSeparator(decimalSeparator);
            }
            Character groupingSeparator = numberLocaleInfo.getGroupingSeparator();
            if (groupingSeparator != null && !Character.isWhitespace(groupingSeparator)) {
                symbols.setGroupingSeparator(groupingSeparator);
                symbols.setMonetaryGroupingSeparator(groupingSeparator);
            }
        }

        // 根据货币编码和地域获取pattern，缺省使用ICU的货币样式
        I18nConfigUtil.MCurrencyLocaleInfoConfig currencyLocaleInfo = I18nConfigUtil.getCurrencyLocaleInfoConfig(currencyCode + "-" + locale.toLanguageTag());
        // Pattern lookup mirrors the symbol lookup: for currency "EUR" and locale "fr-FR" the keys
        // tried are "EUR-fr-FR" and then "EUR-default".
        if (currencyLocaleInfo == null) {
            currencyLocaleInfo = I18nConfigUtil.getCurrencyLocaleInfoConfig(currencyCode + "-default");
        }
        String pattern;
        // Only a non-blank configured pattern is used; otherwise ICU's currency-style pattern for
        // the locale applies.
        if (currencyLocaleInfo != null && !TunnelUtil.isBlank(currencyLocaleInfo.getPattern())) {
            pattern = currencyLocaleInfo.getPattern();
        } else {
            pattern = NumberFormat.getPatternForStyle(locale, NumberFormat.CURRENCYSTYLE);
            if (TunnelUtil.isBlank(pattern)) {
                // A blank ICU pattern aborts formatting with a RuntimeException rather than
                // returning an unformatted value.
                throw new RuntimeException("No pattern");
            }
        }

        // 生成格式化器
        DecimalFormat format = new DecimalFormat(
                pattern,//货币显示的样式，包含金额
                symbols//格式符号
        );

        // 保持currency与格式符号一致
        format.setCurrency(currency);
        // Symbols are applied again after setCurrency so the configured symbol and separators stay
        // in force even if setting the currency updated the format's symbols.
        format.setDecimalFormatSymbols(symbols);

        // 对货币数值进行精度处理
        if (roundType != 0) {
            // A nonzero roundType is resolved through b.ordinal and compared with b.ordinal(2) and
            // b.ordinal(3); a result equal to neither takes the currency's configured fraction
            // places.
            int roundIndex = com.bumptech.glide.load.engine.b.ordinal(roundType);
            // The first match drops every fraction digit; the second only lifts the minimum, so
            // digits appear just when the value needs them, up to the pattern's maximum.
            if (roundIndex == com.bumptech.glide.load.engine.b.ordinal(2)) {
                // 不保留小数
                format.setMinimumFractionDigits(0);
                format.setMaximumFractionDigits(0);
            } else if (roundIndex == com.bumptech.glide.load.engine.b.ordinal(3)) {
                // 不强制保留小数
                format.setMinimumFractionDigits(0);
            } else {
                // 使用货币配置的精度
                I18nConfigUtil.MCurrencyInfoConfig currencyInfo = getCurrencyInfo(currencyCode);
                // getCurrencyInfo falls back to the "default" entry; with no entry or a negative
                // count, the fraction digits from the pattern are kept.
                Integer fractionDigits = currencyInfo != null ? currencyInfo.getFractionPlaces() : null;
                if (fractionDigits != null && fractionDigits >= 0) {
                    // Setting both bounds fixes the count; with 2 places, 5 shows as "5.00" and
                    // 1.005 as "1.00" under ICU's half-even default rounding.
                    format.setMinimumFractionDigits(fractionDigits);
                    format.setMaximumFractionDigits(fractionDigits);
                }
            }
        } else {
            // With roundType 0 the value is rounded half-even to exactly maxNumOfDecimal digits,
            // so with 2 digits 2.345 gives 2.34 and 2.355 gives 2.36; HALF_EVEN's ordinal is 6,
            // equal to BigDecimal.ROUND_HALF_EVEN, the int form this setter takes.
            format.setRoundingMode(RoundingMode.HALF_EVEN.ordinal());
            format.setMaximumFractionDigits(maxNumOfDecimal);
            format.setMinimumFractionDigits(maxNumOfDecimal);
        }

        // step 8 格式化数字
        String res = format.format(value);

        return res;
    }

    /**
     * Looks up the currency's info, then the "default" entry when none is configured; returns null
     * when both are missing.
     */
    public static I18nConfigUtil.MCurrencyInfoConfig getCurrencyInfo(String currencyCode) {
        I18nConfigUtil.MCurrencyInfoConfig result = I18nConfigUtil.getCurrencyInfoConfig(currencyCode);
        if (result != null) {
            return result;
        }
        return I18nConfigUtil.getCurrencyInfoConfig("default");
    }

    /**
     * 获取当前语言环境下国家对应的货币符号。<br>
     * 优先使用配置的符号，其次使用ICU的符号。<br>
     *
     * @param country 国家码<br>
     * @return 返回货币符号字符串，参数或语言缺失时返回空串<br>
     */
    public static String getLocalizedCurrencySymbol(String country) {
        // Stays empty when either check below fails, so callers get "" rather than null in that
        // case.
        String currencyStyle = "";

        // The language tag comes from the current environment, not from the country, so the same
        // country can give different symbols under different app languages.
        String langTag = I18nEnvironment.getCurrent().getLocale().toLanguageTag();
        if (TextUtils.isEmpty(country)) {
            com.bumptech.glide.load.model.a_2.logFormatterWarning("No country");
        } else if (TextUtils.isEmpty(langTag)) {
            com.bumptech.glide.load.model.a_2.logFormatterWarning("No locale");
        } else {
            String alpha2 = country;
            // 获取当前环境的区域上下文
            ULocale locale = I18nEnvironment.parseLocale(langTag);

            // 根据国家码获取货币编码
            String currencyCode = getCurrencySymbolFromConfig(alpha2);

            // 获取配置的符号，缺省使用ICU的符号
            String symbolForLocale = getConfiguredSymbol(currencyCode, locale);
            // An empty configured symbol falls through to ICU's localized symbol for the currency.
            if (!TextUtils.isEmpty(symbolForLocale)) {
                currencyStyle = symbolForLocale;
            } else {
                currencyStyle = getSymbolFromIcu(currencyCode, locale);
            }
        }
        return currencyStyle;
    }

    /**
     * 获取配置的货币符号，先按 货币-语言 查找，再按 货币-default 查找
     */
    public static String getConfiguredSymbol(String currencyCode, ULocale loc) {
        // 先按 货币-语言 查找
        String symbol = I18nConfigUtil.getCurrencySymbol2(currencyCode + "-" + loc.toLanguageTag());
        // Lookups use the normalized language tag, so currency "JPY" with locale "ja-JP" tries
        // "JPY-ja-JP" first.
        if (!TextUtils.isEmpty(symbol)) {
            return symbol;
        }

        // 再取 currency 的 default 值
        String defaultId = currencyCode + "-default";
        symbol = I18nConfigUtil.getCurrencySymbol2(defaultId);
        if (!TextUtils.isEmpty(symbol)) {
            return symbol;
        }

        // When both lookups are empty, the second lookup's value is returned, which may be empty
        // or null; each caller in this class tests it with TextUtils.isEmpty or
        // TunnelUtil.isBlank.
        return  symbol;
    }

    /**
     * 获取货币符号样式
     * 使用 ICU
     *
     * @param currencyCode 货币编码
     * @param loc          语言环境
     * @return 货币符号，编码为空时返回空串
     */
    public static String getSymbolFromIcu(String currencyCode, ULocale loc) {
        // An empty code returns "" before ICU is consulted.
        if (TextUtils.isEmpty(currencyCode)) {
            return "";
        }

        Currency currency;
        if (TextUtils.isEmpty(currencyCode)) {
            currency = null;
        } else {
            currency = Currency.getInstance(currencyCode);
        }
        if (currency == null) {
            return "";
        }

        // ICU picks the symbol for the given locale, so USD under en-US gives "$".
        return currency.getSymbol(loc.toLocale());
    }

    /**
     * 获取当前地域环境下的货币符号样式
     *
     * @param currencyCode 货币编码
     * @return 货币符号，编码为空时返回空串
     */
    public static String getCurrencySymbolForLocale(String currencyCode) {
        // An empty code returns "" without reading the environment.
        if (TextUtils.isEmpty(currencyCode)) {
            return "";
        }
        I18nEnvironment i18nEnv = I18nEnvironment.getCurrent();
        String symbol;
        // 先查找货币配置信息
        symbol = getConfiguredSymbol(currencyCode, i18nEnv.getLocale());

        // 如果配置信息为空，使用ICU
        if (!TextUtils.isEmpty(symbol)) {
            // Configured symbols win; ICU is only asked when configuration has none for the
            // current language or the default key.
            return symbol;
        }

        symbol = getSymbolFromIcu(currencyCode, i18nEnv.getLocale());

        return symbol;
    }

    /**
     * 获取当前地域分割符号
     */
    public static I18nConfigUtil.NumberLocaleInfoConfig getNumberLocaleInfo() {
        I18nEnvironment i18nEnv = I18nEnvironment.getCurrent();
        // The environment locale is passed through parseLocale, as formatCurrency does with its
        // tag, so both methods look up separator config under the same kind of key.
        ULocale locale = I18nEnvironment.parseLocale(i18nEnv.getLocale().toLanguageTag());
        String locId = locale.toLanguageTag();
        I18nConfigUtil.NumberLocaleInfoConfig data = I18nConfigUtil.getNumberLocaleInfoConfig(locId);
        // Falls back to the "default" entry; the result is null when that is missing too, and
        // findCurrencyRanges then uses the locale's separators.
        if (data == null) {
            locId = "default";
            data = I18nConfigUtil.getNumberLocaleInfoConfig(locId);
        }
        return data;

    }

    /**
     * 根据城市ID获取货币符号
     *
     * @param cityId 城市ID
     * @return 货币符号
     */
    public static String getCurrencySymbolByCode(int cityId) {
        // The numeric id is only turned into text, so 10 becomes "10", which then follows the
        // country-or-city path.
        String cityCode = String.valueOf(cityId);
        return getCurrencySymbolByCountry(cityCode);
    }

    /**
     * 根据国家码/城市码，获取货币符号样式
     *
     * @param countryOrCity 国家码或城市码
     * @return 货币符号
     */
    public static String getCurrencySymbolByCountry(String countryOrCity) {
        // Both the currency and the language are resolved from the country that getCountryByCityId
        // gives for the input.
        String currencyCode = I18nConfigUtil.getCurrencyByRegion(I18nConfigUtil.getCountryByCityId(countryOrCity));
        String languageTag = I18nConfigUtil.getOptimalLocale(I18nConfigUtil.getCountryByCityId(countryOrCity));
        if (TextUtils.isEmpty(languageTag)) {
            // When the country has no optimal locale, the symbol is chosen for English.
            languageTag = "en";
        }

        ULocale loc = ULocale.forLanguageTag(languageTag);

        // 先取配置的货币符号
        String symbol = getConfiguredSymbol(currencyCode, loc);
        if (!TextUtils.isEmpty(symbol)) {
            return symbol;
        }
        // 兜底使用ICU的货币符号
        return getSymbolFromIcu(currencyCode, loc);
    }

    /**
     * 在文本中查找按当前地域格式化后的金额位置
     *
     * @param text          The text to search
     * @param cityOrCountry City or country information
     * @return A list of typed currency ranges, ordered by start index
     */
    public static List<CurrencyIndexRange> findCurrencyRanges(String text, String cityOrCountry) {
        // Empty text or region yields an immutable empty list, unlike the mutable list returned
        // otherwise.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(cityOrCountry)) {
            return Collections.emptyList();
        }

        // 根据城市或国家获取国家码
        String countryCode = I18nConfigUtil.getCountryByCityId(cityOrCountry);
        // Stops early when the region maps to no country, since both the currency and the later
        // formatting are keyed by that country.
        if (TextUtils.isEmpty(countryCode)) {
            return Collections.emptyList();
        }

        String currencyCode = getCurrencySymbolFromConfig(countryCode);
        // The symbol is only stored in each range; the search itself matches whole formatted
        // strings.
        String currencySymbol = getCurrencySymbolForLocale(currencyCode);
        List<CurrencyIndexRange> ranges = new ArrayList<>();
        I18nConfigUtil.NumberLocaleInfoConfig numberLocaleInfo = getNumberLocaleInfo();
        // Without a configured separator the locale's own one is used, as formatCurrency does.
        DecimalFormatSymbols localeSymbols = new DecimalFormatSymbols(
                I18nEnvironment.parseLocale(I18nEnvironment.getCurrent().getLocale().toLanguageTag()).toLocale());
        Character groupingSeparator = numberLocaleInfo == null ? null : numberLocaleInfo.getGroupingSeparator();
        if (groupingSeparator == null) {
            groupingSeparator = localeSymbols.getGroupingSeparator();
        }
        Character decimalSeparator = numberLocaleInfo == null ? null : numberLocaleInfo.getDecimalSeparator();
        if (decimalSeparator == null) {
            decimalSeparator = localeSymbols.getDecimalSeparator();
        }

        // 使用标准正则表达式找金额表达式
        Pattern valuePattern = Pattern.compile(
                "-?(\\d{1,3}(" + Pattern.quote(String.valueOf(groupingSeparator)) + "\\d{3})*|\\d+)(\\" + decimalSeparator + "\\d+)?"
        );

        // The regex takes an optional minus, then either digits grouped in threes by the grouping
        // separator or a plain digit run, then an optional decimal part; with ',' and '.', the
        // text "Pay 1,234.50 or 99" yields "1,234.50" and "99".
        Matcher matcher = valuePattern.matcher(text);
        ArrayList<String> arrayList = new ArrayList<>();

        // 取得匹配到的金额字符串
        while (matcher.find()) {
            String group = matcher.group();
            // Matches are kept as strings with duplicates included, so the same amount may be
            // reformatted and searched more than once.
            arrayList.add(group);
        }

        // 按长度降序排序
        Collections.sort(arrayList, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                // Longer strings go first, so "1,234.50" is handled before "99" and ranges already
                // hold the longer amounts when shorter ones are checked against them.
                return s2.length() - s1.length();
            }
        });

        // 处理匹配列表
        for (String matchValue : arrayList) {
            // 标准化数值
            String normalizedValue = matchValue;

            // 移除千位分隔符并统一小数点
            String removeCurrencyStr = normalizedValue.replace(groupingSeparator.toString(), "");
            // After the grouping separator is removed, the decimal separator becomes '.', so with
            // '.' grouping and ',' decimal, "1.234,50" becomes "1234,50" and then "1234.50", which
            // BigDecimal accepts.
            if (!decimalSeparator.equals('.')) {
                removeCurrencyStr = removeCurrencyStr.replace(decimalSeparator.toString(), ".");
            }

            try {
                // Strings that BigDecimal rejects are skipped by the catch below, leaving ranges
                // unchanged.
                BigDecimal value = new BigDecimal(removeCurrencyStr);

                // The scale keeps the fraction digits as written ("1234.50" has scale 2, "99"
                // scale 0), so the reformatted amount shows the same number of decimals.
                int targetFractionDigits = value.scale();
                boolean processedAsNegative = false;

                // 正数时先查找文本中对应的负数金额
                if (value.compareTo(BigDecimal.ZERO) > 0) {
                    // For positive values, check if there's a negative equivalent in the text
                    BigDecimal negativeValue = value.negate();
                    // The regex can match an amount without a minus that the pattern places before
                    // the symbol, so a positive match is first formatted as negative and searched
                    // for, letting such text be recorded as negative.
                    String negativeFormattedValue = formatCurrency(countryCode, negativeValue, targetFractionDigits,
                            0, I18nEnvironment.getCurrent().getLocale().toLanguageTag());

                    int negativeIndex = text.indexOf(negativeFormattedValue);
                    // indexOf restarts one character after each hit, so every occurrence is
                    // visited, including overlapping ones.
                    while (negativeIndex != -1) {
                        if (!com.airbnb.lottie.utils.b.overlapsAnyRange(negativeIndex, negativeFormattedValue.length(), ranges)) {
                            String rawValue = negativeValue.toString();
                            int matchedLength = negativeFormattedValue.length();
                            ranges.add(new CurrencyIndexRange(negativeFormattedValue, currencySymbol, rawValue, negativeIndex, matchedLength));
                            // One accepted negative occurrence is enough to skip the positive
                            // search for this match.
                            processedAsNegative = true;
                        }
                        negativeIndex = text.indexOf(negativeFormattedValue, negativeIndex + 1);
                    }
                }

                // Only format the value if we didn't process it as a negative value
                if (!processedAsNegative) {
                    // Only exact occurrences of the fully formatted string count; if the pattern
                    // formats 99 as "$99", a bare "99" in the text yields no range.
                    String formattedValue = formatCurrency(countryCode, value, targetFractionDigits,
                            0, I18nEnvironment.getCurrent().getLocale().toLanguageTag());

                    int index = text.indexOf(formattedValue);
                    while (index != -1) {
                        // A range is added only when overlapsAnyRange returns false for this start
                        // and length against the ranges collected so far.
                        if (!com.airbnb.lottie.utils.b.overlapsAnyRange(index, formattedValue.length(), ranges)) {
                            // The raw value is the BigDecimal's plain string, such as "1234.50",
                            // without grouping or symbol.
                            String rawValue = value.toString();
                            int matchedLength = formattedValue.length();
                            ranges.add(new CurrencyIndexRange(formattedValue, currencySymbol, rawValue, index, matchedLength));
                        }
                        index = text.indexOf(formattedValue, index + 1);
                    }
                }
            } catch (NumberFormatException e) {
                // 跳过无效数字
            }
        }

        // 按起始位置排序
        Collections.sort(ranges, new Comparator<CurrencyIndexRange>() {
            @Override
            public int compare(CurrencyIndexRange a, CurrencyIndexRange b) {
                // Ranges are returned in order of start index; the subtraction cannot overflow
                // because indexes are non-negative.
                return a.getStart() - b.getStart();
            }
        });

        return ranges;
    }

    /**
     * 在文本中查找货币符号的位置
     *
     * @param content The text to search
     * @param code    国家或城市码
     * @return A list of typed currency ranges, ordered by start index
     */
    public static List<CurrencyIndexRange> findCurrencyRangesByCode(String content, String code) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(code)) {
            return Collections.emptyList();
        }

        // The symbol comes from the country-or-city lookup: configuration first, then ICU.
        String currencySymbol = getCurrencySymbolByCountry(code);
        // With no symbol there is nothing to search for, so an empty list is returned.
        if (TextUtils.isEmpty(currencySymbol)) {
            return Collections.emptyList();
        }

        List<CurrencyIndexRange> list = new ArrayList<>();
        // Each occurrence is recorded with an empty raw value; scanning forward from idx + 1 keeps
        // the list ordered by start without sorting.
        int idx = content.indexOf(currencySymbol);
        while (idx != -1) {
            list.add(new CurrencyIndexRange(currencySymbol, currencySymbol, "", idx, currencySymbol.length()));
            idx = content.indexOf(currencySymbol, idx + 1);
        }
        return list;
    }
}
