package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A plugin whose tap opens a page of its own over the chat (the @ page) rather than a panel.
 */
public class PanelPlugin extends Plugin {
    public PanelPlugin(Context context) {
        this(context, null);
    }

    public PanelPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanelPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
