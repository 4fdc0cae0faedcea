package androidx.camera.lifecycle;

public final class a_2 {
}
