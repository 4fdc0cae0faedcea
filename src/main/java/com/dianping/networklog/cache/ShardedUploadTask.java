package com.dianping.networklog.cache;

import java.io.File;

/**
 * Uploads one day's shards, which LogStats joined into one file of the cache folder; that file is
 * deleted after.
 */
@Deprecated
class ShardedUploadTask extends PlainUploadTask {

    ShardedUploadTask(LogRequest request) {
        super(request);
    }

    @Override
    String uploadPath() {
        return request.preparedFile;
    }

    @Override
    void cleanUp() {
        if (request.preparedFile != null && !request.preparedFile.isEmpty()) {
            new File(request.preparedFile).delete();
        }
    }
}
