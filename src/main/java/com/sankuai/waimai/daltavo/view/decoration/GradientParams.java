package com.sankuai.waimai.daltavo.view.decoration;

/**
 * A linear-gradient background: either an angle in degrees or one of the eight directions that
 * BorderDrawable knows (1 = to bottom ... 8 = to bottom right), with its colours and optional stop
 * positions.
 */
public final class GradientParams {
    private final boolean hasAngle;
    private final float angle;
    private final int direction;
    private final int[] colors;
    private final float[] positions;

    private GradientParams(boolean hasAngle, float angle, int direction, int[] colors, float[] positions) {
        this.hasAngle = hasAngle;
        this.angle = angle;
        this.direction = direction;
        this.colors = colors;
        this.positions = positions;
    }

    public static GradientParams withAngle(float angle, int[] colors, float[] positions) {
        return new GradientParams(true, angle, 0, colors, positions);
    }

    public static GradientParams withDirection(int direction, int[] colors, float[] positions) {
        return new GradientParams(false, 0, direction, colors, positions);
    }

    public boolean hasAngle() {
        return hasAngle;
    }

    public float getAngle() {
        return angle;
    }

    public int getDirection() {
        return direction;
    }

    public int[] getColors() {
        return colors;
    }

    public float[] getPositions() {
        return positions;
    }
}
