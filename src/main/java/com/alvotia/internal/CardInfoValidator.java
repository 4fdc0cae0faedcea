package com.alvotia.internal;

import com.alvotia.CardInfo;

import kotlin.text.f;

public final class CardInfoValidator {
    public static final String binPattern = (String) LazyStrings.cardFieldPattern.getValue();
    public static final String lastFourPattern = (String) LazyStrings.cardFieldPattern.getValue();
    public static final String expiryYearPattern = (String) LazyStrings.cardFieldPattern.getValue();
    public static final String expiryMonthPattern = (String) LazyStrings.expiryMonthPattern.getValue();

    public static boolean isValid(CardInfo cardInfo) {
        return cardInfo == null
                || cardInfo.getBin().length() <= 6
                && new f(binPattern).d(cardInfo.getBin())
                && cardInfo.getLastFourDigits().length() == 4
                && new f(lastFourPattern).d(cardInfo.getLastFourDigits())
                && (cardInfo.getExpiryYear() == null
                    || cardInfo.getExpiryYear().length() == 4 && new f(expiryYearPattern).d(cardInfo.getExpiryYear()))
                && (cardInfo.getExpiryMonth() == null
                    || cardInfo.getExpiryMonth().length() == 2 && new f(expiryMonthPattern).d(cardInfo.getExpiryMonth()));
    }
}
