package androidx.camera.lifecycle;

public final class b {
}
