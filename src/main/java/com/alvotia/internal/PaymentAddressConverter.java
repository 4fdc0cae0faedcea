package com.alvotia.internal;

import com.alvotia.EventAddress;
import com.alvotia.PaymentAddress;

public final class PaymentAddressConverter implements Converter {
    public final AddressMapper addressEncoder;

    public PaymentAddressConverter(AddressMapper addressEncoder) {
        this.addressEncoder = addressEncoder;
    }

    @Override
    public Object convert(Object input) {
        PaymentAddress paymentAddress = (PaymentAddress) input;

        String type = paymentAddress.getType();
        EventAddress eventAddress = paymentAddress.getAddress();
        DeviceProfile address = AddressMapper.toAddressRecord(eventAddress);
        return new KeyedValue2(type, address);
    }
}
