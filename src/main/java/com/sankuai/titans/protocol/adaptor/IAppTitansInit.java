package com.sankuai.titans.protocol.adaptor;

import android.content.Context;

/**
 * Sets the web container up for the app; registered with the service loader, run once.
 */
public interface IAppTitansInit {

    void init(Context context);
}
