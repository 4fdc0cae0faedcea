/*
 * Bridges a retrofit2 callback to a NetworkChannel.Callback for postAsync. A failure is wrapped in
 * an Exception, and a response is decoded and delivered through
 * RetrofitNetworkChannel.dispatchResponse. In both cases the handler's entry is then dropped from
 * the channel's calls map, so cancel no longer finds it.
 */
package com.sankuai.meituan.mapfoundation.starship;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.ResponseBody2;

public final class CallbackAdapter implements Callback<ResponseBody2> {
    public final RetrofitNetworkChannel channel;

    public final NetworkChannel.Callback callback;

    public CallbackAdapter(RetrofitNetworkChannel retrofitNetworkChannel, NetworkChannel.Callback handler) {
        this.channel = retrofitNetworkChannel;
        this.callback = handler;
    }

    @Override
    public final void onFailure(Call<ResponseBody2> call, Throwable th) {
        this.callback.onFailure(new Exception(th));
        // Removal comes after the handler returns, so a cancel made from inside the handler still
        // finds the call.
        this.channel.calls.remove(this.callback);
    }

    @Override
    public final void onResponse(Call<ResponseBody2> call, Response<ResponseBody2> response) {
        RetrofitNetworkChannel.dispatchResponse(this.channel, response, this.callback);
        this.channel.calls.remove(this.callback);
    }
}
