/*
 * Holds one location fix together with its error, address and source details, and converts it to
 * an Android Location, a small JSON string, a debug string and a Parcel. A fix is built from an
 * Android Location through the two-argument constructor, or filled in through setters. The Parcel
 * written by writeToParcel is read back by CREATOR in the same field order. Equality looks only at
 * latitude, longitude and provider.
 */
package com.sankuai.sailor.baseadapter.extension.courier.locate.bean;

import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.JsonObject;

public class LocationInfo implements Parcelable {
    public String address;
    public double altitude;
    public float bearing;
    public String city;
    public int errorCode;
    public String errorMsg;
    public boolean fromMockProvider;
    public boolean hasAccuracy;
    public boolean hasSpeed;
    public double latitude;
    /**
     * Source tag: "systemGPS" from the Location constructor and "meituan" after markFromMeituan;
     * otherwise it is whatever was assigned or read from a parcel.
     */
    public String locationFrom;
    public double longitude;
    public String motion;
    public String provider;
    /**
     * Set only through setProviderMethod or direct assignment. It is not parceled, so an
     * unparceled copy has null here.
     */
    public String providerMethod;
    public long time;
    /**
     * Stamped from SystemClock.elapsedRealtime at construction, so it counts time since boot
     * rather than wall-clock time. Unparceling restores the sender's value instead of stamping a
     * new one.
     */
    public long createdElapsedTime;
    // 运动方向
    public double direction;
    public float speed;
    public float accuracy;
    /**
     * These four age fields start at -1 in both public constructors and in CREATOR. writeToParcel
     * never writes them, so an unparceled copy always has -1.
     */
    public long wifiAge;
    public long wifiAvgAge;
    public long cellAge;
    public long cell2Age;

