package com.sankuai.xm.imui.common.processors;

import com.sankuai.xm.imui.common.entity.Emotion;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the emotion packages of the chat (each with its items' names and icons) that emotion
 * messages are matched against.
 */
public class EmotionProcessor {
    public final List<Emotion> emotions = new ArrayList<>();

    public List<Emotion> getEmotions() {
        return emotions;
    }

    public void setEmotions(List<Emotion> emotions) {
        this.emotions.clear();
        if (emotions != null) {
            this.emotions.addAll(emotions);
        }
    }
}
