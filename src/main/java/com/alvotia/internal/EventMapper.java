/*
 * Converts a CollectionResult into an EventRecord2 by copying its fields, passing null as the
 * seventh argument; other input types throw ClassCastException.
 */
package com.alvotia.internal;

public final class EventMapper implements Converter {
    @Override // com.alvotia.internal.Converter
    public final Object convert(Object value) {
        CollectionResult collectionResult = (CollectionResult) value;
        return new EventRecord2(collectionResult.getCreatedAt(), collectionResult.getUpdatedAt(), collectionResult.getCheckedAt(), collectionResult.getAppClassName(), collectionResult.getLabel(), collectionResult.getVersionName(), null, collectionResult.getPackageName(), collectionResult.getInstaller());
    }
}
