/*
 * Java handle to a native Python execution context. Native create builds the object and fills in
 * ptr and globals. Every guarded call first checks that the interpreter is initialized, the
 * executor is not destroyed and the caller is on the creating thread, then passes both handles to
 * native code. destroy makes later guarded calls fail; terminate runs without checks.
 */
package com.meituan.banma.matrix;

import androidx.annotation.Keep;

import com.meituan.banma.matrix.python.PyRuntimeException;

import java.io.File;

@Keep
public class PyExecutor {

    @Keep
    public long ptr;
    @Keep
    public long globals;

    /**
     * The field is captured when the object is built, i.e. on the thread that called create. check
     * uses it to bind the executor to that thread.
     */
    private final Thread thread = Thread.currentThread();
    private boolean destroyed = false;

    @Keep
    public static native PyExecutor create(boolean enableGC);

    @Keep
    private native String _execPy(long ptr, long pGlobals, String input, String fileName) throws PyRuntimeException;

    @Keep
    private native String _execPyFile(long ptr, long pGlobals, String rootPath, String input) throws PyRuntimeException;

    @Keep
    private native Object _invokeMethod(long ptr, long pGlobals, String module, String method, Object[] args) throws PyRuntimeException;

    @Keep
    private native void _injectGlobalPyObject(long ptr, long pGlobals, String param_name, Object param_value);

    @Keep
    private native void _addInterface(long ptr, long pGlobals, PythonInterface pyInterface);

    @Keep
    private native void _destroy(long ptr, long pGlobals);

    @Keep
    private native void _terminate(long ptr, long pGlobals);

    private PyExecutor() {
    }

    /**
     * Checks run in a fixed order: interpreter state, then the destroyed flag, then thread
     * identity. Each failure throws PyRuntimeException with a different message.
     */
    private void check() {
        if (!Python.isInitied()) {
            throw new PyRuntimeException("Invalid access: the PyInterpreter is not init!");
        }

        if (destroyed) {
            throw new PyRuntimeException("Invalid access: the PyExecutor has been destroyed!");
        }

        if (thread != Thread.currentThread()) {
            throw new PyRuntimeException("Invalid thread access: current thread is "
                    + Thread.currentThread() + " while the PyExecutor was created on " + thread);
        }
    }

    /**
     * Defaults enableGC to false.
     */
    public static PyExecutor create() {
        return create(false);
    }

    public String execPy(String codes, String fileName) throws PyRuntimeException {
        check();
        return _execPy(ptr, globals, codes, fileName);
    }

    /**
     * Joins rootPath and filePath, so root "/data/py" with "a/b.py" gives "/data/py/a/b.py". A
     * missing or unreadable file is rejected before native code runs. The joined path is passed as
     * the input and rootPath as the root.
     */
    public String execPyFile(String rootPath, String filePath) throws PyRuntimeException {
        check();
        String path = rootPath + File.separator + filePath;
        File file = new File(path);
        if (!file.exists() || !file.canRead()) {
            throw new PyRuntimeException("Invalid filePath: " + file.getAbsolutePath());
        }
        return _execPyFile(ptr, globals, rootPath, path);
    }

    public Object invokeMethod(String module, String methodName, Object[] params) throws PyRuntimeException {
        check();
        return _invokeMethod(ptr, globals, module, methodName, params);
    }

    public void injectGlobalPyObject(String name, Object value) throws PyRuntimeException {
        check();
        _injectGlobalPyObject(ptr, globals, name, value);
    }

    /**
     * A null interface is reported as PyRuntimeException, and only after check has passed.
     */
    public void addJavaInterface(PythonInterface pyInterface) {
        check();
        if (pyInterface != null) {
            _addInterface(ptr, globals, pyInterface);
        } else {
            throw new PyRuntimeException("Python addJavaInterface IllegalStateException: interface is null");
        }
    }

    /**
     * destroyed is set only after native teardown returns, so if _destroy throws the executor
     * stays usable. A second destroy fails in check.
     */
    public void destroy() {
        check();
        _destroy(ptr, globals);
        destroyed = true;
    }

    /**
     * Skips check, so it may run from any thread and even after destroy.
     */
    public void terminate() {
        _terminate(ptr, globals);
    }
}
