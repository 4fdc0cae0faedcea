/*
 * Groups a task's name, source, config and audio config in Object fields. The no-argument
 * constructor fills the last two with a default VideoConfigInfo and AudioConfigInfo; the other
 * constructor stores a string and a HashMap there.
 */
package com.dianping.video.model;

import java.util.HashMap;

public final class MediaTaskInfo {
    public String taskName;
    public Object sourcePath;
    public Object configCache;
    public final Object audioConfig;

    public MediaTaskInfo() {
        this.configCache = new VideoConfigInfo();
        this.audioConfig = new AudioConfigInfo();
    }

    public MediaTaskInfo(String str, String str2, String str3, HashMap hashMap) {
        this.taskName = str;
        this.sourcePath = str2;
        this.configCache = str3;
        this.audioConfig = hashMap;
    }
}
