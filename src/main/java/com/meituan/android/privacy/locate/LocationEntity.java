package com.meituan.android.privacy.locate;

import android.os.Bundle;
import android.os.Parcel;

import com.meituan.android.common.locate.MtLocation;

/**
 * The stored form of the privacy location cache: plain fields that Gson writes, with the extras
 * Bundle kept as its parcel bytes (readLocalCache sets the class loader before they are read).
 */
public class LocationEntity {
    public String provider;
    public double latitude;
    public double longitude;
    public double altitude;
    public float accuracy;
    public float speed;
    public float bearing;
    public long time;
    public int statusCode;
    public String from;
    public String source;
    public String traceId;
    public String extraInfo;
    public int coordinateType;
    public int locationScene;
    public int gpsQuality;
    public double indoorScore;
    public byte[] extras;

    public static LocationEntity toEntity(MtLocation location) {
        LocationEntity entity = new LocationEntity();
        entity.provider = location.getProvider();
        entity.latitude = location.getLatitude();
        entity.longitude = location.getLongitude();
        entity.altitude = location.getAltitude();
        entity.accuracy = location.getAccuracy();
        entity.speed = location.getSpeed();
        entity.bearing = location.getBearing();
        entity.time = location.getTime();
        entity.statusCode = location.statusCode;
        entity.from = location.from;
        entity.source = location.source;
        entity.traceId = location.traceId;
        entity.extraInfo = location.extraInfo;
        entity.coordinateType = location.coordinateType;
        entity.locationScene = location.mLocationScene;
        entity.gpsQuality = location.gpsQuality;
        entity.indoorScore = location.indoorScore;
        if (location.getExtras() != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeBundle(location.getExtras());
                entity.extras = parcel.marshall();
            } finally {
                parcel.recycle();
            }
        }
        return entity;
    }

    public MtLocation toMtLocation() {
        MtLocation location = new MtLocation(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(altitude);
        location.setAccuracy(accuracy);
        location.setSpeed(speed);
        location.setBearing(bearing);
        location.setTime(time);
        location.statusCode = statusCode;
        location.from = from;
        location.source = source;
        location.traceId = traceId;
        location.extraInfo = extraInfo;
        location.coordinateType = coordinateType;
        location.mLocationScene = locationScene;
        location.gpsQuality = gpsQuality;
        location.indoorScore = indoorScore;
        if (extras != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(extras, 0, extras.length);
                parcel.setDataPosition(0);
                Bundle bundle = parcel.readBundle(MtLocation.class.getClassLoader());
                location.setExtras(bundle);
            } finally {
                parcel.recycle();
            }
        }
        return location;
    }
}
