/*
 * Exposes loadJsOp, which reads the operator.js asset through the context given at construction.
 * The engine passed with it evaluates that script under the name operator, and call returns
 * whatever evaluate returns.
 */
package com.meituan.banma.matrix.iotengine.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.banma.matrix.base.utils.FileUtils;
import com.meituan.banma.matrix.iotengine.base.IIotEngine;
import com.meituan.banma.matrix.iotengine.base.IotEngineException;
import com.meituan.banma.matrix.iotengine.base.JavaInterface;

public class NativeLoadJsOp extends JavaInterface {
    private Context mContext;
    private IIotEngine mIotEngine;

    public NativeLoadJsOp(Context context, IIotEngine iotEngine) {
        this.mContext = context;
        this.mIotEngine = iotEngine;
    }

    @Override
    public String name() {
        return "loadJsOp";
    }

    @Override
    public boolean paramsCheck(Object[] args) {
        // Any arguments pass, null included, because call never reads them.
        return true;
    }

    @Override
    public Object call(Object[] args) throws Exception {
        String script=FileUtils.readAssetsFile(this.mContext, "operator.js");
        // A missing or empty asset raises IotEngineException, so an empty script is never
        // evaluated.
        if(TextUtils.isEmpty(script)) {
            throw  new IotEngineException("operator.js is not exist");
        }else{
            return this.mIotEngine.evaluate(script, "operator");
        }
    }
}
