package com.alvotia.internal;

import java.io.File;

import kotlin.ResultKt;

public final class FileTextReader {
    public static String readFileText() {
        Object result;
        try {
            result = kotlin.io.FilesKt.readText(new File((String) PortProbeThread.textFilePath.getValue()), kotlin.text.Charsets.UTF_8);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        if ((result instanceof kotlin.Result.Failure)) {
            result = null;
        }
        return (String) result;
    }
}
