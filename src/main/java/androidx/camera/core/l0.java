package androidx.camera.core;

public final class l0 {
}
