package androidx.camera.view;

/**
 * Layout arithmetic that the app's build merged under this short name.
 */
public final class k {

    private k() {
    }

    /** The size of text with count icons, each with its padding: (padding + icon) * count + text. */
    public static int a(int padding, int count, int icon, int text) {
        return (padding + icon) * count + text;
    }
}
