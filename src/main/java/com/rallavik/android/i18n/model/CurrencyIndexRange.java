/*
 * Immutable record of a span in a text, given by a start index and a length. It can also carry the
 * text itself and the currency and money strings found there.
 */
package com.rallavik.android.i18n.model;

import androidx.annotation.Keep;

@Keep
public class CurrencyIndexRange {

    private String text;
    private String currency;
    private String money;
    private int start;
    private int length;

    /**
     * Span-only form: text, currency and money stay null.
     */
    public CurrencyIndexRange(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public CurrencyIndexRange(String text, String currency, String money, int start, int length) {
        this.text = text;
        this.currency = currency;
        this.money = money;
        this.start = start;
        this.length = length;
    }

    public String getCurrency() {
        return currency;
    }

    public int getLength() {
        return length;
    }

    public String getMoney() {
        return money;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }

}
