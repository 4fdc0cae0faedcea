package androidx.camera.camera2.interop;

public final class i {
}
