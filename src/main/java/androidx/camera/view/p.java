package androidx.camera.view;

public final class p {
}
