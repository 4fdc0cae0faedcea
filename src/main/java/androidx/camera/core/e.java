package androidx.camera.core;

public final class e {
}
