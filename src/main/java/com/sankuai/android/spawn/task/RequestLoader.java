package com.sankuai.android.spawn.task;

import java.io.IOException;
import java.util.concurrent.Executor;

public class RequestLoader<D> extends AbstractModelLoader<D> {

    protected RequestLoader() {
        super(null);
    }

    @Override
    public final Executor dispatchExecutor() {
        throw null;
    }

    @Override
    public final D loadData() throws IOException {
        throw null;
    }
}
