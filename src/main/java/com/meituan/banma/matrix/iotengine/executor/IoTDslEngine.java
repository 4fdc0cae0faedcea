/*
 * Runs expression scripts through an RpnEvaluator behind the IIotEngine lifecycle. create builds
 * the evaluator and marks the engine ready, call and evaluate turn requests into script text for
 * it, and the inject methods pass interfaces and variables through to it. Every entry point that
 * touches the evaluator first passes check, which refuses work before create and after destroy.
 * The namespace arguments are ignored, and runProject is unsupported.
 */
package com.meituan.banma.matrix.iotengine.executor;

import android.text.TextUtils;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.matrix.iotengine.base.IIotEngine;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;
import com.meituan.banma.matrix.iotengine.bridge.NativeEvaluate;
import com.meituan.banma.matrix.iotengine.expression.runtime.Evaluator;
import com.meituan.banma.matrix.iotengine.expression.runtime.RpnEvaluator;

public class IoTDslEngine implements IIotEngine {

    private final static String TAG = "IoTDslEngine";
    private boolean mInitialized;
    private boolean mDestroyed;
    private Evaluator mDslEvaluator;

    /**
     * Once destroyed, the engine stays refused. mInitialized is left true, but mDestroyed is never
     * reset, so check still fails after a later create.
     */
    private boolean check() {
        if (!mInitialized) {
            LogUtils.d(TAG, "IotDslEngine is not initialized, please wait a little!");
            return false;
        }
        if (mDestroyed) {
            LogUtils.e(TAG, "Invalid access: the Executor has been destroyed!");
            return false;
        }
        return true;
    }

    /**
     * Joins the args by their toString with commas, so func "max" with args {3, 7} gives
     * "max(3,7)". String args are not quoted.
     */
    private static String generateScript(String func, Object[] args) {
        return func + "(" + TextUtils.join(",", args) + ")";
    }

    @Override
    public void create() {
        mDslEvaluator = new RpnEvaluator();
        // NativeEvaluate receives the same evaluator it is injected into, and the ready flag is
        // set only after this registration.
        mDslEvaluator.injectInterface(new NativeEvaluate(mDslEvaluator));
        mInitialized = true;
    }

    @Override
    public boolean created() {
        return mInitialized;
    }

    @Override
    public void destroy() {
        if (mDestroyed) {
            LogUtils.d(TAG, "The IotEngine is already destroyed!");
            return;
        }
        // Later calls never reach the nulled evaluator because check fails once mDestroyed is set.
        mDslEvaluator = null;
        mDestroyed = true;
    }

    @Override
    public boolean destroyed() {
        return mDestroyed;
    }

    @Override
    public Object call(String namespace, String func, Object[] args) {
        if (!check() || TextUtils.isEmpty(func)) {
            return null;
        }
        return mDslEvaluator.evaluate(generateScript(func, args));
    }

    @Override
    public Object evaluate(String script, String namespace) {
        if (!check() || TextUtils.isEmpty(script)) {
            return null;
        }
        return mDslEvaluator.evaluate(script);
    }

    @Override
    public Object runProject(String projectName, String namespace) {
        LogUtils.e(TAG, "DslEngine not support runProject");
        return null;
    }

    @Override
    public void injectInterface(JavaInterface javaInterface) {
        if (!check() || javaInterface == null) {
            return;
        }
        mDslEvaluator.injectInterface(javaInterface);
    }

    @Override
    public void injectVariable(String name, Object var) {
        // Null values are skipped, so a variable cannot be injected as null.
        if (!check() || TextUtils.isEmpty(name) || var == null) {
            return;
        }
        mDslEvaluator.injectVariable(name, var);
    }

    @Override
    public Object dataAdapterIn(Object data) {
        return data;
    }

    @Override
    public Object dataAdapterOut(Object data) {
        return data;
    }
}
