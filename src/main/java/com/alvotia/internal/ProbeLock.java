package com.alvotia.internal;

/**
 * The monitor PortProbeCheck holds while it binds the local port, so that two probes never bind it
 * at once; BooleanSource hands it in.
 */
public final class ProbeLock {
}
