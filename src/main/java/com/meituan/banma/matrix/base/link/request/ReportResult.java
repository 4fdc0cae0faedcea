package com.meituan.banma.matrix.base.link.request;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The server's answer to a batch upload: the uploadIds it did not take, and the scene-config version it has now.
 */
@Keep
public class ReportResult {
    private List<Long> failList;
    private long sceneVersion;

    public List<Long> getFailList() {
        return failList;
    }

    public long getSceneVersion() {
        return sceneVersion;
    }
}
