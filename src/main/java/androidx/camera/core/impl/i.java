package androidx.camera.core.impl;

public final class i {
}
