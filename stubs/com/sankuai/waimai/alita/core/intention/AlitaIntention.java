/*
 * Stand-in for the Alita SDK's intention (the intention engine is outside this app): a named
 * intention of a scene with its data.
 */
package com.sankuai.waimai.alita.core.intention;

import java.util.Map;

public final class AlitaIntention {
    private final long intentionId;
    private final String name;
    private final int sceneId;
    private final String sceneKey;
    private final Map<String, Object> data;

    public AlitaIntention(long intentionId, String name, int sceneId, String sceneKey, Map<String, Object> data) {
        this.intentionId = intentionId;
        this.name = name;
        this.sceneId = sceneId;
        this.sceneKey = sceneKey;
        this.data = data;
    }

    public long getIntentionId() {
        return intentionId;
    }

    public String getName() {
        return name;
    }

    public int getSceneId() {
        return sceneId;
    }

    public String getSceneIdString() {
        return String.valueOf(sceneId);
    }

    public String getSceneKey() {
        return sceneKey;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
