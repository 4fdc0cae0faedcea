package com.sankuai.waimai.router.core;

import androidx.annotation.NonNull;

/**
 * Told once how a request ended: onSuccess for 200, onError with the result code otherwise.
 */
public interface OnCompleteListener {
    void onSuccess(@NonNull UriRequest request);

    void onError(@NonNull UriRequest request, int resultCode);
}
