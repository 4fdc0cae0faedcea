/*
 * An AppCompatEditText that draws a box shadow from its component's style beneath the text, stops
 * parents from taking scroll gestures, and can change only its horizontal gravity. The component
 * is held weakly, so draw skips the shadow before setComponent is called or once the component is
 * gone.
 */
package com.sankuai.waimai.machpro.component.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.sankuai.waimai.machpro.component.MPComponent;
import com.sankuai.waimai.daltavo.view.decoration.ShadowHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class MPEditText extends AppCompatEditText {

    public ShadowHelper shadow;

    public String boxShadow;

    public WeakReference<EditComponent> componentRef;

    /**
     * Taken from the gravity at construction; setGravityHorizontal falls back to it when given 0.
     */
    public final int startGravity = getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;

    public final void setComponent(EditComponent component) {
        this.componentRef = new WeakReference<>(component);
    }

    public EditComponent getComponent() {
        Reference<EditComponent> ref = componentRef;
        return ref == null ? null : ref.get();
    }

    public MPEditText(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // While the text can scroll in either direction, parents are told not to intercept, so
        // drags scroll the field. The request is released on ACTION_UP.
        if (canScrollVertically(-1) || canScrollVertically(1)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            if (MotionEvent.ACTION_UP == event.getAction()) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void draw(Canvas canvas) {
        MPComponent component = getComponent();
        if (component != null) {
            String boxShadow = component.getBoxShadow();
            // An empty spec resets the cache, so the next non-empty spec is parsed afresh.
            if (TextUtils.isEmpty(boxShadow)) {
                this.boxShadow = "";
            } else {
                // The spec is parsed only when the string changes; otherwise the cached helper is
                // reused.
                if (!boxShadow.equals(this.boxShadow)) {
                    this.boxShadow = boxShadow;
                    String[] split = boxShadow.split("\\s+");
                    // Runs of whitespace count as one separator, so "a  b c d" yields four tokens.
                    // Any other count drops the helper, and since the string is already cached,
                    // later draws skip the shadow without reparsing.
                    if (split.length != 4) {
                        this.shadow = null;
                        super.draw(canvas);
                        return;
                    }
                    this.shadow = new ShadowHelper(split);
                }
                // Size and corner radii are applied on every draw, so resizing or a radius change
                // needs no reparse.
                ShadowHelper shadowHelper = this.shadow;
                if (shadowHelper != null) {
                    shadowHelper.setSize(getWidth(), getHeight());
                    this.shadow.setRadii(component.getBorderRadii());
                    this.shadow.draw(canvas);
                }
            }
        }
        super.draw(canvas);
    }

    public void setGravityHorizontal(int gravityHorizontal) {
        if (gravityHorizontal == 0) {
            gravityHorizontal = startGravity;
        }
        int gravity = getGravity();
        // Clears only the relative horizontal bits and ORs in the new value, so vertical gravity
        // is kept. For example, CENTER_VERTICAL|START with RIGHT becomes CENTER_VERTICAL|RIGHT.
        setGravity((gravity & ~Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) | gravityHorizontal);
    }
}
