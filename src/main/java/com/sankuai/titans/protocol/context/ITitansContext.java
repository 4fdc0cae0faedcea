package com.sankuai.titans.protocol.context;

import android.content.Context;

/**
 * The web container's process-wide context.
 */
public interface ITitansContext {

    Context getApplicationContext();
}
