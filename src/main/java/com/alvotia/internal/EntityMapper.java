package com.alvotia.internal;

public final class EntityMapper implements Converter {

    @Override
    public final Object convert(Object source) {
        EntityRecord record = (EntityRecord) source;
        return new EntityPair(record.primary, record.secondary);
    }
}
