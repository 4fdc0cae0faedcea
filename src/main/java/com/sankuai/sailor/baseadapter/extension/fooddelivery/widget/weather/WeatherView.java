/*
 * Hosts a WeatherDrawer in a View and animates it by invalidating itself after every draw while
 * running is true. onLayout records the size, onDraw passes that size to the drawer and draws, and
 * setDrawerType picks the drawer. Nothing is drawn before the first layout or before a drawer is
 * set. stop and pause both only clear running, so the redraw loop ends at the next draw.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class WeatherView extends View {
    public WeatherDrawer drawer;
    public WeatherDrawer.Kind drawerType;
    public final Context mContext;
    public int mW;
    public int mH;
    public boolean running;

    public WeatherView(Context context) {
        super(context);
        this.mContext = context;
    }

    public WeatherView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mContext = context;
    }

    public WeatherView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mContext = context;
    }

    private void setDrawer(WeatherDrawer weatherDrawer) {
        if (weatherDrawer == null) {
            return;
        }
        this.drawer = weatherDrawer;
    }

    public final void stop() {
        this.running = false;
    }

    public final void start() {
        this.running = true;
        invalidate();
    }

    public final void pause() {
        this.running = false;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.mW;
        int height = this.mH;
        if (width != 0 && height != 0 && this.drawer != null) {
            this.drawer.setSize(width, height);
            this.drawer.draw(canvas);
        }
        if (this.running) {
            // Keep redrawing while the animation is running
            postDelayed(new Runnable() {
                @Override
                public final void run() {
                    WeatherView.this.invalidate();
                }
            }, 0L);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.mW = right - left;
        this.mH = bottom - top;
    }

    /**
     * Ignores null and a repeat of the current kind, so an ongoing animation keeps its particles.
     * A new kind replaces the drawer, and a new ParticleDrawer creates its particles on the next
     * draw through setSize.
     */
    public void setDrawerType(WeatherDrawer.Kind kind) {
        if (kind == null) {
            return;
        }
        if (kind != this.drawerType) {
            this.drawerType = kind;
            // The first kind draws rain particles; every other kind draws nothing
            int ordinal = kind.ordinal();
            setDrawer(ordinal != 0 ? new BlankDrawer(this.mContext) : new ParticleDrawer(this.mContext, ParticleConfig.createRainPresets()));
        }
    }
}
