package androidx.camera.camera2.interop;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Posted steps that the app's build merged under this short name; kind picks the step.
 */
public final class h implements Runnable {
    public final Object b;
    public final Object c;
    public final int a;

    public h(Object target, Object argument, int kind) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 1: {
                // The screenshot notice (target) leaves the activity's (argument) window again.
                View notice = (View) this.b;
                if (notice.getParent() instanceof ViewGroup) {
                    ((ViewGroup) notice.getParent()).removeView(notice);
                }
                return;
            }
            default:
                // Runs the script (argument) in the page of the web view (target).
                ((WebView) this.b).evaluateJavascript((String) this.c, null);
        }
    }
}
