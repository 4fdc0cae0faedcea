package com.sankuai.meituan.retrofit2;

import java.io.IOException;

/**
 * One request of a service method, run at once (execute) or in the background (enqueue).
 */
public interface Call<T> extends Cloneable {
    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();

    boolean isCanceled();

    Call<T> clone();

    Request2 request();
}
