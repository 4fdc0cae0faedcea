package com.alvotia.internal;

import java.io.File;

import kotlin.ResultKt;
import kotlin.io.c;

public final class FileTextReader {
    public static String readFileText() {
        Object result;
        try {
            result = c.z(new File((String) PortProbeThread.textFilePath.getValue()));
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        if ((result instanceof kotlin.Result.Failure)) {
            result = null;
        }
        return (String) result;
    }
}
