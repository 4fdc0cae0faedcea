/*
 * Holds a numeric event code with an optional sub-code, extra string and message, and turns them
 * into a readable log label. The codes group by their hundreds digit: 1xx for init, 2xx for caller
 * actions (start, stop, pause, resume), 3xx for overall outcomes and restart, and 4xx for
 * synthesis, playback and cache stages. Only toString reads the private constants. The code, extra
 * and message are fixed at construction, while subCode and params stay public and writable.
 */
package com.meituan.ai.speech.fusetts.callback;

import android.text.TextUtils;

import java.util.HashMap;

public final class SynthesisEvent {
    private static final int EVENT_CACHE_MATCHED = 434;
    private static final int EVENT_CACHE_SAVE_END = 432;
    private static final int EVENT_CACHE_SAVE_FAILED = 433;
    private static final int EVENT_CACHE_SAVE_START = 431;
    private static final int EVENT_COMPLETED = 311;
    private static final int EVENT_FAILED = 313;
    private static final int EVENT_INIT_COMPLETE = 112;
    private static final int EVENT_INIT_FAILED = 113;
    private static final int EVENT_INIT_START = 111;
    private static final int EVENT_PAUSE = 213;
    private static final int EVENT_PLAY_BUFFER = 423;
    private static final int EVENT_PLAY_BUFFER_END = 428;
    private static final int EVENT_PLAY_COMPLETE = 426;
    private static final int EVENT_PLAY_FAILED = 427;
    private static final int EVENT_PLAY_PAUSE = 425;
    private static final int EVENT_PLAY_READY = 421;
    private static final int EVENT_PLAY_START = 422;
    private static final int EVENT_PLAY_STOP = 424;
    private static final int EVENT_RESUME = 214;
    private static final int EVENT_START = 211;
    private static final int EVENT_STOPPED = 312;
    private static final int EVENT_STOP_DATA_RESTART = 323;
    private static final int EVENT_SYNTHESIS_COMPLETE = 412;
    private static final int EVENT_SYNTHESIS_DATA = 413;
    private static final int EVENT_SYNTHESIS_FAILED = 414;
    private static final int EVENT_SYNTHESIS_START = 411;
    private static final int EVENT_STOP_ENGINE = 212;
    public final int code;
    public final String extra;
    /**
     * Free-form extra data that this class never assigns, so it is null unless a caller sets it.
     */
    public HashMap params;
    /**
     * Zero means there is no sub-code, and toString appends the sub-code only when it is non-zero.
     */
    public int subCode = 0;
    public final String message;

    /**
     * Passes an empty extra string and leaves subCode at 0.
     */
    public SynthesisEvent(int code, String message) {
        this(code, "", message);
    }

    public final int getSubCode() {
        return this.subCode;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getExtra() {
        return this.extra;
    }

    @Override
    public final String toString() {
        String label;
        // Maps the code to its label, and any code not listed here gives an empty label.
        int code = getCode();
        if (code == EVENT_INIT_START) {
            label = "EVENT_INIT_START 初始化开始";
        } else if (code == EVENT_INIT_COMPLETE) {
            label = "EVENT_INIT_COMPLETE 初始化完成";
        } else if (code == EVENT_INIT_FAILED) {
            label = "EVENT_INIT_FAILED 初始化失败";
        } else if (code == EVENT_START) {
            label = "EVENT_START 调用开始";
        } else if (code == EVENT_STOP_ENGINE) {
            label = "EVENT_STOP 调用停止";
        } else if (code == EVENT_PAUSE) {
            label = "EVENT_PAUSE 调用暂停";
        } else if (code == EVENT_RESUME) {
            label = "EVENT_RESUME 调用重播";
        } else if (code == EVENT_COMPLETED) {
            label = "EVENT_COMPLETED 完成事件";
        } else if (code == EVENT_STOPPED) {
            label = "EVENT_STOPPED 取消事件";
        } else if (code == EVENT_FAILED) {
            label = "EVENT_FAILED 失败事件";
        } else if (code == EVENT_STOP_DATA_RESTART) {
            label = "EVENT_TASK_RESTART 任务重新开始";
        } else if (code == EVENT_SYNTHESIS_START) {
            label = "EVENT_SYNTHESIS_START 合成开始";
        } else if (code == EVENT_SYNTHESIS_COMPLETE) {
            label = "EVENT_SYNTHESIS_COMPLETE 合成完成";
        } else if (code == EVENT_SYNTHESIS_DATA) {
            label = "EVENT_SYNTHESIS_DATA 合成数据";
        } else if (code == EVENT_SYNTHESIS_FAILED) {
            label = "EVENT_SYNTHESIS_FAILED 合成数据失败";
        } else if (code == EVENT_PLAY_READY) {
            label = "EVENT_PLAY_READY 播放Ready";
        } else if (code == EVENT_PLAY_START) {
            label = "EVENT_PLAY_START 播放开始";
        } else if (code == EVENT_PLAY_BUFFER) {
            label = "EVENT_PLAY_BUFFER 播放缓冲中";
        } else if (code == EVENT_PLAY_BUFFER_END) {
            label = "EVENT_PLAY_BUFFER 播放中";
        } else if (code == EVENT_PLAY_COMPLETE) {
            label = "EVENT_PLAY_COMPLETE 播放完成";
        } else if (code == EVENT_PLAY_STOP) {
            label = "EVENT_PLAY_STOP 播放停止";
        } else if (code == EVENT_PLAY_PAUSE) {
            label = "EVENT_PLAY_PAUSE 播放暂停";
        } else if (code == EVENT_PLAY_FAILED) {
            label = "EVENT_PLAY_FAILED 播放失败";
        } else if (code == EVENT_CACHE_SAVE_START) {
            label = "EVENT_CACHE_SAVE_START 缓存保存开始";
        } else if (code == EVENT_CACHE_SAVE_END) {
            label = "EVENT_CACHE_SAVE_END 缓存保存完成";
        } else if (code == EVENT_CACHE_SAVE_FAILED) {
            label = "EVENT_CACHE_SAVE_FAILED 缓存保存失败";
        } else if (code == EVENT_CACHE_MATCHED) {
            label = "EVENT_CACHE_MATCHED 命中缓存";
        } else {
            label = "";
        }
        // The subCode is added only to a known label, so an unknown code that has a sub-code still
        // renders as an empty string.
        if (!TextUtils.isEmpty(label) && this.subCode != 0) {
            StringBuilder builder = androidx.appcompat.view.TextBuilders.builderOf(label, " ");
            builder.append(this.subCode);
            label = builder.toString();
        }
        // An unknown code returns an empty string even when a message is set, and a known code
        // with an empty message returns just the label. For example, code 414 with subCode 0 and
        // message "timeout" gives the synthesis-failed label followed by "timeout", while code 999
        // with the same message gives "".
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(this.message)) {
            return label;
        }
        return androidx.camera.core.impl.utils.VideoEventAndStringSteps.concat(label, " ", this.message);
    }

    public SynthesisEvent(int code, String extra, String message) {
        this.code = code;
        this.extra = extra;
        this.message = message;
    }

    /**
     * This is the only constructor that sets subCode; the other two leave it at 0.
     */
    public SynthesisEvent(int code, int subCode, String extra, String message) {
        this.code = code;
        this.extra = extra;
        this.subCode = subCode;
        this.message = message;
    }
}
