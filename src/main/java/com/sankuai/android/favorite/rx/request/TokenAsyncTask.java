/*
 * Base for model tasks whose onPostExecute is final and ignores the result, so subclasses cannot
 * react there.
 */
package com.sankuai.android.favorite.rx.request;

import com.sankuai.android.spawn.task.AbstractModelAsyncTask;

public abstract class TokenAsyncTask<T> extends AbstractModelAsyncTask<T> {

    @Override
    public final void onPostExecute(T result) {
    }
}
