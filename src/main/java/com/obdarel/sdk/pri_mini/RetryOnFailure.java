package com.obdarel.sdk.pri_mini;

/**
 * Retry strategy that retries only when the previous result was not a success.
 */
public final class RetryOnFailure implements RetryStrategy
{
    @Override
    public final boolean shouldRetry(NetworkResult2 result)
    {
        // Every non-success is retried, so the caller's maxRetries is the only bound.
        return !result.isSuccess();
    }
}
