/*
 * A closed polygon fence over GeoPoints, treating longitude and latitude as planar x/y in degrees.
 * Construction caps the vertex count and rejects outlines whose non-adjacent edges cross.
 * isInFence first runs a ray-casting parity test. When strict is false, it also accepts points
 * whose accuracy radius, capped and converted to degrees, reaches any edge. The last vertex joins
 * back to the first, so the list should not repeat the first point.
 */
package com.meituan.banma.matrix.base.geo;

import java.util.List;
import java.util.Objects;

public class GeoPolygon extends GeoShape {
    private List<GeoPoint> mPoints;

    /**
     * Returns true when no pair of non-adjacent edges crosses. Edge (i, i+1) is tested against
     * edges starting at j = i+2 up to i+sz-2, with the wrap-around edge reached through j % sz.
     * For 4 points this checks edge 0-1 against edge 2-3, and edge 1-2 against edge 3-0. With 3 or
     * fewer points there is nothing to test and the method returns true.
     */
    private final boolean isPolygonLineCross() {
        int _sz = this.mPoints.size();
        for (int i = 0; i < _sz - 1; i++) {
            GeoPoint from = this.mPoints.get(i);
            GeoPoint to = this.mPoints.get(i + 1);
            for (int j = i + 2; j <= ((i - 2) + _sz) && j < _sz; j++) {
                if (isLineSegmentCross(from, to, this.mPoints.get(j % _sz), this.mPoints.get((j + 1) % _sz))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static final double min(double a, double b) {
        return a < b ? a : b;
    }

    private static final double max(double a, double b) {
        return a > b ? a : b;
    }

    /**
     * Bounding-box rejection comes first. The straddle test then uses strict < 0, so segments that
     * only touch, or that are collinear, do not count as crossing.
     */
    private static final boolean isLineSegmentCross(GeoPoint pFirst1, GeoPoint pFirst2, GeoPoint pSecond1, GeoPoint pSecond2) {
        // bounding boxes must overlap
        if (max(pFirst1.getX(), pFirst2.getX()) < min(pSecond1.getX(), pSecond2.getX())) {
            return false;
        }
        if (max(pFirst1.getY(), pFirst2.getY()) < min(pSecond1.getY(), pSecond2.getY())) {
            return false;
        }
        if (max(pSecond1.getX(), pSecond2.getX()) < min(pFirst1.getX(), pFirst2.getX())) {
            return false;
        }
        if (max(pSecond1.getY(), pSecond2.getY()) < min(pFirst1.getY(), pFirst2.getY())) {
            return false;
        }
        // each segment's endpoints must lie on opposite sides of the other segment
        double distance1 = (pSecond1.getY() - pSecond2.getY()) * (pSecond1.getX() - pFirst1.getX())
                - (pSecond1.getX() - pSecond2.getX()) * (pSecond1.getY() - pFirst1.getY());
        double distance2 = (pSecond1.getY() - pSecond2.getY()) * (pSecond1.getX() - pFirst2.getX())
                - (pSecond1.getX() - pSecond2.getX()) * (pSecond1.getY() - pFirst2.getY());
        if (distance2 * distance1 < 0.0d) {
            distance1 = (pFirst1.getY() - pFirst2.getY()) * (pFirst1.getX() - pSecond1.getX())
                    - (pFirst1.getX() - pFirst2.getX()) * (pFirst1.getY() - pSecond1.getY());
            distance2 = (pFirst1.getY() - pFirst2.getY()) * (pFirst1.getX() - pSecond2.getX())
                    - (pFirst1.getX() - pFirst2.getX()) * (pFirst1.getY() - pSecond2.getY());
            if (distance2 * distance1 < 0.0d) {
                return true;
            }
        }
        return false;
    }

    /**
     * Projects p onto segment v-w using t = c1/c2 and clamps to the nearer endpoint when t <= 0 or
     * t >= 1. For p = (1, 1), v = (0, 0), w = (2, 0): c1 = 2, c2 = 4, t = 0.5, foot = (1, 0),
     * distance = 1. A degenerate segment (v == w) gives c1 = 0 and returns the distance to v.
     */
    private static final double getDistanceFromPoint2Segment(double pX, double pY, double vX, double vY, double wX, double wY) {
        double dVWx = wX - vX;
        double dVWy = wY - vY;
        double dVPx = pX - vX;
        double dVPy = pY - vY;
        double c1 = (dVWx * dVPx) + (dVWy * dVPy);
        if (c1 <= 0.0d) {
            return Math.sqrt((dVPx * dVPx) + (dVPy * dVPy));
        }
        double c2 = (dVWx * dVWx) + (dVWy * dVWy);
        if (c1 >= c2) {
            double dWPx = pX - wX;
            double dWPy = pY - wY;
            return Math.sqrt((dWPx * dWPx) + (dWPy * dWPy));
        }
        c1 /= c2;
        dVPx = pX - (vX + (dVWx * c1));
        dVPy = (vY + (dVWy * c1)) - pY;
        return Math.sqrt((dVPx * dVPx) + (dVPy * dVPy));
    }

    /**
     * Moves the point north by radius metres, converted to degrees of latitude with an Earth
     * radius of 6,372,814 m. For example, 200 m becomes about 0.0018 degrees.
     */
    private static final GeoPoint getSampleGeoPoint(GeoPoint centerPoint, double radius) {
        double lat = centerPoint.getLatitude();
        return new GeoPoint(radius / 6372814.0d * 180.0d / Math.PI + lat, centerPoint.getLongitude());
    }

    /**
     * Stores the given list reference itself. The limit is 80 vertices.
     */
    public GeoPolygon(List<GeoPoint> points) throws IllegalArgumentException {
        if (points.size() > 80) {
            throw new IllegalArgumentException("too much vertex");
        }
        this.mPoints = points;
        if (!isValid()) {
            throw new IllegalArgumentException("line segment is cross");
        }
    }

    /**
     * Same as the other constructor, but the caller supplies the vertex limit.
     */
    public GeoPolygon(List<GeoPoint> points, int maxCount) throws IllegalArgumentException {
        if (points.size() > maxCount) {
            throw new IllegalArgumentException("too much vertex");
        }
        this.mPoints = points;
        if (!isValid()) {
            throw new IllegalArgumentException("line segment is cross");
        }
    }

    public List<GeoPoint> getRawPointList() {
        return this.mPoints;
    }

    @Override
    public final boolean isInFence(GeoPoint point, boolean strict) {
        // ray casting: count edge crossings of a horizontal ray from the point
        GeoPoint prev = this.mPoints.get(0);
        int size = this.mPoints.size();
        int crossCount = 0;
        // The loop walks every edge, including the closing edge from the last vertex to the first,
        // by taking i % size. The ray runs east from the point. Horizontal edges are skipped. Each
        // edge excludes its lower endpoint and includes its upper one, so a vertex shared by two
        // edges is counted once.
        for (int i = 1; i <= size; i++) {
            GeoPoint cur = this.mPoints.get(i % size);
            if (point.getLatitude() > min(prev.getY(), cur.getY())
                    && point.getY() <= max(prev.getY(), cur.getY())
                    && point.getX() <= max(prev.getX(), cur.getX()) && prev.getY() != cur.getY()) {
                double dy = point.getY() - prev.getY();
                double dx = (cur.getX() - prev.getX()) * dy / (cur.getY() - prev.getY());
                double xIntersection = prev.getX() + dx;
                if (prev.getX() == cur.getX() || point.getX() <= xIntersection) {
                    crossCount++;
                }
            }
            prev = cur;
        }
        // An odd crossing count means the point is inside.
        if (crossCount % 2 != 0) {
            return true;
        }
        if (strict) {
            return false;
        }
        // tolerate points whose accuracy radius (capped) reaches an edge
        GeoPoint samplePoint = getSampleGeoPoint(point, point.getAccuracy() > ACCURACY_MAX_LIMIT ? ACCURACY_MAX_LIMIT : point.getAccuracy());
        double latPow = Math.pow(samplePoint.getLatitude() - point.getLatitude(), 2.0d);
        double radius = Math.sqrt(Math.pow(samplePoint.getLongitude() - point.getLongitude(), 2.0d) + latPow);
        for (int i = 0; i < size; i++) {
            GeoPoint from = this.mPoints.get(i);
            GeoPoint to = this.mPoints.get((i + 1) % size);
            if (radius > getDistanceFromPoint2Segment(point.getX(), point.getY(), from.getX(), from.getY(),
                    to.getX(), to.getY())) {
                return true;
            }
        }
        return false;
    }

    public final boolean isValid() {
        return isPolygonLineCross();
    }

    /**
     * Two polygons are equal when their vertex lists are equal in the same order; starting at a
     * different vertex makes them unequal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GeoPolygon geoPolygon = (GeoPolygon) o;
        return this.mPoints.equals(geoPolygon.mPoints);
    }

    public int hashCode() {
        return Objects.hash(new Object[]{this.mPoints});
    }
}
