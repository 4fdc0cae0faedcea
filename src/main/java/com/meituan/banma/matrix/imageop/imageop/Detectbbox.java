/*
 * Result container returned by the native detection postprocess methods in ImageOpNative. Each
 * addBbox call appends one box with its corners, score and label, in call order.
 */
package com.meituan.banma.matrix.imageop.imageop;

import java.util.ArrayList;

public class Detectbbox {
    public ArrayList<Bbox> bboxlist = new ArrayList<>();

    public class Bbox {
        public int label;
        public float score;
        public int x0;
        public int x1;
        public int y0;
        public int y1;

        public Bbox() {
        }
    }

    public void addBbox(int x0, int y0, int x1, int y1, float score, int label) {
        Bbox b = new Bbox();
        b.x0 = x0;
        b.y0 = y0;
        b.x1 = x1;
        b.y1 = y1;
        b.score = score;
        b.label = label;
        this.bboxlist.add(b);
    }
}
