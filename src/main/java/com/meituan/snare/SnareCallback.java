package com.meituan.snare;

import java.util.Map;

/**
 * Takes part in each crash the crash catcher records: told of the crash, and asked for fields to
 * add to its record.
 */
public abstract class SnareCallback {
    public abstract void onCrash(String uuid, boolean sampled, boolean launchCrash);

    public abstract Map<String, String> getCrashExtraInfo(String uuid, boolean sampled);
}
