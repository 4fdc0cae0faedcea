package androidx.camera.camera2.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * String and list steps that the app's build merged under this short name.
 */
public final class b2 {

    private b2() {
    }

    /** first + second. */
    public static String d(String first, String second) {
        return first + second;
    }

    /** A new list that may be changed while it is walked (listener lists). */
    public static <T> List<T> e() {
        return new CopyOnWriteArrayList<>();
    }
}