    /**
     * Starts with zero coordinates, speed and accuracy and -1 for the four age fields. It is
     * stamped with the current elapsed time.
     */
    public LocationInfo() {
        latitude = 0;
        longitude = 0;
        speed = 0;
        accuracy = 0;
        wifiAge = -1;
        wifiAvgAge = -1;
        cellAge = -1;
        cell2Age = -1;
        createdElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * Copies the fix from an Android Location, which must not be null, and tags it "systemGPS".
     * The Location's own time is read, but the timestamp argument then replaces it.
     */
    public LocationInfo(Location location, long timestamp) {
        latitude = 0;
        longitude = 0;
        speed = 0;
        accuracy = 0;
        wifiAge = -1;
        wifiAvgAge = -1;
        cellAge = -1;
        cell2Age = -1;
        time = location.getTime();
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        provider = location.getProvider();
        hasAccuracy = location.hasAccuracy();
        accuracy = location.getAccuracy();
        hasSpeed = location.hasSpeed();
        speed = location.getSpeed();
        bearing = location.getBearing();
        altitude = location.getAltitude();
        fromMockProvider = location.isFromMockProvider();
        locationFrom = "systemGPS";
        createdElapsedTime = SystemClock.elapsedRealtime();

        // Replaces the Location's time set above. For example, timestamp 1000 gives time 1000
        // whatever location.getTime() returned.
        time = timestamp;
        // Maps the provider names "mars" and "gears" to the standard GPS and network provider
        // names. Any other name, null included, is kept as it came.
        if ("mars".equals(provider)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if ("gears".equals(provider)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
    }

    // Leaves every field at its Java default; used when restoring from a parcel.
    public LocationInfo(int i) {
    }

    /**
     * Also sets hasSpeed to true, which assigning the speed field directly does not do.
     */
    public final void setSpeedValue(float speed) {
        this.speed = speed;
        hasSpeed = true;
    }

    public final void setTimeValue(long time) {
        this.time = time;
    }

    public final float getAccuracy() {
        return accuracy;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final double getLatitude() {
        return latitude;
    }

    /**
     * Builds a new Location from provider, time, coordinates, speed, accuracy, bearing and
     * altitude. hasSpeed, hasAccuracy and fromMockProvider are not copied, so the new Location's
     * has-flags come only from the Location setters called here.
     */
    public final Location toLocation() {
        Location location = new Location(provider);
        location.setTime(time);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setAccuracy(accuracy);
        location.setBearing(bearing);
        location.setAltitude(altitude);
        return location;
    }

    /**
     * Coordinates are compared with ==, so two fixes 0.000001 degrees apart are unequal. Providers
     * are compared with TextUtils.equals, so two null providers match. Time, accuracy and every
     * other field are ignored.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof LocationInfo)) {
            return false;
        }
        LocationInfo locationInfo = (LocationInfo) obj;
        if (latitude == locationInfo.latitude
            && longitude == locationInfo.longitude
            && TextUtils.equals(provider, locationInfo.provider)) {
            return true;
        }
        return false;
    }

    public final String getLocationFrom() {
        return locationFrom;
    }

    /**
     * Writes only five fields, in insertion order. For example, it gives
     * {"longitude":116.3,"latitude":39.9,"provider":"gps","accuracy":10.0,"speed":0.0}.
     */
    public final String toJson() {
        JsonObject gson = new JsonObject();
        gson.addProperty("longitude", longitude);
        gson.addProperty("latitude", latitude);
        gson.addProperty("provider", provider);
        gson.addProperty("accuracy", accuracy);
        gson.addProperty("speed", speed);
        return gson.toString();
    }

    public final double getLongitude() {
        return longitude;
    }

    public final String getProvider() {
        return provider;
    }

    public final float getSpeed() {
        return speed;
    }

    public final long getTime() {
        return time;
    }

    /**
     * Also sets hasAccuracy to true, which assigning the accuracy field directly does not do.
     */
    public final void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
        hasAccuracy = true;
    }

    public final void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public final void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setHasAccuracy(boolean bHasAccuracy) {
        hasAccuracy = bHasAccuracy;
    }

    /**
     * Debug text only, built field by field. cellFeature, gpsAvgRssi and gpsCount are printed as
     * the literals null, 0 and 0 and are not read from any field.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LocationInfo{time=");
        sb.append(time);
        sb.append(", latitude=");
        sb.append(latitude);
        sb.append(", longitude=");
        sb.append(longitude);
        sb.append(", provider=");
        sb.append(provider);
        sb.append(", providerMethod=");
        sb.append(providerMethod);
        sb.append("', hasSpeed=");
        sb.append(hasSpeed);
        sb.append(", speed=");
        sb.append(speed);
        sb.append(", hasAccuracy=");
        sb.append(hasAccuracy);
        sb.append(", accuracy=");
        sb.append(accuracy);
        sb.append(", bearing=");
        sb.append(bearing);
        sb.append(", address='");
        sb.append(address);
        sb.append("', locationFrom='");
        sb.append(locationFrom);
        sb.append("', errorCode=");
        sb.append(errorCode);
        sb.append(", errorMsg='");
        sb.append(errorMsg);
        sb.append("', city='");
        sb.append(city);
        sb.append("', motion='");
        sb.append(motion);
        sb.append("', altitude='");
        sb.append(altitude);
        sb.append("', direction='");
        sb.append(direction);
        sb.append("', cellFeature=null");
        sb.append("', gpsAvgRssi=");
        sb.append(0);
        sb.append(", gpsCount=");
        sb.append(0);
        sb.append(", wifiAge=");
        sb.append(wifiAge);
        sb.append(", wifiAvgAge=");
        sb.append(wifiAvgAge);
        sb.append(", cellAge=");
        sb.append(cellAge);
        sb.append(", cell2Age=");
        sb.append(cell2Age);
        sb.append('}');
        return sb.toString();
    }

    public final void setHasSpeed(boolean bHasSpeed) {
        hasSpeed = bHasSpeed;
    }

    public final void setLatitude(double latitude2) {
        latitude = latitude2;
    }

    /**
     * Overwrites locationFrom, for example replacing the "systemGPS" set by the Location
     * constructor.
     */
    public final void markFromMeituan() {
        locationFrom = "meituan";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the reads in CREATOR.createFromParcel exactly, so a new
     * field has to be written and read at the same position. Each boolean is written as one byte
     * of 1 or 0. fromMockProvider, providerMethod and the four age fields are not written.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(time);
        parcel.writeLong(createdElapsedTime);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(provider);
        parcel.writeByte((byte) (hasSpeed ? 1 : 0));
        parcel.writeFloat(speed);
        parcel.writeByte((byte) (hasAccuracy ? 1 : 0));
        parcel.writeFloat(accuracy);
        parcel.writeFloat(bearing);
        parcel.writeString(address);
        parcel.writeString(locationFrom);
        parcel.writeInt(errorCode);
        parcel.writeString(errorMsg);
        parcel.writeString(city);
        parcel.writeDouble(direction);
        parcel.writeDouble(altitude);
        parcel.writeString(motion);
    }

    public final void setLongitude(double longitude2) {
        longitude = longitude2;
    }

    public final void setProvider(String provider2) {
        provider = provider2;
    }

    /**
     * Null or empty input is stored as an empty string, so this setter never leaves providerMethod
     * null.
     */
    public final void setProviderMethod(String providerMethod2) {
        if (TextUtils.isEmpty(providerMethod2)) {
            providerMethod2 = "";
        }
        providerMethod = providerMethod2;
    }

    /**
     * Rebuilds an instance through the int constructor, which sets nothing. It then restores the
     * same defaults as the public constructors and reads the fields in writeToParcel order.
     */
    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public final LocationInfo createFromParcel(Parcel parcel) {
            LocationInfo locationInfo = new LocationInfo(0);
            locationInfo.latitude = 0;
            locationInfo.longitude = 0;
            locationInfo.speed = 0;
            locationInfo.accuracy = 0;
            locationInfo.wifiAge = -1;
            locationInfo.wifiAvgAge = -1;
            locationInfo.cellAge = -1;
            locationInfo.cell2Age = -1;
            locationInfo.time = parcel.readLong();
            locationInfo.createdElapsedTime = parcel.readLong();
            locationInfo.latitude = parcel.readDouble();
            locationInfo.longitude = parcel.readDouble();
            locationInfo.provider = parcel.readString();
            // Any non-zero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
            locationInfo.hasSpeed = parcel.readByte() != 0;
            locationInfo.speed = parcel.readFloat();
            locationInfo.hasAccuracy = parcel.readByte() != 0;
            locationInfo.accuracy = parcel.readFloat();
            locationInfo.bearing = parcel.readFloat();
            locationInfo.address = parcel.readString();
            locationInfo.locationFrom = parcel.readString();
            locationInfo.errorCode = parcel.readInt();
            locationInfo.errorMsg = parcel.readString();
            locationInfo.city = parcel.readString();
            locationInfo.direction = parcel.readDouble();
            locationInfo.altitude = parcel.readDouble();
            locationInfo.motion = parcel.readString();
            return locationInfo;
        }

        @Override
        public final LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };
}
