/*
 * Looks up the platform AudioManager once, at construction, from the context's "audio" system
 * service.
 */
package com.alvotia.internal;

import android.content.Context;
import android.media.AudioManager;

public final class AudioHelper {
    public final AudioManager audioManager;

    public AudioHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService("audio");
    }
}
