package com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Draws one weather effect on WeatherView's canvas each frame: the background first, then the
 * particles, within the size the view last gave.
 */
public abstract class WeatherDrawer {

    /** The effects WeatherView can show; only the first has particles. */
    public enum Kind {
        RAIN_STORM,
        CLEAR
    }

    public final Context context;
    public int width;
    public int height;

    public WeatherDrawer(Context context) {
        this.context = context;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void draw(Canvas canvas) {
        drawBackground(canvas);
        drawParticles(canvas);
    }

    public abstract void drawParticles(Canvas canvas);

    public abstract void drawBackground(Canvas canvas);

    /** A random time in [0, maxSeconds) to advance a new particle by, so particles start spread out. */
    public static double prewarmTime(double maxSeconds) {
        return Math.random() * maxSeconds;
    }
}
