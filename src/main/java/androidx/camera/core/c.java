package androidx.camera.core;

/**
 * String building that the app's build merged under this short name.
 */
public final class c {

    private c() {
    }

    /** first + second. */
    public static String a(String first, String second) {
        return first + second;
    }
}
