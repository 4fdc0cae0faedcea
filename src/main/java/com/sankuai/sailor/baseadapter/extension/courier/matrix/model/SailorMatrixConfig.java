/*
 * Snapshot of the courier's context, taken in the no-argument constructor from application
 * singletons: user id, login token, city, last known location, Bluetooth and activity-recognition
 * permission flags, a matrix settings JSON string and the courier id. It implements Parcelable so
 * the snapshot can be handed to another component as a Bundle extra or through IPC. writeToParcel
 * and the Parcel constructor must read and write the fields in the same order. The rebuilt copy
 * carries the sender's values and does not query the singletons again.
 */
package com.sankuai.sailor.baseadapter.extension.courier.matrix.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dianping.base.push.pushservice.PushLogger;
import com.google.gson.JsonObject;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.courier.CourierState;
import com.sankuai.sailor.baseadapter.extension.courier.locate.CourierLocationService;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixPermissionUtils;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.base.config.PlatformInfo;

@Keep
public class SailorMatrixConfig implements Parcelable {
    // 用户id
    public String userId;
    // 用户token
    public String userToken;
    // 城市id
    public String cityId;
    // 定位
    public Location location;
    // 是否支持BLE
    public int isBle;
    /**
     * 1 when the activity recognition permission is granted, otherwise 0.
     */
    public int isLowFrequency;
    // matrixConfig
    public String matrixConfigJson;
    /**
     * Courier id from the homepage model, or 0 when no homepage model is loaded yet.
     */
    public long bizUserId;

    /**
     * Reads the singletons at the moment of construction, so a config built before login or before
     * the first location fix keeps those empty values.
     */
    public SailorMatrixConfig() {
        userId = PlatformInfo.getInstance().getUserId();
        userToken = PlatformInfo.getInstance().getLoginToken();
        cityId = PlatformInfo.getInstance().getCityId();
        // Location stays null when the location service has neither a current nor a cached fix.
        if (CourierLocationService.getInstance().getLocationOrCached() != null) {
            location = new Location(CourierLocationService.getInstance().getLocationOrCached().toLocation());
        }
        // The && binds tighter than ?:, so isBle is 1 only when Bluetooth is enabled and the scan
        // permission is granted; either one missing gives 0.
        isBle = MatrixPermissionUtils.isBluetoothEnabled() &&
            MatrixPermissionUtils.hasBluetoothScanPermission(PushLogger.getContext().getApplicationContext()) ? 1 : 0;
        isLowFrequency = MatrixPermissionUtils.hasActivityRecognitionPermission(PushLogger.getContext().getApplicationContext()) ? 1 : 0;
        // The settings object is kept as a JSON string so it can be written to the Parcel; it is
        // null when no config exists under that key.
        JsonObject config = (JsonObject) CourierConfig.getInstance().getConfig("matrixConfig/settingParams", JsonObject.class);
        matrixConfigJson = config == null ? null : config.toString();
        CourierState courierState = CourierState.InstanceHolder.instance;
        bizUserId = courierState.getHomepageModel() == null
            ? 0
            : ((CourierManageModel) courierState.getHomepageModel()).getCourierId();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Write order is userId, userToken, cityId, location, isBle, isLowFrequency,
        // matrixConfigJson, bizUserId; changing it without changing the Parcel constructor shifts
        // every later field.
        dest.writeString(userId);
        dest.writeString(userToken);
        dest.writeString(cityId);
        // A null location is allowed here and reads back as null.
        dest.writeParcelable(location, flags);
        dest.writeInt(isBle);
        dest.writeInt(isLowFrequency);
        dest.writeString(matrixConfigJson);
        dest.writeLong(bizUserId);
    }

    /**
     * Reads in exactly the order writeToParcel wrote and does not touch any singleton.
     */
    public SailorMatrixConfig(Parcel in) {
        userId = in.readString();
        userToken = in.readString();
        cityId = in.readString();
        // Location's class loader is passed so the framework can find the Location creator when
        // unparceling.
        location = in.readParcelable(Location.class.getClassLoader());
        isBle = in.readInt();
        isLowFrequency = in.readInt();
        matrixConfigJson = in.readString();
        bizUserId = in.readLong();
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<SailorMatrixConfig> CREATOR = new Parcelable.Creator<SailorMatrixConfig>() {
        @Override
        public SailorMatrixConfig createFromParcel(Parcel in) {
            return new SailorMatrixConfig(in);
        }

        @Override
        public SailorMatrixConfig[] newArray(int size) {
            return new SailorMatrixConfig[size];
        }
    };
}
