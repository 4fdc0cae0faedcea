/*
 * Adjusts a Yoga node once an image load succeeds: in "widthFix" mode the node from
 * getWidthYogaNode takes the component node's current height, and in "heightFix" mode the node
 * from getHeightYogaNode takes its width. Either case then requests a new layout, and any other
 * fix mode changes nothing.
 */
package com.sankuai.waimai.machpro.component.view;

import com.facebook.yoga.YogaNode;
import com.sankuai.waimai.machpro.component.image.ImageComponent;

public final class ImageFixListener
implements ImageComponent.OnLoadListener {
    public final ImageBackgroundComponent imageView;

    public ImageFixListener(ImageBackgroundComponent imageBackgroundComponent) {
        this.imageView = imageBackgroundComponent;
    }

    @Override
    public final void onLoadSuccess() {
        ImageBackgroundComponent imageBackgroundComponent = this.imageView;
        // The fix mode is read again in the else branch, so a null mode matches neither string and
        // nothing is laid out again.
        boolean widthFix = "widthFix".equals(imageBackgroundComponent.component.getFixMode());
        if (widthFix) {
            YogaNode widthNode = ImageBackgroundComponent.getWidthYogaNode(imageBackgroundComponent);
            float height = imageBackgroundComponent.component.getYogaNode().getHeight().value;
            widthNode.setHeight(height);
            imageBackgroundComponent.requestLayout();
        } else if ("heightFix".equals(imageBackgroundComponent.component.getFixMode())) {
            ImageBackgroundComponent.getHeightYogaNode(imageBackgroundComponent).setWidth(imageBackgroundComponent.component.getYogaNode().getWidth().value);
            imageBackgroundComponent.requestLayout();
        }
    }
}
