package com.alvotia.internal;

public final class EventConverter implements Converter {

    public final RecordMapper mapper = new RecordMapper();

    @Override
    public final Object convert(Object input) {
        SessionRecord2 record = (SessionRecord2) input;
        if (record == null) {
            return null;
        }

        long id = record.startTime;
        long timestamp = record.endTime;
        int event = record.sequence;
        int battery = record.retryCount;
        long latitude = record.durationMillis;
        String longitude = record.label;
        String altitude = record.sessionId;
        Boolean speedAccuracy = record.enabled;
        AppInfoSnapshot bearingAccuracy = record.error;
        SessionRecord4 detectionInfo = RecordMapper.map(record.network);

        return new DeviceSnapshot(id, timestamp, event, battery, latitude, longitude, altitude,
                speedAccuracy, bearingAccuracy, detectionInfo);
    }
}
