/*
 * Common contract for a script engine whose native value type is T. It covers the engine's
 * lifecycle, conversion of values to and from T, and running code or projects with Java bridges
 * and variables injected.
 */
package com.meituan.banma.matrix.iotengine.base;

public interface IIotEngine<T> {

    int ENGINE_TYPE_JS = 0, ENGINE_TYPE_DSL = 1, ENGINE_TYPE_PYTHON = 2;

    void create();

    void destroy();

    boolean created();

    boolean destroyed();

    T dataAdapterIn(Object o);

    Object dataAdapterOut(T t);

    Object evaluate(final String code, final String fileName);

    Object call(final String engineId, final String bridgeId, final Object[] data);

    void injectInterface(final JavaInterface javaInterface);

    void injectVariable(final String var, final Object obj);

    Object runProject(final String projectPath, final String entryFile);
}
