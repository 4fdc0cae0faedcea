package android.support.v4.media;

/**
 * String building that the app's build merged under this short name.
 */
public final class d {

    private d() {
    }

    /** The three strings joined. */
    public static String b(String first, String second, String third) {
        return first + second + third;
    }
}
