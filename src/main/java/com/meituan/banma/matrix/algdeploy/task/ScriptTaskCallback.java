/*
 * Receives a ScriptTask's lifecycle events; Base leaves the before and after hooks empty, so
 * implementers only handle success and error.
 */
package com.meituan.banma.matrix.algdeploy.task;

public interface ScriptTaskCallback {

    abstract class Base implements ScriptTaskCallback {
        @Override
        public void beforeExecute() {

        }

        @Override
        public void afterExecute() {

        }
    }

    void beforeExecute();

    void executeSuccess();

    void executeError(Throwable exception);

    void afterExecute();
}
