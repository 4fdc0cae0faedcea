package com.alvotia.internal;

public final class EventMapper implements Converter {
    @Override // com.alvotia.internal.Converter
    public final Object convert(Object value) {
        CollectionResult collectionResult = (CollectionResult) value;
        return new EventRecord2(collectionResult.createdAt, collectionResult.updatedAt, collectionResult.checkedAt, collectionResult.appClassName, collectionResult.label, collectionResult.versionName, null, collectionResult.packageName, collectionResult.installer);
    }
}
