/*
 * Callback that signals the end of a data flow, either as completion or as an error code with a
 * message.
 */
package com.meituan.ai.speech.fusetts.data;

import org.jetbrains.annotations.NotNull;

public interface DataListener {
    void onComplete();

    void onError(int i, @NotNull String str);
}
