package com.alvotia.internal;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class PrimaryNames {
    public static final String primaryName = ((String) PortProbeThread.primaryName.getValue());
    public static final Set<String> knownNames = SetsKt.setOf(new String[]{(String) PortProbeThread.knownName1.getValue(),
            (String) PortProbeThread.knownName2.getValue(), (String) PortProbeThread.knownName3.getValue(),
            (String) PortProbeThread.knownName4.getValue()});
    public final JsonConfig source;

    public PrimaryNames(JsonConfig source) {
        this.source = source;
    }
}
