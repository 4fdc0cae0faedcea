package com.meituan.android.mss.net;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.MssError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.upload.UploadParams;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

/**
 * Tells the upload's callback how an S3 putObject ended: a 2xx answer is a success (the store
 * answers with no body), any other status a service failure with that status, a transport failure
 * a client failure.
 */
public final class PutObjectCallback implements Callback<Void> {
    private final MssCallback callback;

    public PutObjectCallback(MssCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
            callback.onSuccess(new UploadParams());
        } else {
            callback.onFailure(new MssError(null, new ServiceException(response.code(), new byte[0])));
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        callback.onFailure(new MssError(new ClientException(t), null));
    }
}
