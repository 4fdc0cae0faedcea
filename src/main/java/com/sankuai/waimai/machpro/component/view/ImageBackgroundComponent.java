package com.sankuai.waimai.machpro.component.view;

import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaPositionType;
import com.sankuai.waimai.machpro.component.image.ImageComponent;
import com.sankuai.waimai.machpro.instance.MPContext;

/**
 * The "image-background" tag: a container whose image ("src", "mode" as on the image tag) fills
 * it behind its children. With widthFix or heightFix the container takes its size from the
 * image's node once the image has loaded.
 */
public class ImageBackgroundComponent extends ViewComponent {
    public ImageComponent component;

    public ImageBackgroundComponent(MPContext context) {
        super(context);
        component.setOnLoadListener(new ImageFixListener(this));
    }

    @Override
    public MPContainerLayout createView() {
        MPContainerLayout layout = super.createView();
        component = new ImageComponent(mMachContext);
        YogaNode imageNode = component.getYogaNode();
        imageNode.setPositionType(YogaPositionType.ABSOLUTE);
        imageNode.setPosition(YogaEdge.ALL, 0);
        imageNode.setWidthPercent(100);
        imageNode.setHeightPercent(100);
        layout.addView(component.getView(), imageNode, component, 0);
        return layout;
    }

    @Override
    public void updateAttribute(String key, Object value) {
        if ("src".equals(key) || "mode".equals(key) || "placeholder".equals(key)) {
            component.updateAttribute(key, value);
        } else {
            super.updateAttribute(key, value);
        }
    }

    public static YogaNode getWidthYogaNode(ImageBackgroundComponent background) {
        return background.getYogaNode();
    }

    public static YogaNode getHeightYogaNode(ImageBackgroundComponent background) {
        return background.getYogaNode();
    }
}
