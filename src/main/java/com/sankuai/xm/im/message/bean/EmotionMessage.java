package com.sankuai.xm.im.message.bean;

/**
 * A big emotion (sticker); msgType 11: its name and the emotion package (category) it is from.
 */
public class EmotionMessage extends ChatMessage2 {
    public String name;
    public String emotionCategory;

    public EmotionMessage() {
        setMsgType(11);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmotionName() {
        return name;
    }

    public String getEmotionCategory() {
        return emotionCategory;
    }

    public void setEmotionCategory(String emotionCategory) {
        this.emotionCategory = emotionCategory;
    }

    @Override
    public void copyFrom(Message2 origin) {
        super.copyFrom(origin);
        if (origin instanceof EmotionMessage) {
            name = ((EmotionMessage) origin).name;
            emotionCategory = ((EmotionMessage) origin).emotionCategory;
        }
    }
}
