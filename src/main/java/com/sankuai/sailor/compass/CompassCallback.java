package com.sankuai.sailor.compass;

import android.app.Application;

/**
 * What the compass SDK asks of its host.
 */
public interface CompassCallback {
    Application getApplication();
}
