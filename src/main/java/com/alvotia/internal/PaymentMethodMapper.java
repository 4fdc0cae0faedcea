/*
 * Maps a PaymentMethod to a RequestPayload. It copies type, identifier and brand, and turns each
 * present credit or debit card into a ConfigEntry of BIN, last four digits, expiry year and expiry
 * month. A missing card becomes null in the payload.
 */
package com.alvotia.internal;

import com.alvotia.CardInfo;
import com.alvotia.PaymentMethod;

public final class PaymentMethodMapper implements Converter {

    public final CardInfoConverter cardMapper = new CardInfoConverter();

    @Override
    public final Object convert(Object input) {

        // The cast throws ClassCastException for other types, and a null input fails with
        // NullPointerException on the first getter.
        PaymentMethod method = (PaymentMethod) input;
        String type = method.getType();
        String identifier = method.getIdentifier();
        String brand = method.getBrand();

        CardInfo creditCardInfo = method.getCreditCardInfo();
        // Year comes before month here, matching ConfigEntry's parameter order.
        ConfigEntry creditCard = creditCardInfo == null ? null : new ConfigEntry(
                creditCardInfo.getBin(),
                creditCardInfo.getLastFourDigits(),
                creditCardInfo.getExpiryYear(),
                creditCardInfo.getExpiryMonth()
        );

        CardInfo debitCardInfo = method.getDebitCardInfo();
        ConfigEntry debitCard = debitCardInfo == null ? null : new ConfigEntry(
                debitCardInfo.getBin(),
                debitCardInfo.getLastFourDigits(),
                debitCardInfo.getExpiryYear(),
                debitCardInfo.getExpiryMonth()
        );

        // The argument order (type, credit, debit, identifier, brand) differs from the order the
        // fields are read and must match RequestPayload's constructor.
        return new RequestPayload(
                type,
                creditCard,
                debitCard,
                identifier,
                brand
        );
    }
}
