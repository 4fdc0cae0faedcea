/*
 * Describes a barrier as a longitude/latitude point plus a list of integer barrier type codes, all
 * set through constructors into private fields.
 */
package com.sankuai.sailor.homepage.api.bean;

import java.util.List;

public class BarrierInfo extends BaseBean2 {


    public BarrierInfo(LngLat coordinate, List<Integer> barrierTypeList) {
        this.coordinate = coordinate;
        this.barrierTypeList = barrierTypeList;
    }

    public static class LngLat extends BaseBean2 {
        private double lng;
        private double lat;

        /**
         * Longitude comes first here, the reverse of the LatLng(lat, lng) order used elsewhere.
         */
        public LngLat(double lng,double lat){
            this.lng = lng;
            this.lat = lat;
        }
    }

    private LngLat coordinate;
    private List<Integer> barrierTypeList;

}
