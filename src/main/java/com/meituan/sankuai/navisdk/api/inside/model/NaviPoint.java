/*
 * Single navigation point holding coordinates, a name, plain and encrypted ids, a direction, a
 * distance to the end and a traffic flag. mTbtLatLng is the authoritative position, and every
 * constructor here and setTbtLatLng keep it non-null. mLatLng is a LatLng copy that getLatLng
 * builds on demand and setTbtLatLng clears. Parceling writes mLatLng rather than mTbtLatLng, so
 * writeToParcel forces it first and the Parcel constructor rebuilds mTbtLatLng from it. equals and
 * hashCode both go through getLatLng, so comparing points also fills their cached LatLng.
 */
package com.meituan.sankuai.navisdk.api.inside.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.navisdk.shadow.api.ApiClass;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航单个点对象
 */
@Keep
public class NaviPoint implements Parcelable {
    protected String mEncryptedPointId;//加密后的点id
    protected String mPointId;//点id
    protected LatLng mLatLng;//导航点的原始经纬度
    protected String mPointName;//导航点名称
    protected double mDirection = -1.0;//导航点朝向
    protected @NonNull NaviLatLng mTbtLatLng;//导航点经纬度
    private float distanceToEnd;  //途经点距离终点的距离
    private boolean isTrafficPoint = false;  //是否是实时路况规划点

    /**
     * Reads fields in the order writeToParcel writes them; mTbtLatLng is rebuilt from the
     * parcelled LatLng, or set to a default NaviLatLng when that LatLng was null, so it is never
     * left null.
     */
    public NaviPoint(Parcel source) {
        mLatLng = source.readParcelable(LatLng.class.getClassLoader());
        mPointName = source.readString();
        mPointId = source.readString();
        mEncryptedPointId = source.readString();
        mDirection = source.readDouble();
        distanceToEnd = source.readFloat();
        // The traffic flag travels as an int, with any nonzero value meaning true.
        isTrafficPoint = source.readInt() != 0;
        if (mLatLng != null) {
            mTbtLatLng = new NaviLatLng(mLatLng.latitude, mLatLng.longitude);
        }
        if (mTbtLatLng == null) {
            mTbtLatLng = new NaviLatLng();
        }
    }

    /**
     * 构造方法
     *  @param lat       纬度
     * @param lon       经度
     * @param pointName 点名
     */
    public NaviPoint(double lat, double lon, String pointName) {
        mTbtLatLng = new NaviLatLng(lat, lon);
        mPointName = pointName;
    }

    /**
     * Keeps the given instance itself rather than a copy; a null argument is replaced by a default
     * NaviLatLng.
     */
    public NaviPoint(@NonNull NaviLatLng TbtLatLng) {
        super();
        mTbtLatLng = TbtLatLng;
        if (mTbtLatLng == null) {
            mTbtLatLng = new NaviLatLng();
        }
    }

    /**
     * NaviPoint
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public NaviPoint(
            double latitude,
            double longitude) {
        this.mTbtLatLng = new NaviLatLng(latitude, longitude);
    }

    /**
     * Copies every field of the API node; mLatLng and mTbtLatLng are both built from its
     * mTbtLatLng, so the cached LatLng starts out matching, and distanceToEnd is narrowed to
     * float.
     */
    public NaviPoint(ApiClass.NaviRouteNode ApiRouteNode) {
        this.mLatLng = new LatLng(ApiRouteNode.mTbtLatLng.latitude, ApiRouteNode.mTbtLatLng.longitude);
        this.mTbtLatLng = new NaviLatLng(ApiRouteNode.mTbtLatLng.latitude, ApiRouteNode.mTbtLatLng.longitude);
        this.mPointName = ApiRouteNode.mPointName;
        this.mPointId = ApiRouteNode.mPointId;
        this.mEncryptedPointId = ApiRouteNode.mEncryptedPointId;
        this.mDirection = ApiRouteNode.mDirection;
        this.distanceToEnd = (float) ApiRouteNode.distanceToEnd;
        this.isTrafficPoint = ApiRouteNode.isTrafficPoint;
    }

    /**
     * 获取更详细的经纬度信息，不允许返回null值。
     *
     * @return 经纬度信息
     */
    @NonNull
    public NaviLatLng getTbtLatLng() {
        return mTbtLatLng;
    }

    /**
     * 设置更详细的经纬度信息，传入null时使用默认值。
     */
    public void setTbtLatLng(@NonNull NaviLatLng mTbtLatLng) {
        // Clearing the cached LatLng first makes the next getLatLng rebuild it from the new
        // coordinates instead of returning the old position.
        mLatLng = null;
        this.mTbtLatLng = mTbtLatLng;
        if (mTbtLatLng == null) {
            this.mTbtLatLng = new NaviLatLng();
        }
    }

    /**
     * 获取纬度
     *
     * @return 纬度
     */
    public double getLat() {
        return mTbtLatLng.getLatitude();
    }

    /**
     * 获取经度
     *
     * @return 经度
     */
    public double getLng() {
        return mTbtLatLng.getLongitude();
    }

