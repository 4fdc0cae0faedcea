/*
 * Polygon wraps a PolygonApi delegate and forwards each call to it, converting only the point
 * lists. setPoints converts its list through CoordinateTransform.convertLatLngList in the IN
 * direction, and getPoints converts the delegate's list in the OUT direction, both using this
 * wrapper's mapProvider and coordinateType. Those two fields start unset (-1 and null), and each
 * can be set only once. They should therefore be set before points are read or written, so the
 * conversions use them. getMapElement hands out the delegate itself.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.PolygonApi;
import com.sankuai.meituan.mapsdk.maps.util.CoordinateTransform;

import java.util.List;

/**
 * 多边形类，用于在地图上绘制多边形。 该类定义了多边形的地理位置、边框和空心颜色以及边框的宽度。
 */
public final class Polygon implements PolygonApi {

    /**
     * Receives every forwarded call; fixed by the constructor and never reassigned.
     */
    public final PolygonApi delegate;

    /**
     * mapProvider，地图源；-1 表示尚未设置
     */
    public int mapProvider = -1;

    /**
     * 坐标系
     */
    public CoordinateType coordinateType = null;

    // ***** 地图源、坐标系同步 *****
    public void setMapProvider(int mapProvider) {
        // First value wins: setMapProvider(1) then setMapProvider(2) leaves 1, because only the -1
        // sentinel allows assignment.
        if (this.mapProvider == -1) {
            this.mapProvider = mapProvider;
        }
    }

    public void setCoordinateType(CoordinateType coordinateType) {
        // Same first-set-wins rule, with null as the unset marker, so a later call cannot switch
        // the coordinate system.
        if (this.coordinateType == null) {
            this.coordinateType = coordinateType;
        }
    }
    // ***** 地图源、坐标系同步 *****

    public Polygon(PolygonApi delegate) {
        this.delegate = delegate;
    }

    /**
     * 检测某个点是否在多边形内
     *
     * @param latlng 要检测的点的坐标
     * @return true-多边形包含该点；false - 多边形不包含该点
     */
    @Override
    public boolean contains(@NonNull final LatLng latlng) {
        // The point goes to the delegate as given, without the IN conversion that setPoints
        // applies.
        return delegate.contains(latlng);
    }

    /**
     * 获得内多边形的颜色。
     */
    @Override
    public int getFillColor() {
        return delegate.getFillColor();
    }

    /**
     * 获得内多边形的纹理。
     */
    @Override
    public BitmapDescriptor getFillTexture() {
        return delegate.getFillTexture();
    }

    /**
     * 获得多边形对象的唯一标识。
     */
    @Override
    public String getId() {
        return delegate.getId();
    }

    /**
     * 获得多边形地理位置点的列表。
     */
    @Override
    public List<LatLng> getPoints() {
        List<LatLng> points = delegate.getPoints();
        // Mirrors setPoints: the delegate's stored points are converted back with
        // DataFlowType.OUT, so callers get them in the coordinate settings they used on input.
        return CoordinateTransform.convertLatLngList(points, mapProvider, coordinateType, DataFlowType.OUT); // 返回时是按照当前的配置转换成原始数据
    }

    @Override
    public int getStrokeColor() {
        return delegate.getStrokeColor();
    }

    /**
     * 获得边界的宽度。
     */
    @Override
    public float getStrokeWidth() {
        return delegate.getStrokeWidth();
    }

    @Override
    public Object getTag() {
        return delegate.getTag();
    }

    @Override
    public float getZIndex() {
        return delegate.getZIndex();
    }

    @Override
    public boolean isClickable() {
        return delegate.isClickable();
    }

    @Override
    public boolean isVisible() {
        return delegate.isVisible();
    }

    @Override
    public void remove() {
        delegate.remove();
    }

    /**
     * 设置多边形是否可点击。
     */
    @Override
    public void setClickable(boolean clickable) {
        delegate.setClickable(clickable);
    }

    /**
     * 设置多边形的内部多边形的颜色。
     */
    @Override
    public void setFillColor(int color) {
        delegate.setFillColor(color);
    }

    @Override
    public void setFillTexture(BitmapDescriptor bitmapDescriptor) {
        delegate.setFillTexture(bitmapDescriptor);
    }

    /**
     * 设置多边形地理位置的列表。
     */
    @Override
    public void setPoints(@NonNull List<LatLng> points) {
        // Only the local parameter is rebound; the delegate stores the converted list, and the
        // caller's variable still refers to the list it passed in.
        points = CoordinateTransform.convertLatLngList(points, mapProvider, coordinateType, DataFlowType.IN);
        delegate.setPoints(points);
    }

    /**
     * 设置多边形边框的颜色。
     */
    @Override
    public void setStrokeColor(int color) {
        delegate.setStrokeColor(color);
    }

    /**
     * 设置多边形的宽度。
     */
    @Override
    public void setStrokeWidth(float width) {
        delegate.setStrokeWidth(width);
    }

    /**
     * 设置一个未知对象到多边形；这意味着如果我们需要把一些数据与多边形组织在一起，可以使用它。
     */
    @Override
    public void setTag(Object tag) {
        delegate.setTag(tag);
    }

    /**
     * 设置多边形的可见性。
     */
    @Override
    public void setVisible(boolean visible) {
        delegate.setVisible(visible);
    }

    /**
     * 设置多边形的zIndex。
     */
    @Override
    public void setZIndex(float zIndex) {
        delegate.setZIndex(zIndex);
    }

    public IdentifiableOverlay getMapElement() {
        // Callers of this object reach the delegate directly, so point calls made through it skip
        // the coordinate conversion done here.
        return delegate;
    }
}
