/*
 * A TextView driven by a weakly held MPTextComponent: bindComponent sets the reference, and while
 * the component is alive, draw paints its box shadow under the text and onLayout takes padding
 * from its Yoga node. onMeasure clears padding before measuring, so the measured size holds no
 * padding, and the following onLayout puts the Yoga padding back. Without a bound component, or
 * once it is collected, the view draws and lays out as a plain TextView.
 */
package com.sankuai.waimai.daltavo.component.text;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.yoga.YogaEdge;
import com.sankuai.waimai.machpro.DaltaVoManager;
import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.machpro.component.text.MPTextComponent;
import com.sankuai.waimai.daltavo.debug.MPDebugReporter;
import com.sankuai.waimai.daltavo.view.decoration.ShadowHelper;

import java.lang.ref.WeakReference;

public class MPTextView extends AppCompatTextView {

    /**
     * Weak so the view does not keep its component alive; read through getComponent.
     */
    public WeakReference<MPTextComponent> componentRef;
    public int lastMeasureWidth;
    public int lastMeasureHeight;
    /**
     * Last shadow string parsed; draw parses again only when the component's string differs from
     * it.
     */
    public String boxShadow;
    public ShadowHelper shadowDecoration;

    public final String measureLabel = "";

    public MPTextView(Context context) {
        super(context);
    }

    public MPTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MPTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void draw(Canvas canvas) {
        MPComponent component = getComponent();
        if (component != null) {
            String boxShadow = component.getBoxShadow();
            // Clearing the cached string makes a shadow that comes back later be parsed again.
            if (TextUtils.isEmpty(boxShadow)) {
                this.boxShadow = "";
            } else {
                if (!boxShadow.equals(this.boxShadow)) {
                    this.boxShadow = boxShadow;
                    String[] split = boxShadow.split("\\s+");
                    // A shadow needs exactly four whitespace-separated tokens; any other count
                    // drops the helper and draws the text without a shadow, and the string stays
                    // cached so it is not split again.
                    if (split.length == 4) {
                        this.shadowDecoration = new ShadowHelper(split);
                    } else {
                        this.shadowDecoration = null;
                        super.draw(canvas);
                        return;
                    }
                }
                final ShadowHelper shadowDecoration = this.shadowDecoration;
                if (shadowDecoration != null) {
                    // Size and radii are refreshed every frame, and the shadow is drawn before
                    // super.draw so it sits beneath the background and text.
                    shadowDecoration.setSize(getWidth(), getHeight());
                    shadowDecoration.setRadii(component.getBorderRadii());
                    shadowDecoration.draw(canvas);
                }
            }
        }
        super.draw(canvas);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final MPTextComponent component = getComponent();
        final com.facebook.yoga.YogaNode yogaNode = component != null
            ? component.getYogaNode()
            : null;
        if (yogaNode != null) {
            // Float layout padding is truncated, so 4.7 becomes 4; it is set before super.onLayout
            // so the text is positioned inside it.
            setPadding(
                (int) yogaNode.getLayoutPadding(YogaEdge.LEFT),
                (int) yogaNode.getLayoutPadding(YogaEdge.TOP),
                (int) yogaNode.getLayoutPadding(YogaEdge.RIGHT),
                (int) yogaNode.getLayoutPadding(YogaEdge.BOTTOM)
            );
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MPDebugReporter.sendDebugMessage("textMeasure_" + measureLabel);
        // Measure without padding; onLayout applies the Yoga node's padding.
        setPadding(0, 0, 0, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MPDebugReporter.resetNetworkState();
    }

    public MPTextComponent getComponent() {
        // Null when never bound or when the component has been collected.
        return componentRef == null ? null : componentRef.get();
    }

    public final void bindComponent(final MPTextComponent component) {
        componentRef = new WeakReference<>(component);
        DaltaVoManager.getInstance().getEnvInfo();
    }

    public int getLastMeasureWidth() {
        return lastMeasureWidth;
    }

    public void setLastMeasureWidth(int lastMeasureWidth) {
        this.lastMeasureWidth = lastMeasureWidth;
    }

    public int getLastMeasureHeight() {
        return lastMeasureHeight;
    }

    public void setLastMeasureHeight(int lastMeasureHeight) {
        this.lastMeasureHeight = lastMeasureHeight;
    }
}
