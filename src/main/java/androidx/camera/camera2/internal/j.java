package androidx.camera.camera2.internal;

public final class j {
}
