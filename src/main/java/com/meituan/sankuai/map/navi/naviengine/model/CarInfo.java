/*
 * Vehicle description used for routing: a number plate string, a type code, and a restriction
 * flag. Under the no-arg constructor these default to an empty string, 0 and true.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

@Keep
public class CarInfo {
    @Keep
    private String carNumber = "";
    @Keep
    private int carType = 0;
    @Keep
    private boolean isRestriction = true;

    public CarInfo() {
    }

    /**
     * A null carNumber passed here replaces the empty-string default. The flag is read back
     * through isRestriction and not through a getter named after the field.
     */
    public CarInfo(String carNumber, int carType, boolean isRestriction) {
        this.carNumber = carNumber;
        this.carType = carType;
        this.isRestriction = isRestriction;
    }

    public String getCarNumber() {
        return this.carNumber;
    }

    public int getCarType() {
        return this.carType;
    }

    public boolean isRestriction() {
        return this.isRestriction;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setRestriction(boolean isRestriction) {
        this.isRestriction = isRestriction;
    }
}
