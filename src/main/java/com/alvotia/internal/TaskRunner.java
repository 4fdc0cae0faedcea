/*
 * Runnable that dispatches on kind. 0 runs a JsonAction through
 * SafeHandlerExecutor.runGuardedTask. Any other value passes a conference invitation manager and
 * its observer to the manager's static d method.
 */
package com.alvotia.internal;

import com.tencent.cloud.tuikit.engine.extension.TUIConferenceInvitationManager;
import com.tencent.cloud.tuikit.engine.extension.internal.TUIConferenceInvitationManagerImpl;

public final class TaskRunner implements Runnable {
    public TaskRunner(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // target must be a JsonAction and argument a SafeHandlerExecutor, or the casts
                // throw ClassCastException when the task runs.
                SafeHandlerExecutor.runGuardedTask((JsonAction) this.target, (SafeHandlerExecutor) this.argument);
                return;

            default:
                TUIConferenceInvitationManagerImpl.d((TUIConferenceInvitationManagerImpl) this.target,
                        (TUIConferenceInvitationManager.Observer) this.argument);
                return;
        }
    }

    public final Object target;
    public final Object argument;
    public final int kind;
}
