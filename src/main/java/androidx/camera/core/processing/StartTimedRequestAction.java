package androidx.camera.core.processing;

import com.alvotia.internal.JsonAction;
import com.alvotia.internal.TimedRequest;

import kotlin.jvm.functions.Function1;

/**
 * run 按 kind 的取值执行对应的操作 (the camera library's merged image-request completer it also held is cut: its library
 * internals have no file and nothing here creates it)
 */
public final class StartTimedRequestAction implements JsonAction {
    public final Object target;
    public final Object argument;
    public final int kind;

    public StartTimedRequestAction(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Only 1 takes the first branch. Every other value, 0 included, goes to the second branch.
        if (this.kind == 1) {
            // Kind 1's target, hiR.bNK, is an obfuscated name with no file.
            throw new UnsupportedOperationException("hiR.bNK");
        } else {
            TimedRequest.startRequest((TimedRequest)this.target, (Function1)this.argument);
        }
    }
}
