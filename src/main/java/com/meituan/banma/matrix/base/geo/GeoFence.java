package com.meituan.banma.matrix.base.geo;

import java.util.ArrayList;
import java.util.List;

/**
 * One fence of a recording model's script result: its name and the corners of its polygon.
 */
public class GeoFence {
    private String fenceName;
    private List<LocationsBean> locations = new ArrayList<>();

    public String getFenceName() {
        return fenceName;
    }

    public List<LocationsBean> getLocations() {
        return locations == null ? new ArrayList<LocationsBean>() : locations;
    }

    public static class LocationsBean {
        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
