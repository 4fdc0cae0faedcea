package androidx.camera.core;

public final class k0 {
}
