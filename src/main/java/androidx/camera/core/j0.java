package androidx.camera.core;

public final class j0 {
}
