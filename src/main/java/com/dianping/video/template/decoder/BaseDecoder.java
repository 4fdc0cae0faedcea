/*
 * Shared state and lifecycle of a decoder that reports to an AudioMixer under its sourceId.
 */
package com.dianping.video.template.decoder;

import com.dianping.video.template.process.AudioMixer;

public abstract class BaseDecoder {

    public String path;

    public AudioMixer processCallback;

    public String sourceId;

    abstract public void release();

    abstract public void seek(long seekTimeUs);

    abstract public boolean decode();

}
