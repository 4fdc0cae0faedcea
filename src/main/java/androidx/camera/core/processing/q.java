package androidx.camera.core.processing;

import com.alvotia.internal.JsonAction;
import com.alvotia.internal.TimedRequest;

import kotlin.jvm.functions.Function1;

/**
 * run 按 a 的取值执行对应的操作 (the camera library's merged image-request completer it also held is cut: its library
 * internals have no file and nothing here creates it)
 */
public final class q implements JsonAction {
    public final Object b;
    public final Object c;
    public final int a;

    public q(Object target, Object argument, int kind) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    @Override
    public void run() {
        // Only 1 takes the first branch. Every other value, 0 included, goes to the second branch.
        if (this.a == 1) {
            // Kind 1's target, hiR.bNK, is an obfuscated name with no file.
            throw new UnsupportedOperationException("hiR.bNK");
        } else {
            TimedRequest.startRequest((TimedRequest)this.b, (Function1)this.c);
        }
    }
}
