/*
 * Reports a failed image load by url, numeric failure type and cause.
 */
package com.sankuai.waimai.picasso_loader;

public interface LoadFailListener {
    void onFail(String url, int failType, Throwable throwable);
}
