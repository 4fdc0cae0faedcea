/*
 * Draws nothing: both drawing hooks are empty, so a WeatherView using this drawer leaves its
 * canvas untouched.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather;

import android.content.Context;
import android.graphics.Canvas;

public final class BlankDrawer extends WeatherDrawer {
    public BlankDrawer(Context context) {
        super(context);
    }

    @Override
    public final void drawParticles(Canvas canvas) {
    }

    @Override
    public final void drawBackground(Canvas canvas) {
    }
}
