package com.sankuai.xm.base.voicemail;

import java.io.File;

/**
 * Told how a voice mail recording goes: started into a file, finished (size in bytes, duration
 * in milliseconds) or failed.
 */
public interface VoicemailRecord {
    void onStart(String path);

    void onSuccess(long fileSize, long duration, File file);

    void onError(String path);
}
