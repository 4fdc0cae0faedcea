/*
 * Wraps a single image child so it can be pinch-zoomed through a PhotoViewAttacher bound to the
 * child's MPImageView. The "zoomEnabled" and "maximumZoomScale" attributes are always stored in
 * fields, and are pushed to the attacher only while one exists. Appending an image child creates
 * the attacher and replays both stored values, so attributes that arrive before the child still
 * take effect. Removing that image drops the attacher again.
 */
package com.sankuai.waimai.machpro.component.zoomer;

import android.text.TextUtils;
import android.view.View;

import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.image.ImageComponent;
import com.sankuai.waimai.daltavo.component.image.MPImageView;
import com.sankuai.waimai.machpro.component.view.MPContainerLayout;
import com.sankuai.waimai.machpro.component.view.ViewComponent;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.instance.MPInstance;
import com.sankuai.waimai.machpro.util.ConvertUtils;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MPZoomableComponent extends ViewComponent {
    public boolean zoomEnabled = true;
    public float maximumZoomScale = 3;
    public PhotoViewAttacher photoViewAttacher;

    public MPZoomableComponent(MPContext machContext) {
        super(machContext);
    }

    /**
     * Pushes the flag both to the attacher and to the image component, so the two stay in step.
     * Only the first child is checked, because the append path never binds an attacher to a later
     * image.
     */
    public final void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        if (photoViewAttacher != null) {
            photoViewAttacher.setZoomable(zoomEnabled);
            List<MPComponent> childComponents = getChildComponent();
            if (!CollectionUtils.isEmpty(childComponents) && childComponents.get(0) instanceof ImageComponent) {
                ((ImageComponent) childComponents.get(0)).setZoomEnabled(zoomEnabled);
            }
        }
    }

    private void setMaximumZoomScale(float maximumZoomScale) {
        this.maximumZoomScale = maximumZoomScale;
        if (photoViewAttacher != null) {
            // The medium scale is half the maximum, or midway above the minimum when half would not
            // exceed it; the default 3 gives 1.5 and 3.
            float minimumScale = photoViewAttacher.getMinimumScale();
            float mediumScale = maximumZoomScale / 2.0f;
            if (mediumScale <= minimumScale) {
                mediumScale = (minimumScale + maximumZoomScale) / 2.0f;
            }
            // PhotoViewAttacher requires minimum < medium < maximum on every setter call, so the
            // order of the two setters depends on the direction of change. Example with the
            // defaults 1/1.75/3: raising the maximum to 6 gives medium 3, which is not below the
            // old maximum 3, so the maximum is set first. Lowering it to 2 gives 1, which is not
            // above the minimum 1, so medium becomes 1.5 and is set first, while the old maximum 3
            // still holds.
            if (maximumZoomScale > photoViewAttacher.getMaximumScale()) {
                photoViewAttacher.setMaximumScale(maximumZoomScale);
                photoViewAttacher.setMediumScale(mediumScale);
            } else {
                photoViewAttacher.setMediumScale(mediumScale);
                photoViewAttacher.setMaximumScale(maximumZoomScale);
            }
        }
    }
    @Override
    public final void onAppendChild(MPComponent child, MPComponent refChild) {
        super.onAppendChild(child, refChild);
        View childView = child.getView();
        MPInstance instance = mMachContext.getInstance();
        // Only an MPImageView held by an ImageComponent gets an attacher; any other child is
        // reported through the instance and left unzoomable.
        if (childView instanceof MPImageView && child instanceof ImageComponent) {
            // A count above one means the container already holds another view. The image then
            // stays in the layout without an attacher, so only one image is ever zoomable.
            if (mView.getChildCount() > 1) {
                if (instance != null) {
                    instance.handleException(new Exception("MPZoomableComponent:The zoomable component only support one image component child"));
                }
                return;
            }
            MPImageView imageComponent = (MPImageView) childView;
            photoViewAttacher = new PhotoViewAttacher(imageComponent);
            imageComponent.setPhotoViewAttacher(photoViewAttacher);
            // Both setters run after photoViewAttacher is assigned, so values stored earlier reach
            // the new attacher.
            setZoomEnabled(zoomEnabled);
            setMaximumZoomScale(maximumZoomScale);
        } else if (instance != null) {
            instance.handleException(new Exception("MPZoomableComponent:The zoomer component only supports image component child"));
        }
    }

    @Override
    public final MPContainerLayout createView() {
        return new MPContainerLayout(mMachContext.getContext(), mYogaNode);
    }

    @Override
    public final void updateAttribute(String attributeKey, Object attributeValue) {
        // An empty or null key is ignored. Unknown keys fall through to ViewComponent.
        if (TextUtils.isEmpty(attributeKey)) {
            return;
        }
        switch (attributeKey) {
            case "zoomEnabled":
                setZoomEnabled(ConvertUtils.toBoolean(attributeValue));
                break;
            case "maximumZoomScale":
                setMaximumZoomScale(ConvertUtils.toFloat(attributeValue));
                break;
            default:
                super.updateAttribute(attributeKey, attributeValue);
        }
    }

    @Override
    public final void onRemoveChild(MPComponent child) {
        super.onRemoveChild(child);
        View childView = child.getView();
        // Removing the attached image child drops the attacher. Later setters then only store values until
        // another image is appended. Removing any other child keeps it.
        if (childView instanceof MPImageView) {
            // The match is checked before removePhotoViewAttacher runs, so the comparison sees the
            // attacher as it was bound.
            boolean attached = photoViewAttacher != null && photoViewAttacher.getImageView() == childView;
            ((MPImageView) childView).removePhotoViewAttacher();
            if (attached) {
                photoViewAttacher = null;
            }
        }
    }
}
