/*
 * Base for a unit of work that subclasses supply through execute, carrying an integer state and a
 * class the task is filed under. The predicates read state 1 as running, 2 as finished and 3 as
 * failed, with 0 as the initial value; setState writes any value without checks.
 */
package com.sankuai.xm.im.notifier;

public abstract class TaskNotifier {
    public int state = 0;
    public final Class<?> targetClass;

    public TaskNotifier(Class<?> cls) {
        targetClass = cls;
    }

    public final Class<?> getTargetClass() {
        // A null class from the constructor falls back to the subclass's runtime class.
        return targetClass == null ? getClass() : targetClass;
    }

    public final int getState() {
        return state;
    }

    public final boolean isRunning() {
        return state == 1;
    }

    public final boolean isFailed() {
        return state == 3;
    }

    public final boolean isFinished() {
        return state == 2;
    }

    public final void setRunning() {
        state = 1;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public abstract void execute() throws Exception;
}
