package androidx.camera.view;

/**
 * Layout arithmetic that the app's build merged into this class.
 */
public final class LayoutArithmetic {

    private LayoutArithmetic() {
    }

    /** The size of text with count icons, each with its padding: (padding + icon) * count + text. */
    public static int contentSize(int padding, int count, int icon, int text) {
        return (padding + icon) * count + text;
    }
}
