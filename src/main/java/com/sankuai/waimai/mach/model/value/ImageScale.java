/*
 * Maps image scaling keywords to ImageView scale types; parse converts a keyword to a constant
 * whose scaleType field holds the matching ImageView.ScaleType.
 */
package com.sankuai.waimai.mach.model.value;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public enum ImageScale {
    cover(ImageView.ScaleType.CENTER_CROP),
    contain(ImageView.ScaleType.FIT_CENTER),
    stretch(ImageView.ScaleType.FIT_XY),
    center(ImageView.ScaleType.CENTER_INSIDE),
    /**
     * repeat only selects MATRIX here; the scale type by itself does not tile the image.
     */
    repeat(ImageView.ScaleType.MATRIX),
    //css提供左对齐
    left(ImageView.ScaleType.FIT_START),
    //css提供右对齐
    right(ImageView.ScaleType.FIT_END);

    public final ImageView.ScaleType scaleType;

    ImageScale(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Unknown keywords return contain, so "fill" yields contain. A null type throws
     * NullPointerException from the String switch.
     */
    public static ImageScale parse(String type) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable();
        bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
        //默认值
        ImageScale res = contain;
        switch (type) {
            case "cover":
                res = cover;
                break;
            case "contain":
                res = contain;
                break;
            case "stretch":
                res = stretch;
                break;
            case "center":
                res = center;
                break;
            case "repeat":
                res = repeat;
                break;
            case "left":
                res = left;
                break;
            case "right":
                res = right;
                break;
            default:
                break;
        }
        return res;
    }

    public final ImageView.ScaleType getScaleType() {
        return scaleType;
    }

}
