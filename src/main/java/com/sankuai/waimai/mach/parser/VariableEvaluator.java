/*
 * Holds named variables and passes a context map together with those variables to
 * ExpressionEngine, returning either a value or a Boolean. Per-item values are merged into a copy
 * of the variables, so the stored map is not changed during evaluation. Failures are posted as a
 * DispatchTask and the call returns null.
 */
package com.sankuai.waimai.mach.parser;

import android.text.TextUtils;

import com.android.meituan.multiprocess.DispatchTask;
import com.sankuai.waimai.mach.container.StubBundleListener;
import com.sankuai.waimai.mach.expressionv3.ExpressionEngine;
import com.sankuai.waimai.mach.utils.MachUtils;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class VariableEvaluator {

    /**
     * A plain HashMap with no synchronization, shared by every evaluation on this instance.
     */
    public final HashMap variables = new HashMap();

    public VariableEvaluator(StubBundleListener stubBundleListener) {
    }

    public final void clearVariables() {
        variables.clear();
    }

    public final void putVariable(Object value, String name) {
        // Empty names and null values are dropped silently; putting an existing name replaces its
        // value.
        if (!TextUtils.isEmpty(name) && value != null) {
            variables.put(name, value);
        }
    }

    public final void removeVariable(String name) {
        variables.remove(name);
    }

    /**
     * Returns null for a null or empty context before any evaluation, so a null result can mean
     * either no data or a failure.
     */
    public final Object evaluateExpression(String type, @Nullable Map context, @Nonnull String expression, Map itemContext) {
        if (context == null || context.isEmpty()) {
            return null;
        } else {
            try {
                HashMap ivar = variables;
                if (itemContext != null && itemContext.size() > 0) {
                    // Copying first means item values win on name clashes without leaking into
                    // later evaluations.
                    ivar = new HashMap(ivar);
                    ivar.putAll(itemContext);
                }
                return ExpressionEngine.evaluate(context, ivar, true).getValue();
            } catch (final Exception e) {
                // Errors are reported through MachUtils.post with the type and expression, then
                // swallowed.
                MachUtils.post(new DispatchTask(this, type, expression, e));
                return null;
            }
        }
    }

    /**
     * Same flow as evaluateExpression, but it reads a Boolean and reports failures under the type
     * "if"; null means no context or an error, not false.
     */
    public final Boolean evaluateCondition(@Nonnull String expression, @Nullable Map context, Map itemContext) {
        if (context == null || context.isEmpty()) {
            return null;
        }
        try {
            HashMap ivar = variables;
            if (itemContext != null && itemContext.size() > 0) {
                ivar = new HashMap(ivar);
                ivar.putAll(itemContext);
            }
            return ExpressionEngine.evaluate(context, ivar, true).getBooleanValue();
        } catch (final Exception e) {
            MachUtils.post(new DispatchTask(this, "if", expression, e));
            return null;
        }
    }
}
