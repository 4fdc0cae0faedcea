package androidx.camera.camera2.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * String and list steps that the app's build merged into this class.
 */
public final class StringAndListSteps {

    private StringAndListSteps() {
    }

    /** first + second. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** A new list that may be changed while it is walked (listener lists). */
    public static <T> List<T> newCopyOnWriteList() {
        return new CopyOnWriteArrayList<>();
    }
}
