/*
 * A named FieldSetter that exposes a list of scan records and copies it into a ConfigBuilder's
 * scans, filtered first when filterByQuality is set.
 */
package com.alvotia.internal;

import java.util.ArrayList;
import java.util.List;

public final class ScanResult implements FieldSetter {
    public final String name;
    public final List<ScanRecord> scans;
    public final boolean filterByQuality;
    public final ScanFilter validator;

    public ScanResult(String name, List<ScanRecord> scans, boolean filterByQuality) {
        this.name = name;
        this.scans = scans;
        this.filterByQuality = filterByQuality;
        this.validator = new ScanFilter(new MacAddressValidator());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return scans;
    }

    @Override
    public void applyTo(ConfigBuilder builder) {
        // Filters only when the flag is set and the list is non-null; otherwise the list, even
        // null, is assigned as it is.
        if (filterByQuality && scans != null) {
            // Keep records with a valid address and either a connection or a usable signal level.
            List<ScanRecord> filtered = new ArrayList<>();
            for (ScanRecord record : scans) {
                if (record.getBssid() != null
                        && MacAddressValidator.isValidMac(record)
                        && (record.isPrimary() || record.getChannel() >= -89)) {
                    filtered.add(record);
                }
            }
            builder.scans = filtered;
        } else {
            builder.scans = scans;
        }
    }
}
