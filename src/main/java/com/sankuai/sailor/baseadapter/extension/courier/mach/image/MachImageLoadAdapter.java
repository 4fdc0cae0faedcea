package com.sankuai.sailor.baseadapter.extension.courier.mach.image;

import android.content.Context;

/**
 * The app's image loader for Mach pages, handed to the engine through MachAdapters; it holds the
 * application context that image requests are made with.
 */
public final class MachImageLoadAdapter {
    public final Context context;

    public MachImageLoadAdapter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
