package com.meituan.banma.matrix.collect.satellite.model;

/**
 * Position, horizontal and vertical dilution of precision of the latest GSA sentence, with the sentence itself.
 */
public class DilutionOfPrecision {
    private final double positionDop;
    private final double horizontalDop;
    private final double verticalDop;
    private final String gsa;

    public DilutionOfPrecision(double positionDop, double horizontalDop, double verticalDop, String gsa) {
        this.positionDop = positionDop;
        this.horizontalDop = horizontalDop;
        this.verticalDop = verticalDop;
        this.gsa = gsa;
    }

    public double getPositionDop() {
        return positionDop;
    }

    public double getHorizontalDop() {
        return horizontalDop;
    }

    public double getVerticalDop() {
        return verticalDop;
    }

    /** The GSA sentence the values were read from. */
    public String toGSA() {
        return gsa;
    }
}
