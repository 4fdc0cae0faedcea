package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The send panel's "more" button: a tap tells the panel (event 65536) and opens the extra panel.
 */
public class ExtraPlugin extends Plugin {
    public static final int EVENT_EXTRA_CLICK = 65536;

    public ExtraPlugin(Context context) {
        this(context, null);
    }

    public ExtraPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtraPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick() {
        sendEvent(EVENT_EXTRA_CLICK, null);
        super.onClick();
    }
}
