/*
 * Groups three NaviAdmin levels, named by their fields as province, city and country, with an int
 * coordIndex. Values come through the four-arg constructor or the setters.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class NaviDistrict {
    private int coordIndex;
    private NaviAdmin provAdmin;
    private NaviAdmin cityAdmin;
    private NaviAdmin countryAdmin;

    /**
     * All three admins start null and coordIndex starts at 0, so callers must null-check a
     * getter's result before reading a name or code from a default instance.
     */
    public NaviDistrict() {
    }

    /**
     * Stores the given NaviAdmin references as they are; nothing stops the same object from being
     * passed for more than one level.
     */
    public NaviDistrict(int coordIndex, NaviAdmin provAdmin, NaviAdmin cityAdmin, NaviAdmin countryAdmin) {
        this.coordIndex = coordIndex;
        this.provAdmin = provAdmin;
        this.cityAdmin = cityAdmin;
        this.countryAdmin = countryAdmin;
    }

    public NaviAdmin getCityAdmin() {
        return cityAdmin;
    }

    public int getCoordIndex() {
        return coordIndex;
    }

    public NaviAdmin getCountryAdmin() {
        return countryAdmin;
    }

    public NaviAdmin getProvAdmin() {
        return provAdmin;
    }

    public void setCityAdmin(NaviAdmin cityAdmin) {
        this.cityAdmin = cityAdmin;
    }

    public void setCoordIndex(int coordIndex) {
        this.coordIndex = coordIndex;
    }

    public void setCountryAdmin(NaviAdmin countryAdmin) {
        this.countryAdmin = countryAdmin;
    }

    public void setProvAdmin(NaviAdmin provAdmin) {
        this.provAdmin = provAdmin;
    }
}