    @NonNull
    public LatLng getLatLng() {
        // Builds the LatLng only once, then returns that same object until setTbtLatLng clears it.
        if (mLatLng == null && mTbtLatLng != null) {
            mLatLng = new LatLng(mTbtLatLng.getLatitude(), mTbtLatLng.getLongitude());
        }
        return mLatLng;
    }

    /**
     * 获取点id
     */
    public String getPointId() {
        return mPointId;
    }

    /**
     * 设置点id
     */
    public void setPointId(String pointId) {
        mPointId = pointId;
    }

    /**
     * 获取加密后的点id
     */
    public String getEncryptedPointId() {
        return mEncryptedPointId;
    }

    /**
     * 设置点名称
     */
    public void setPointName(String name) {
        mPointName = name;
    }

    /**
     * 获取点名称
     *
     * @return 点名称
     */
    public String getPointName() {
        return mPointName;
    }

    /**
     * 设置加密后的点id
     */
    public void setEncryptedPointId(String nbPointId) {
        mEncryptedPointId = nbPointId;
    }

    public void setDistanceToEnd(float distanceToEnd) {
        this.distanceToEnd = distanceToEnd;
    }

    /**
     * 设置是否是实时路况规划点
     */
    public void setIsTrafficPoint(boolean isTrafficPoint) {
        this.isTrafficPoint = isTrafficPoint;
    }

    /**
     * 是否是实时路况规划点
     *
     * @return boolean，true为是实时路况规划点
     */
    public boolean isTrafficPoint() {
        return isTrafficPoint;
    }

    /**
     * 获取该点距终点的距离
     */
    public float getDistanceToEnd() {
        return distanceToEnd;
    }

    /**
     * 获取点的方向
     *
     * @return 方向
     */
    public double getDirection() {
        return mDirection;
    }

    /**
     * 设置点的方向
     */
    public void setDirection(double direction) {
        mDirection = direction;
    }

    public String toStringNode() {
        try {
            // A NaN or infinite coordinate makes JSONObject.put throw, and the method then returns
            // null, which toString passes on.
            return new JSONObject().put("lat", getLat()).put("lng", getLng()).put("name", mPointName).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public String toStringLatLng() {
        // Plain text with a comma and no spaces, for example 39.9,116.4.
        return getLat() + "," + getLng();
    }

    /**
     * 判断与参数的经纬度是否相等
     *
     * @param node 点
     * @return true：经纬度相同；false：经纬度不同
     */
    public boolean isSameLatLng(NaviPoint node) {
        if (node == null) {
            return false;
        }
        // Each axis must differ by less than 1e-10 degrees: lat 39.9 and 39.9 + 5e-11 count as the
        // same, while 39.9 and 39.9000001 do not; name and ids are ignored.
        final double EPSILON = 1e-10;
        return Math.abs(getLng() - node.getLng()) < EPSILON && Math.abs(getLat() - node.getLat()) < EPSILON;
    }

    @Override
    public String toString() {
        // Delegates to toStringNode, so it can return null when building the JSON fails.
        return toStringNode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 确保 mLatLng 已由 mTbtLatLng 生成
        getLatLng();

        // The Parcel constructor reads LatLng, name, id, encrypted id, direction, distance and
        // traffic flag in this exact sequence, and NaviRouteNode appends its own fields after
        // these.
        dest.writeParcelable(mLatLng, flags);
        dest.writeString(mPointName);
        dest.writeString(mPointId);
        dest.writeString(mEncryptedPointId);
        dest.writeDouble(mDirection);
        dest.writeFloat(distanceToEnd);
        dest.writeInt(isTrafficPoint ? 1 : 0);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // 如果两个对象指向同一内存地址
        if (this == o) {
            return true;
        }
        // 如果其中某个是null 或者指向类不同，就直接返回false
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Because the classes must match exactly, a NaviPoint never equals a NaviRouteNode at the
        // same place, even when name and ids agree.
        NaviPoint naviPoint = (NaviPoint) o;
        // Compares the LatLng from getLatLng, built from mTbtLatLng, together with the name and
        // both ids.
        return !(!Objects.equals(getLatLng(), naviPoint.getLatLng()) ||
                !Objects.equals(mPointName, naviPoint.mPointName) ||
                !Objects.equals(mPointId, naviPoint.mPointId) ||
                !Objects.equals(mEncryptedPointId, naviPoint.mEncryptedPointId));
    }

    @Override
    public int hashCode() {
        // mEncryptedPointId is left out of the hash, yet equal points still hash alike because
        // each hashed field is also compared in equals.
        return Objects.hash(getLatLng(), mPointName, mPointId);
    }

    /**
     * Android builds points from a Parcel through this static CREATOR, which delegates to the
     * Parcel constructor.
     */
    public static final Creator<NaviPoint> CREATOR = new Creator<NaviPoint>() {
        @Override
        public NaviPoint createFromParcel(Parcel source) {
            return new NaviPoint(source);
        }

        @Override
        public NaviPoint[] newArray(int size) {
            return new NaviPoint[size];
        }
    };
}
