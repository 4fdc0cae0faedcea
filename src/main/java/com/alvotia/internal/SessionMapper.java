package com.alvotia.internal;

public final class SessionMapper implements Converter {
    @Override
    public final Object convert(Object in) {
        SignalRecord cell = (SignalRecord) in;
        return new Record(cell.mcc, cell.mnc, cell.lac, cell.cid);
    }
}
