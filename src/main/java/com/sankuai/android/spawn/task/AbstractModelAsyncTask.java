/*
 * Task base whose doInBackground runs compute(), stores the value in result and turns any
 * Exception into a null result.
 */
package com.sankuai.android.spawn.task;

import androidx.core.content.ConcurrentTask;

public abstract class AbstractModelAsyncTask<T> extends ConcurrentTask<Void, Integer, T> {

    public T result;

    public abstract T compute() throws Exception;

    /**
     * Left empty here; subclasses may override it to use the result.
     */
    @Override
    public void onPostExecute(T result) {
    }

    @Override
    public final T doInBackground(Void... params) {
        // 忽略现场
        try {
            result = compute();
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
