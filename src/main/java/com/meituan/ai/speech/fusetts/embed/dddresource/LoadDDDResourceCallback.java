package com.meituan.ai.speech.fusetts.embed.dddresource;

import com.meituan.met.mercury.load.core.DDResource;

import java.util.List;

/**
 * Told about each voice or language resource of a load, then once when all of them are in the
 * engine, or of the failure.
 */
public interface LoadDDDResourceCallback {
    void onLoadSuccess(DDResource resource);

    void onAllLoadSuccess(List<DDResource> resources);

    void onLoadFail(int code, String errorMsg);
}
