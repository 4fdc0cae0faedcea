package androidx.camera.core;

/**
 * String building that the app's build merged into this class.
 */
public final class StringConcatSteps {

    private StringConcatSteps() {
    }

    /** first + second. */
    public static String concat(String first, String second) {
        return first + second;
    }
}
