/*
 * Maps a CardInfo to a ConfigEntry built from its BIN, last four digits, expiry year and expiry
 * month, passing null through as null.
 */
package com.alvotia.internal;

import com.alvotia.CardInfo;

/**
 * 将 CardInfo 转换为 ConfigEntry，输入为 null 时返回 null
 */
public final class CardInfoConverter implements Converter {

    @Override
    public final Object convert(Object o) {
        CardInfo card = (CardInfo) o;
        return card == null
                ? null
                : new ConfigEntry(
                card.getBin(),
                card.getLastFourDigits(),
                card.getExpiryYear(),
                card.getExpiryMonth()
        );
    }
}
