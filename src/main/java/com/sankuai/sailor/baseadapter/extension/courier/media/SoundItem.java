/*
 * One sound request. It holds a type, an optional URI, a priority, a play limit and a play
 * counter. Equality and hash code depend only on soundType, so two requests of the same type count
 * as the same item whatever their URI or priority. SoundManager.play increments hasPlayCount, and
 * isPlayLimitReached compares it with playCount.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rallavik.android.i18n.I18nEnvironment;

public final class SoundItem {
    /**
     * 声音类型
     */
    public final int soundType;
    /**
     * 声音地址
     */
    @Nullable
    public String uri;

    /**
     * 声音优先级
     */
    public int priority;
    /**
     * 播放次数
     */
    public int playCount = 1;
    /**
     * Incremented by SoundManager.play on each attempt that gets past its call and recording
     * checks; with the default playCount of 1, the limit is reached after the first such attempt.
     */
    public int hasPlayCount = 0;
    /**
     * 立即播放
     */
    public boolean playImmediately;

    public final I18nEnvironment locale;

    /**
     * The locale is captured once here, so a later language change does not alter this item's
     * language code.
     */
    public SoundItem(int soundType) {
        this.soundType = soundType;
        locale = I18nEnvironment.getCurrent();
    }

    /**
     * Hong Kong Chinese is the only locale that gets a code; every other locale gets an empty
     * code.
     */
    public final String getLanguageCode() {
        if (I18nEnvironment.CHINESE_HK.equals(locale)) {
            return "zh_HK";
        }
        return "";
    }

    @NonNull
    public final String getUri() {
        return uri;
    }

    public final boolean isPlayLimitReached() {
        return hasPlayCount >= playCount;
    }

    /**
     * 标记立即播放
     */
    public final void markPlayImmediately() {
        this.playImmediately = true;
    }

    public final void setPriorityHigh() {
        // Raises priority from the default 0 to 1; PriorityComparator then places this item ahead
        // of items left at 0.
        priority = 1;
    }

    public final void setUri(@NonNull String uri) {
        this.uri = uri;
    }

    /**
     * Matches by soundType alone, which keeps it consistent with hashCode returning soundType.
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof SoundItem) {
            int type = ((SoundItem) o).soundType;
            return type == this.soundType;
        }
        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        return soundType;
    }

    /**
     * Several entries are fixed text and do not come from any field of this class.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append("soundType=").append(soundType);
        sb.append(", soundUri=").append(uri);
        sb.append(", ttsMsg=null");
        sb.append(", mOrderSeqList=null");
        sb.append(", mOrderViewIdList=null");

        sb.append(", priority=").append(priority);
        sb.append(", mUseEmbed=false");

        sb.append(", playCount=").append(playCount);
        sb.append(", hasPlayCount=").append(hasPlayCount);
        sb.append(", playImmediately=").append(playImmediately);
        sb.append(", sessionId=null");

        sb.append(")");
        return sb.toString();
    }
}
