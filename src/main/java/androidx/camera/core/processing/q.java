package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.alvotia.internal.El;
import com.alvotia.internal.O8K;
import com.alvotia.internal.hiR;
import com.alvotia.internal.mI;

import kotlin.jvm.functions.a_2;

/**
 * attachCompleter 总是处理图片请求；run 按 a 的取值执行对应的操作
 */
public final class q implements CallbackToFutureAdapter.Resolver, El {
    public final Object b;
    public final Object c;
    public final int a;

    public q(Object target, Object argument, int kind) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // This ignores a. Attaching a completer always treats b as the image processor and c as
        // the request, so only such an instance should be used as a Resolver.
        return InternalImageProcessor.a((InternalImageProcessor)this.b, (ImageProcessor.Request)this.c, completer);
    }

    @Override
    public void run() {
        // Only 1 takes the first branch. Every other value, 0 included, goes to the second branch.
        if (this.a == 1) {
            hiR.bNK((hiR)this.b, (a_2)this.c);
        } else {
            mI.bNK((mI)this.b, (O8K)this.c);
        }
    }
}
