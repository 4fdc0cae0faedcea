package androidx.camera.core;

public final class o0 {
}
