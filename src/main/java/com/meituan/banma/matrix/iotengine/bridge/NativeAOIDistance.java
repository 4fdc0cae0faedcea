/*
 * Returns the shortest great-circle distance in meters from a point to any vertex of a fence given
 * as a JSON array of points. It returns -1 when the fence is missing, empty or can't be parsed.
 * call reads latitude then longitude and passes them to evaluate as (longitude, latitude).
 * evaluate scales the coordinates, parses the list and keeps the minimum getPointsDist over all
 * vertices. Only vertices are measured, not the polygon edges between them.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.base.geo.GeoPoint;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.List;

public class NativeAOIDistance extends JavaInterface {


    /**
     * The parameter order is longitude first, then latitude, which is the reverse of how call
     * reads its arguments.
     */
    private double evaluate(double src_long, double src_lat, final String enc_point_str) {



        if (enc_point_str == null) {
            return -1;
        }

        double src_long2 = src_long;
        // Values above 1000 are taken as degrees scaled by one million, e.g. 116397000 becomes
        // 116.397. Plain degree values pass through unchanged.
        if (src_long > 1000) {
            src_long2 /= 1000000;
        }

        double src_lat2 = src_lat;
        if (src_lat > 1000) {
            src_lat2 /= 1000000;
        }
        try {
            List<GeoPoint> list = IotJson.parseArray(enc_point_str, GeoPoint.class);
            // An empty list yields -1. A null list throws at the emptiness check, is caught, and
            // yields -1.
            if (list.isEmpty()) {
                return -1;
            }
            // Starting at Double.MAX_VALUE ensures the first vertex's distance always becomes the
            // running minimum.
            double min_dis = Double.MAX_VALUE;
            for (GeoPoint pt : list) {
                double dis = getPointsDist(src_lat2, src_long2, pt.getLatitude(), pt.getLongitude());
                if (dis < min_dis) {
                    min_dis = dis;
                }
            }
            return min_dis;
        } catch (Exception e) {
            LogUtils.e("_aoiDist", "无法计算点到Polygon的最小距离");
            return -1;
        }
    }

    // Haversine公式计算两点间的球面距离（米）
    private double getPointsDist(double ptmLat_v, double ptmLng_v, double refLat_v, double refLng_v) {
        // Scaling is repeated here so that vertices stored as scaled integers get converted as
        // well. Inputs already divided in evaluate are below 1000 and are left alone.
        ptmLat_v = ptmLat_v > 1000    ?    ptmLat_v / 1000000 : ptmLat_v;
        ptmLng_v = ptmLng_v > 1000    ?    ptmLng_v / 1000000 : ptmLng_v;
        refLat_v = refLat_v > 1000    ?    refLat_v / 1000000 : refLat_v;
        refLng_v = refLng_v > 1000    ?    refLng_v / 1000000 : refLng_v;

        // This is the earth radius in meters. With it, 0.001 degree of latitude works out to about
        // 111 meters.
        double R = 6378137;
        double dLat = (refLat_v - ptmLat_v) * (Math.PI / 180);
        double dLon = (refLng_v - ptmLng_v) * (Math.PI / 180);
        double ptmLat = ptmLat_v * (Math.PI / 180);
        double refLat = refLat_v * (Math.PI / 180);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(ptmLat) * Math.cos(refLat) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // asin of the square root of a gives half the central angle. Doubling it and multiplying
        // by R gives the arc length in meters.
        double c = 2 * Math.asin(Math.sqrt(a));
        return R * c;
    }

    public NativeAOIDistance()
    {

    }
    @Override
    public Object call(Object[] params) throws Exception {
        double latitude = ((Number) params[0]).doubleValue();
        double longitude = ((Number) params[1]).doubleValue();

        // paramsCheck already demands a String here, so the -1 branch is reached only if call runs
        // without that check.
        if(params[2] instanceof String) {

            return evaluate( longitude,latitude, (String) params[2]);
        }else{

            return -1;
        }




    }

    @Override
    public Object defaultResult() {
        return -1;
    }

    @Override
    public String name() {
        return "_aoiDist";
    }

    @Override
    public boolean paramsCheck(Object[] params) {
        if (params == null || params.length != 3) {
            return false;
        }
        // Zero or negative coordinates are rejected, matching the AOI bridge.
        if (!(params[0] instanceof Number) || ((Number) params[0]).doubleValue() <= 0) {
            return false;
        } else if (!(params[1] instanceof Number) || ((Number) params[1]).doubleValue() <= 0) {
            return false;
        } else {

            return  (params[2] instanceof String);
        }
    }



}
