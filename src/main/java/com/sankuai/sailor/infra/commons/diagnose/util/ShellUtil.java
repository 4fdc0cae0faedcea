/*
 * Runs a shell command and streams its standard output line by line into a callback. exec2 builds
 * one command string, reads stdout to the end and waits for exit. It then always closes the reader
 * and destroys the process. execForLines wraps exec2 with a ListLineSink and returns the collected
 * lines.
 */
package com.sankuai.sailor.infra.commons.diagnose.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;

public final class ShellUtil {

    // 根据命令和参数，执行Shell 命令，并获取返回的行内容
    public static ArrayList execForLines(String command, Object... args) throws InterruptedException {
        ArrayList arrayList = new ArrayList();
        exec2(new ListLineSink(arrayList), command, args);
        return arrayList;
    }

    //执行 command args，并处理执行结果
    public static void exec2(LineCallback.AbstractLineCallback cb, String command, Object... args) throws InterruptedException {
        // Arguments are joined with single spaces, and Runtime.exec splits on whitespace again, so
        // an argument that contains spaces becomes several tokens.
        StringBuilder stringBuilder = new StringBuilder(command);
        for (Object obj : args) {
            stringBuilder.append(" ").append(obj);
        }
        Process exec = null;
        LineNumberReader lineNumberReader = null;
        // Only interrupts escape; any other failure is swallowed, leaving the callback with
        // whatever lines arrived before it.
        try {
            exec = Runtime.getRuntime().exec(stringBuilder.toString());
            InputStream inputStream = exec.getInputStream();
            lineNumberReader = new LineNumberReader(new InputStreamReader(inputStream));
            while (true) {
                String readLine = lineNumberReader.readLine();
                if (readLine == null) {
                    break;
                }
                cb.accept(readLine);
            }
            exec.waitFor();
        } catch (InterruptedException e) {
            throw e;
        } catch (Throwable th) {
        } finally {
            // 无论结果如何都释放读取流和进程
            if (lineNumberReader != null) {
                try {
                    lineNumberReader.close();
                } catch (IOException e) {
                }
            }
            if (exec != null) {
                exec.destroy();
            }
        }
    }
}
