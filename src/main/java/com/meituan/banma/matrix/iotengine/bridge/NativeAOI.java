/*
 * Tests whether a latitude/longitude point lies inside a polygon fence. It returns 1 for inside, 0
 * for outside, and -1 when no fence can be built. paramsCheck requires two positive numbers and
 * then a List or a String. call accepts the fence either as a list whose first element is a
 * GeoPoint, or as a JSON array of points parsed by IotJson.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.matrix.base.geo.GeoPoint;
import com.meituan.banma.matrix.base.geo.GeoPolygon;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.List;

public class NativeAOI extends JavaInterface {

    @Override
    public Object call(Object[] params) throws Exception {
        double latitude = ((Number) params[0]).doubleValue();
        double longitude = ((Number) params[1]).doubleValue();
        GeoPoint point = new GeoPoint(latitude, longitude);

        // 围栏可以是点列表，也可以是点列表的JSON字符串
        if (params[2] instanceof List && ((List) params[2]).size() > 0
                && ((List) params[2]).get(0) instanceof GeoPoint ) {
            GeoPolygon polygon = new GeoPolygon((List<GeoPoint>) params[2]);
            boolean isInside = polygon.isInFence(point, false);
            return isInside ? 1 : 0;
        }else if( params[2] instanceof String){
            List<GeoPoint> geoPoints = IotJson.parseArray((String) params[2] , GeoPoint.class);
            // If the JSON can't be parsed into points, or parses to no points, the result is -1,
            // the same value defaultResult gives.
            if(geoPoints ==null || geoPoints.size()==0){
                return -1;
            }

            GeoPolygon polygon = new GeoPolygon(geoPoints);
            boolean isInside = polygon.isInFence(point, false);
            return isInside ? 1 : 0;
        }else{

            return -1;
        }




    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 3) {
            return false;
        }

        // A coordinate of zero or below fails the check, so only strictly positive latitude and
        // longitude reach call.
        if (!(params[0] instanceof Number) || ((Number) params[0]).doubleValue() <= 0) {
            return false;
        } else if (!(params[1] instanceof Number) || ((Number) params[1]).doubleValue() <= 0) {
            return false;
        } else {
            // Any List passes here whatever its contents; call checks the element type.
            return params[2] instanceof List    ||    params[2] instanceof String;
        }
    }

    @Override
    public String name() {
        return "_aoiMatch";
    }

    @Override
    public Object defaultResult() {
        return -1;
    }

}
