package com.alibaba.fastjson.parser;

import android.util.Log;

import com.sankuai.sailor.baseadapter.extension.courier.cipstorage.CourierCipStorage;

import java.util.Map;

/**
 * The dynamic resource loader's merged log helpers.
 */
public final class f {

    private f() {
    }

    /** Logs a line of the loader. */
    public static void logLoad(String message) {
        Log.i("DDD", message);
    }

    /** Logs a load event of a bundle key with its details. */
    public static void logLoadEvent(String key, String event, Map<String, Object> details) {
        Log.i("DDD", key + " " + event + (details == null ? "" : " " + details));
    }

    // The overlay's switches: the floating icon is on unless switched off, and the prompt that asks for the
    // overlay permission shows at most three times, the first at once and each later one a week after the last.
    private static final String KEY_OVERLAY_SWITCH = "overlay_switch";
    private static final String KEY_PROMPT_COUNT = "overlay_prompt_count";
    private static final String KEY_PROMPT_TIME = "overlay_prompt_time";
    private static final long PROMPT_INTERVAL = 7L * 24 * 60 * 60 * 1000;

    /** Whether the floating overlay is switched on. */
    public static boolean isOverlayOn() {
        return CourierCipStorage.getInstance().getBoolean(KEY_OVERLAY_SWITCH, true);
    }

    /** Whether the overlay permission prompt may still be shown (fewer than three times so far). */
    public static boolean canPromptOverlay() {
        return CourierCipStorage.getInstance().getInt(KEY_PROMPT_COUNT) < 3;
    }

    /** Whether the prompt has never been shown. */
    public static boolean isFirstOverlayPrompt() {
        return CourierCipStorage.getInstance().getInt(KEY_PROMPT_COUNT) == 0;
    }

    /** Whether a week has passed since the prompt was last shown. */
    public static boolean isOverlayPromptDue() {
        return System.currentTimeMillis() - CourierCipStorage.getInstance().getLong(KEY_PROMPT_TIME) >= PROMPT_INTERVAL;
    }

    /** Records that the prompt was shown now. */
    public static void recordOverlayPrompt() {
        CourierCipStorage storage = CourierCipStorage.getInstance();
        storage.put(KEY_PROMPT_COUNT, storage.getInt(KEY_PROMPT_COUNT) + 1);
        storage.put(KEY_PROMPT_TIME, System.currentTimeMillis());
    }
}
