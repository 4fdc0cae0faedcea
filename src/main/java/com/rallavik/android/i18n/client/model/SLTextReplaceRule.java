/*
 * Plain bean pairing a region and a locale with a pattern and its replacement string, with
 * getters, setters and a readable toString.
 */
package com.rallavik.android.i18n.client.model;

import androidx.annotation.Keep;

@Keep
public class SLTextReplaceRule {

    private String region;
    private String locale;
    private String pattern;
    private String replace;

    /**
     * Leaves every field null, for serializers or for callers that fill the fields through the
     * setters.
     */
    public SLTextReplaceRule() {
    }

    public SLTextReplaceRule(String region, String locale, String pattern, String replace) {
        this.region = region;
        this.locale = locale;
        this.pattern = pattern;
        this.replace = replace;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getReplace() {
        return replace;
    }

    public void setReplace(String replace) {
        this.replace = replace;
    }

    @Override
    public String toString() {
        // Each value is quoted and a null field prints as 'null', so region "X" with no locale
        // gives region='X', locale='null'.
        return "SLTextReplaceRule{" +
                "region='" + region + '\'' +
                ", locale='" + locale + '\'' +
                ", pattern='" + pattern + '\'' +
                ", replace='" + replace + '\'' +
                '}';
    }
}
