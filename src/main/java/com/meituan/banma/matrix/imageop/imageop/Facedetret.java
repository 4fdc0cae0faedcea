/*
 * Holds one face detection result: a confidence, a rectangle given by two corner points, and a
 * growing list of landmark points. The native face postprocess returns arrays of these, filled
 * through the setter and add methods.
 */
package com.meituan.banma.matrix.imageop.imageop;

import java.util.ArrayList;

public class Facedetret {
    public float confidence;
    public Rect rect = new Rect();
    public ArrayList<Point> landmark = new ArrayList<>();

    public class Rect {
        public Point pt1;
        public Point pt2;

        public Rect() {
        }
    }

    public class Point {
        public int x;
        public int y;

        public Point() {
        }
    }

    public void addLandmarkPoint(int x, int y) {
        Point pt = new Point();
        pt.x = x;
        pt.y = y;
        this.landmark.add(pt);
    }

    public void setConfidence(float conf) {
        this.confidence = conf;
    }

    /**
     * Each call makes two new corner points but reuses the Rect instance, so earlier references to
     * rect see the new corners.
     */
    public void setRect(int x1, int y1, int x2, int y2) {
        Point pt1 = new Point();
        Point pt2 = new Point();
        pt1.x = x1;
        pt1.y = y1;
        pt2.x = x2;
        pt2.y = y2;
        Rect r = this.rect;
        r.pt1 = pt1;
        r.pt2 = pt2;
    }
}
