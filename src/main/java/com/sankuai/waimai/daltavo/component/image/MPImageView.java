/*
 * An AppCompatImageView that draws its component's box-shadow before normal drawing, prepares the
 * canvas and draws the component border, and can hand scaling and clicks to a PhotoViewAttacher.
 * draw calls drawShadow first, which sets shadowApplied, and onDraw then passes that flag to
 * ConvertUtils.prepareCanvas in the same pass. When an attacher is set, onDraw skips the
 * preparation and border, and the image setters call attacher.update afterwards. The
 * ImageComponent is held weakly, so each use goes through getComponent and checks for null.
 * Exceptions thrown while drawing are logged and reported with image details rather than
 * propagated.
 */
package com.sankuai.waimai.daltavo.component.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.android.loader.impl.control.LogUtils2;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.image.ImageComponent;
import com.sankuai.waimai.machpro.monitor.MachReporter;
import com.sankuai.waimai.machpro.util.ConvertUtils;
import com.sankuai.waimai.daltavo.view.decoration.ShadowHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MPImageView extends AppCompatImageView {

    /**
     * Held weakly; once the referent is cleared, getComponent returns null and each caller skips
     * its component work.
     */
    public WeakReference<ImageComponent> componentRef;

    public PhotoViewAttacher attacher;

    public View.OnClickListener clickListener;

    /**
     * Written by drawShadow at the start of each draw and read by onDraw later in that same pass,
     * so it reflects only the latest draw.
     */
    public boolean shadowApplied = false;

    /**
     * Cache key for shadowDecoration: the helper is rebuilt only when the current box-shadow
     * string differs from this value.
     */
    public String lastBoxShadow;

    public ShadowHelper shadowDecoration;

    public String source;

    public MPImageView(Context context) {
        super(context);
    }

    public final void setComponent(ImageComponent component) {
        this.componentRef = new WeakReference<>(component);
    }


    public final void setPhotoViewAttacher(@NonNull PhotoViewAttacher attacher) {
        this.attacher = attacher;
        // The view itself is locked to MATRIX so the attacher can position the image; FIT_CENTER
        // is the attacher's starting scale type.
        super.setScaleType(ImageView.ScaleType.MATRIX);
        this.attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Re-registers the stored listener now that attacher is set, so setOnClickListener routes
        // it through the attacher instead of the view.
        setOnClickListener(this.clickListener);
    }

    /**
     * 解析组件的 box-shadow（需为 4 段），并在画布上绘制阴影。
     */
    public final void drawShadow(Canvas canvas) {
        // Reset first so that any early return leaves onDraw preparing the canvas as if no shadow
        // were drawn.
        shadowApplied = false;
        MPComponent component = getComponent();
        if (component == null) {
            return;
        }
        String boxShadow = component.getBoxShadow();
        if (TextUtils.isEmpty(boxShadow)) {
            // Clearing the cache means that if the same shadow string comes back later, it is
            // parsed again.
            lastBoxShadow = "";
            return;
        }
        if (!boxShadow.equals(lastBoxShadow)) {
            lastBoxShadow = boxShadow;
            // Example: a four-token string such as "1 2 3 red" builds a helper, while three tokens
            // clear it; because lastBoxShadow was already updated, repeating that bad string skips
            // parsing and draws nothing.
            String[] shadowAttr = boxShadow.split("\\s+");
            if (shadowAttr.length != 4) {
                shadowDecoration = null;
                return;
            }
            shadowDecoration = new ShadowHelper(shadowAttr);
        }
        if (shadowDecoration != null) {
            // Size and radii are set on every pass, not only when the helper is rebuilt, so
            // current view bounds and component radii are used.
            shadowDecoration.setSize(getWidth(), getHeight());
            shadowDecoration.setRadii(component.getBorderRadii());
            shadowDecoration.draw(canvas);
            shadowApplied = true;
        }
    }

    public final void removePhotoViewAttacher() {
        // Only drops the reference, so later setters, clicks and onDraw take their non-attacher
        // paths; cleanup is not called here.
        this.attacher = null;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Shadow and normal drawing share one try, so a failure in either skips the rest of the
        // draw and is reported instead.
        try {
            drawShadow(canvas);
            super.draw(canvas);
        } catch (Exception exception) {
            LogUtils2.logDaltavoSdk("Image View draw exception!" + exception.getMessage());
            // Dimensions, scale type, URL and bitmap size are added only when available; without a
            // component the empty map is still reported.
            Map<String, Object> eventMap = new HashMap<>();
            if (getComponent() != null) {
                ImageComponent imageComponent = getComponent();
                eventMap.put("exception", exception.getMessage());
                eventMap.put("height", imageComponent.getImageHeight());
                eventMap.put("width", imageComponent.getImageWidth());
                eventMap.put("ScaleType", imageComponent.getImageScaleType());
                if (imageComponent.getImageData() != null) {
                    eventMap.put("imageUrl", imageComponent.getImageData().url);
                }
                if (getDrawable() != null) {
                    eventMap.put("bitmapHeight", getDrawable().getIntrinsicHeight());
                    eventMap.put("bitmapWidth", getDrawable().getIntrinsicWidth());
                }
                if (getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) getDrawable()).getBitmap() != null) {
                    eventMap.put("bitmapSize", ((BitmapDrawable) getDrawable()).getBitmap().getByteCount());
                }
            }
            MachReporter.getInstance().reportImageViewDrawException(eventMap.toString());
        }
    }

    public ImageComponent getComponent() {
        return this.componentRef == null ? null : this.componentRef.get();
    }

    public String getSource() {
        return source;
    }

    @Override
    public final void onDetachedFromWindow() {
        final PhotoViewAttacher attacher = this.attacher;
        if (attacher != null) {
            attacher.cleanup();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // With an attacher, only the plain image is drawn: no canvas preparation and no component
        // border.
        if (attacher != null) {
            super.onDraw(canvas);
            return;
        }

        // Restoring to this count after drawing undoes whatever prepareCanvas applied, so it does
        // not carry past this view's drawing.
        int count = canvas.getSaveCount();
        canvas.save();

        ConvertUtils.prepareCanvas(this, canvas, shadowApplied);
        super.onDraw(canvas);

        ImageComponent component = getComponent();
        if (component != null) {
            // The border is drawn after the image so it lies on top, still under the prepared
            // canvas state.
            component.getBackgroundDrawable().drawBorder(canvas);
        }

        canvas.restoreToCount(count);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ImageComponent component = getComponent();
        if (component != null) {
            // Forwards the layout bounds to the component after the normal layout has run.
            component.onViewLayout(left, top, right, bottom);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        if (attacher != null) {
            // Lets the attacher recompute its state for the new drawable; the resource and URI
            // setters below do the same.
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int drawable) {
        super.setImageResource(drawable);

        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);

        if (attacher != null) {
            attacher.update();
        }
    }

    /**
     * 绑定了 attacher 时，点击事件交由 attacher 分发。
     */
    @Override
    public void setOnClickListener(@Nullable final View.OnClickListener listener) {
        // Stored even without an attacher so setPhotoViewAttacher can apply it later.
        this.clickListener = listener;
        final PhotoViewAttacher attacher = this.attacher;
        if (attacher == null) {
            super.setOnClickListener(listener);
            return;
        }

        if (listener == null) {
            // A null listener clears the attacher's callback instead of wrapping null.
            attacher.setOnViewClickListener(null);
        } else {
            // Wrapping means the click runs later from the view's queue, not synchronously inside
            // the attacher's callback.
            attacher.setOnViewClickListener(new PostClickListener(listener));
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        final PhotoViewAttacher attacher = this.attacher;
        if (attacher == null) {
            super.setScaleType(scaleType);
            return;
        }

        super.setScaleType(ImageView.ScaleType.MATRIX);
        // The view stays MATRIX and the attacher gets the requested type, except that MATRIX maps
        // to CENTER: setScaleType(MATRIX) gives the attacher CENTER, while FIT_XY passes through
        // unchanged.
        attacher.setScaleType(scaleType == ScaleType.MATRIX ? ScaleType.CENTER : scaleType);
    }

    public void setSource(String source) {
        this.source = source;
    }

}
