/*
 * Exposes one FFPRenderEndListener that forwards each render-end event to the shared LEndDispatch,
 * whose action calls onFFPRenderEnd on a single listener; withDispatch also delegates to that
 * instance.
 */
package com.meituan.android.common.weaver.impl.listener;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.ffp.FFPRenderEndListener;

public class LEnd implements FFPRenderEndListener ,WithDispatch{


    public static class LEndDispatch extends  ListenerDispatch<FFPRenderEndListener, IRenderEndEvent> {

        public static LEndDispatch instance = new LEndDispatch();

        public LEndDispatch() {
            super(FFPRenderEndListener.class);
        }

        @Override
        public void action(FFPRenderEndListener listener, IRenderEndEvent ffpPageInfo) {

            listener.onFFPRenderEnd(ffpPageInfo);
        }


    }

    @Override

    public void onFFPRenderEnd(@NonNull IRenderEndEvent ffpPageInfo) {
        // Uses the same static instance that withDispatch checks.
        LEndDispatch.instance.dispatch(ffpPageInfo);
    }

    @Override
    public boolean withDispatch() {
        return LEndDispatch.instance.withDispatch();
    }
}
