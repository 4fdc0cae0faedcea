package androidx.core.app;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * A newer-API step that the app's build merged into this package.
 */
public final class AudioFocusRequester {

    private AudioFocusRequester() {
    }

    /** Asks for audio focus with the request. */
    public static int request(AudioManager audioManager, AudioFocusRequest request) {
        return audioManager.requestAudioFocus(request);
    }
}
