/*
 * Gives one shared instance through getInstance. Its fields are final and stay at their declared
 * values, and init, setLocateEngineMode and initEngineMode have empty bodies, so calling them
 * changes no state.
 */
package com.meituan.android.common.pos;

import android.content.Context;
import android.content.SharedPreferences;

public class LocateModeCache {
    private final String LOCATE_ENGINE_MODE = "locate_engine_mode";
    private final String CURRENT_MODE = "current_mode";
    private final boolean _isInited = false;
    private final SharedPreferences mSp = null;
    private final int mnMode = LocateConstDef.MODEL_NONE;
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static final LocateModeCache _instance = new LocateModeCache();


    public static LocateModeCache getInstance() {
        return _instance;
    }

    private LocateModeCache() {

    }

    public void init(Context context) {

    }

    public void setLocateEngineMode(Context context, int mode) {

    }

    public void initEngineMode() {

    }
}
