package androidx.camera.camera2.interop;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Posted steps that the app's build merged into this class; kind picks the step.
 */
public final class RemoveViewOrRunScriptTask implements Runnable {
    public final Object target;
    public final Object argument;
    public final int kind;

    public RemoveViewOrRunScriptTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                // The screenshot notice (target) leaves the activity's (argument) window again.
                View notice = (View) this.target;
                if (notice.getParent() instanceof ViewGroup) {
                    ((ViewGroup) notice.getParent()).removeView(notice);
                }
                return;
            }
            default:
                // Runs the script (argument) in the page of the web view (target).
                ((WebView) this.target).evaluateJavascript((String) this.argument, null);
        }
    }
}
