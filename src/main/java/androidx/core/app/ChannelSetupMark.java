package androidx.core.app;

/**
 * The mark that the app's build left before a notification channel is set up (Android 8 and up):
 * nothing is left to do in it.
 */
public final class ChannelSetupMark {

    private ChannelSetupMark() {
    }

    /** Does nothing; the channel set-up follows at the caller. */
    public static void mark() {
    }
}
