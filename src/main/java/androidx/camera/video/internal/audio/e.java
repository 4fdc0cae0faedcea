package androidx.camera.video.internal.audio;

public final class e {
}
