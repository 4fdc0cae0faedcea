package com.meituan.msi.api.record;

/** The recorder for any other format: the platform's default capture settings (0 = not set). */
public class DefaultRecorder extends Recorder {
    public DefaultRecorder() {
        super(0, 0, 0);
    }
}
