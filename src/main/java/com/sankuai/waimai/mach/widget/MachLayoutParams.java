package com.sankuai.waimai.mach.widget;

import android.widget.FrameLayout;

import com.sankuai.waimai.mach.ComponentMarker;
import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.mach.expose.ExposeConfig;
import com.sankuai.waimai.mach.model.value.BorderValue;
import com.sankuai.waimai.mach.node.RenderNode;

import java.util.Map;

/**
 * The layout params of a view of a Mach page: its place (margins) and size from the yoga layout,
 * and what its decorations and clicks read: border, corner radii, box shadow, weight, the node and
 * page it belongs to, its expose settings and log fields.
 */
public class MachLayoutParams extends FrameLayout.LayoutParams {
    private BorderValue border;
    private float[] cornerRadii;
    private boolean uniformRadius;
    private String[] shadow;
    private Float weight;
    private Mach mach;
    private RenderNode node;
    private ExposeConfig exposeConfig;
    private Map<String, Object> logReport;
    private ComponentMarker marker;

    public MachLayoutParams(int width, int height) {
        super(width, height);
    }

    public void setBorder(BorderValue border) {
        this.border = border;
    }

    public BorderValue getBorder() {
        return border;
    }

    /** A corner above zero keeps its own radius, the others take radius. */
    public void setBorderRadius(float radius, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float tl = topLeft > 0 ? topLeft : radius;
        float tr = topRight > 0 ? topRight : radius;
        float br = bottomRight > 0 ? bottomRight : radius;
        float bl = bottomLeft > 0 ? bottomLeft : radius;
        cornerRadii = new float[]{tl, tl, tr, tr, br, br, bl, bl};
        uniformRadius = tl == tr && tr == br && br == bl;
    }

    public float[] getCornerRadii() {
        return cornerRadii;
    }

    public boolean isUniformRadius() {
        return uniformRadius;
    }

    public void setBoxShadow(String[] shadow) {
        this.shadow = shadow;
    }

    public String[] getShadow() {
        return shadow;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public void setMach(Mach mach) {
        this.mach = mach;
    }

    public Mach getMach() {
        return mach;
    }

    public void setNode(RenderNode node) {
        this.node = node;
    }

    public RenderNode getNode() {
        return node;
    }

    public void setExposeConfig(ExposeConfig exposeConfig) {
        this.exposeConfig = exposeConfig;
    }

    public void setLogReport(Map<String, Object> logReport) {
        this.logReport = logReport;
    }

    /** The page's handler of url clicks. */
    public void setClickHandler(ComponentMarker marker) {
        this.marker = marker;
    }

    public ComponentMarker getMarker() {
        return marker;
    }
}
