package androidx.appcompat.view;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * A newer-API step that the app's build merged into this package.
 */
public final class AudioFocusAbandoner {

    private AudioFocusAbandoner() {
    }

    /** Gives up the audio focus of the request. */
    public static int abandon(AudioManager audioManager, AudioFocusRequest request) {
        return audioManager.abandonAudioFocusRequest(request);
    }
}
