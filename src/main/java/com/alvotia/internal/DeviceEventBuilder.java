/*
 * Turns stored EventRecords into DeviceEvents. It reads four flow flags, keeps records newer than
 * a watermark stored in PreferenceStore under holder.key, and moves that watermark up to the
 * newest record time. Each kept record is then merged with client info from the collector and the
 * package snapshot. The watermark is written before conversion, so later calls skip records
 * already seen.
 */
package com.alvotia.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;

public final class DeviceEventBuilder {

    /**
     * Flag keys for flows 4 to 7; each flow counts as enabled when its flag is absent.
     */
    public static final String CODE_FLOW_FLAG_FOUR = (String) ConfigKeys3.flowFourEnabledKey.getValue();
    public static final String CODE_FLOW_FLAG_FIVE = (String) ConfigKeys3.flowFiveEnabledKey.getValue();
    public static final String CODE_FLOW_FLAG_SIX = (String) ConfigKeys3.flowSixEnabledKey.getValue();
    public static final String CODE_FLOW_FLAG_SEVEN = (String) ConfigKeys3.flowSevenEnabledKey.getValue();
    public final JsonConfig config;
    public final ConfigKeyHolder keyHolder;
    public final DeviceSnapshotCollector collector;
    public final DeviceCollector packageInfo;
    public final Clock clock;
    public final EventConverter converter;

    public DeviceEventBuilder(
            JsonConfig config,
            DeviceSnapshotCollector collector,
            DeviceCollector packageInfo,
            Clock clock,
            ConfigKeyHolder keyHolder,
            EventConverter converter) {
        this.config = config;
        this.collector = collector;
        this.packageInfo = packageInfo;
        this.clock = clock;
        this.keyHolder = keyHolder;
        this.converter = converter;
    }

    public ArrayList<DeviceEvent> buildEvents() {
        final ClientInfo clientInfo = collector.collect();
        final CollectionResult snapshotInfo = packageInfo.getPackageSnapshot();
        // Holds the enabled sequence codes, added in the order 6, 5, 4, 7.
        List<Integer> sequences = new ArrayList<>();
        if (config.getBoolean(CODE_FLOW_FLAG_SIX, true)) {
            sequences.add(6);
        }
        if (config.getBoolean(CODE_FLOW_FLAG_FIVE, true)) {
            sequences.add(5);
        }
        if (config.getBoolean(CODE_FLOW_FLAG_FOUR, true)) {
            sequences.add(4);
        }
        if (config.getBoolean(CODE_FLOW_FLAG_SEVEN, true)) {
            sequences.add(7);
        }
        ConfigKeyHolder holder = keyHolder;
        Iterable<EventRecord> lazyEvents = holder.source.loadRecords();

        // Both reads use the same key, so the threshold and the starting maximum match. Example:
        // stored 1000 and records at 900, 1500 and 1200 keep 1500 and 1200 if their types are
        // enabled, and write 1500.
        Long storedThreshold = PreferenceStore.readLong(holder.key);
        long maxTime = 0L;
        long initialThreshold = storedThreshold != null ? storedThreshold : 0L;
        Long storedMax = PreferenceStore.readLong(holder.key);
        if (storedMax != null) {
            maxTime = storedMax;
        }
        List<EventRecord> records = null;
        // With no source records the watermark is written back unchanged (0 if none was stored)
        // and the result is empty.
        if (lazyEvents != null) {
            records = new ArrayList<>();
            // Keep records newer than the stored watermark whose type is known and enabled.
            for (EventRecord record : lazyEvents) {
                long recordTime = record.host;
                if (recordTime > maxTime) {
                    maxTime = recordTime;
                }
                if (recordTime > initialThreshold) {
                    List<Kind> kinds = Kind.values.getValue();
                    List<Integer> codesList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(kinds, 10));
                    for (Kind kind : kinds) {
                        codesList.add(kind.code);
                    }
                    // A record is kept only when its sequence is a known Kind code and also an
                    // enabled flow.
                    if (codesList.contains(record.sequence) && sequences.contains(record.sequence)) {
                        records.add(record);
                    }
                }
            }
        }
        PreferenceStore.writeValue(holder.key, Long.valueOf(maxTime));
        Iterable<EventRecord> items = records != null ? records : CollectionsKt.<EventRecord>emptyList();

        ArrayList<DeviceEvent> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (EventRecord event : items) {
            long durationMillis = event.host;

            // Time zone falls back from the parsed network offset, to place.timeZoneId, to the
            // device default.
            String timezone = event.network != null ?
                    TimeZoneOffsetParser.parseOffset(event.network) : null;
            if (timezone == null && event.place != null) {
                timezone = event.place.timeZoneId;
            }
            if (timezone == null) {
                timezone = TimeZone.getDefault().getID();
            }

            // Country falls back from the network region, to sessionId, to the configured default.
            String countryCode = event.network != null ? event.network.region : null;
            if (countryCode == null) {
                countryCode = event.sessionId != null ?
                        event.sessionId : (String) ConfigKeys3.defaultCountryCode.getValue();
            }

            String token = event.token != null ?
                    event.token : (String) ConfigKeys3.defaultToken.getValue();

            // True for every sequence except 7.
            boolean isRooted = event.sequence != 7;

            String userId = clientInfo.token;
            String productId = clientInfo.appId;
            String supportedLocale = clientInfo.region;
            String osType = clientInfo.locale;
            String networkLabel = clientInfo.carrier;
            String osVersion = clientInfo.packageName;
            String sdkVersion = String.valueOf(clientInfo.versionName);

            String packageId = snapshotInfo != null ? snapshotInfo.packageName : null;
            Long build = snapshotInfo != null ?
                    (Long) snapshotInfo.createdAt : null;
            String region = snapshotInfo != null ?
                    snapshotInfo.versionName : null;

            long timestamp = 1753128052095L;

            int seq = event.sequence;
            // Filtering admits only sequences 4 to 7, so this loop never reaches the SixthKey
            // branch.
            String eventType = seq == 4 ? NamedKey.ThirdKey.INSTANCE.key :
                    seq == 5 ? NamedKey.FifthKey.INSTANCE.key :
                    seq == 6 ? NamedKey.FirstKey.INSTANCE.key :
                    seq == 7 ? NamedKey.FourthKey.INSTANCE.key :
                    NamedKey.SixthKey.INSTANCE.key;

            ProtoData data = RecordMapper.map(event.network);
            EventPayload payload = new EventPayload(event.startTime, event.endTime, event.sequence, event.retryCount, event.host, event.sessionId, event.tag, event.enabled, event.place, data);
            DeviceEvent deviceEvent = new DeviceEvent(durationMillis, timezone, 70202, countryCode, token, true, isRooted, userId, productId, supportedLocale, osType, networkLabel, osVersion, sdkVersion, packageId, build, region, timestamp, eventType, payload);

            entries.add(deviceEvent);
        }
        return entries;
    }
}
