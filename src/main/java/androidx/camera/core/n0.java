package androidx.camera.core;

public final class n0 {
}
