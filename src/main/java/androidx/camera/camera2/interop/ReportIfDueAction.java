package androidx.camera.camera2.interop;

import com.alvotia.internal.JsonAction;
import com.alvotia.internal.ReportScheduler;

/**
 * A device SDK step that the app's build merged into this class (kind 2, the one the SDK makes): reports
 * when the report interval has passed.
 */
public final class ReportIfDueAction implements JsonAction {
    public final int kind;
    public final Object target;

    public ReportIfDueAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ReportScheduler.reportIfDue((ReportScheduler) this.target);
    }
}
