/*
 * Copies amount, currency, installments and discount into a PaymentValueSnapshot; null input
 * yields null, and other types throw ClassCastException.
 */
package com.alvotia.internal;

import com.alvotia.PaymentValue;

public final class PaymentValueMapper implements Converter {
    @Override // com.alvotia.internal.Converter
    public final Object convert(Object value) {
        PaymentValue paymentValue = (PaymentValue) value;
        if (paymentValue == null) {
            return null;
        }
        return new PaymentValueSnapshot(paymentValue.getAmount(), paymentValue.getCurrency(), paymentValue.getInstallments(), paymentValue.getDiscountAmount());
    }
}
