/*
 * Maps a numeric verification type to a ConfirmInfo wrapping the action that builds the page for
 * it, or returns null for an unknown type.
 */
package com.meituan.android.yoda.action;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.meituan.android.mrn.engine.MrnEngineHelper;
import com.meituan.android.yoda.monitor.YodaLogger;

public final class ConfirmFactory {
    public static ConfirmInfo create(int i, @Nullable Bundle bundle) {
        // 180 gets a face detection action without the bundle; 181, 9998, 9999, 174, 175 and 176
        // all get the web page action with the bundle.
        if (i != 180) {
            if (i == 181) {
                return new ConfirmInfo(new KnbVerifyAction(i), bundle);
            }
            if (i == 9998) {
                return new ConfirmInfo(new KnbVerifyAction(i), bundle);
            }
            if (i != 9999) {
                if (i != 2147483642) {
                    switch (i) {
                        case 174:
                        case 175:
                        case 176:
                            break;
                        default:
                            // Any other type, for example 100, is logged and yields null, so
                            // callers must check the result.
                            YodaLogger.logInfo("ConfirmFactory", "getConfirmByType, exception: no match type.");
                            return null;
                    }
                } else {
                    // This type wraps an MrnEngineHelper and, like 180, drops the bundle.
                    return new ConfirmInfo(new MrnEngineHelper());
                }
            }
            return new ConfirmInfo(new KnbVerifyAction(i), bundle);
        }
        return new ConfirmInfo(new FaceDetectionAction(i));
    }
}
