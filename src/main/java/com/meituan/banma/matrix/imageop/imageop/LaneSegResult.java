/*
 * Holds lane segmentation output as a cw_area value and a list of lanes. Each lane pairs a class
 * id with the coordinate array given to addLaneSeg, and that array is stored by reference, not
 * copied.
 */
package com.meituan.banma.matrix.imageop.imageop;

import java.util.ArrayList;

public class LaneSegResult {
    public int cw_area;
    public ArrayList<LanesInfo> lanes_info = new ArrayList<>();

    public void addLaneSeg(int class_id, double[] data) {
        LanesInfo laneseg = new LanesInfo();
        laneseg.lane_class = class_id;
        laneseg.coordinates = data;
        this.lanes_info.add(laneseg);
    }

    public class LanesInfo {
        public double[] coordinates;
        public int lane_class;

        public LanesInfo() {
        }
    }
}
