package com.alvotia.internal;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.m;
import kotlin.io.c;

public final class SdkInitializer {
    public static TelemetrySnapshot lastState;

    public static final long cacheWindowMillis = TimeUnit.MINUTES.toMillis(3);

    public static void init(Context ctx, SdkOptions options) {
        JsonConfig configStore = new JsonConfig(null);
        DeviceCollector collector = new DeviceCollector(ctx, options, new UploadGate(new PrimaryNames(configStore)));
        CollectionResult tri = collector.getPackageSnapshot();

        SafeHandlerExecutor handlerRunner = new SafeHandlerExecutor(ServerTarget.Fallback.INSTANCE, true);
        StorageDirResolver dirResolver = new StorageDirResolver(ctx);
        LocationCacheWriter cacheWriter = new LocationCacheWriter(ctx, handlerRunner);

        Snapshot snapshot = (Snapshot) PreferenceStore.readValue(
                SignalParser.INSTANCE, LocationCacheWriter.cacheKey);
        if (snapshot == null) {
            Snapshot cached = cacheWriter.readCachedState();
            if (cached != null) {
                snapshot = cached;
                PreferenceStore.writeJsonValue(
                        LocationCacheWriter.cacheKey, cached, CacheCallback.INSTANCE);
            }
        }

        if (tri == null) {
            FallbackReporter.INSTANCE.postError(new BackupDetectionException(), false);
            return;
        }

        long triplePrimary = tri.checkedAt;
        Integer cached = snapshot != null ? snapshot.count : null;

        Long backupValue = null;
        try {
            File root = dirResolver.directoryFor(FileKind.Tertiary.INSTANCE);
            File backupFile;
            if (root != null && (backupFile = new File(root, StorageDirResolver.cacheFileName)).exists()) {
                backupValue = Long.parseLong(c.z(backupFile));
            } else {
                File other = dirResolver.directoryFor(dirResolver.detectStorageKind());
                File otherFile;
                if (other != null && (otherFile = new File(other, StorageDirResolver.cacheFileName)).exists()) {
                    long value = Long.parseLong(c.z(otherFile));
                    // Move the stored value to the preferred directory
                    try {
                        File root2 = dirResolver.directoryFor(FileKind.Tertiary.INSTANCE);
                        if (root2 != null) {
                            File backupFile2 = new File(root2, StorageDirResolver.cacheFileName);
                            c.B(backupFile2, String.valueOf(value));
                        }
                    } catch (Throwable ignored) {}
                    otherFile.delete();
                    backupValue = value;
                } else {
                    backupValue = null;
                }
            }
        } catch (Throwable ignored) {
            backupValue = null;
        }

        String observationId = DeviceInfoProvider3.currentSessionId();
        Long cachedTimestamp = snapshot != null ? snapshot.timestamp : null;

        if (cachedTimestamp != null
                && cachedTimestamp > 0
                && cachedTimestamp + cacheWindowMillis < triplePrimary) {
            // Cached state is older than the window: clear all persisted SDK data
            int session = cached != null ? cached : 0;
            session += 1;

            List list = snapshot != null ? snapshot.labels : null;
            if (list == null) {
                list = kotlin.collections.v.a;
            }

            List<String> annotations = m.V(list);
            annotations.add(observationId);
            if (annotations.size() > 10) {
                annotations.remove(0);
            }

            Long previousTriple = snapshot != null ? snapshot.timestamp : null;

            lastState = new TelemetrySnapshot(
                    Long.valueOf(triplePrimary), backupValue, previousTriple,
                    observationId, session,
                    StateFactory.Primary.INSTANCE.name, annotations);

            PreferenceStore.removeValue(DeviceInfoProvider3.sessionKey);

            StringKeys keys = StringKeys.INSTANCE;
            KeyValueStore observationStore = new KeyValueStore(ctx, StringKeys.firstKey);
            KeyValueStore checkpointStore = new KeyValueStore(ctx, StringKeys.secondKey);
            KeyValueStore annotationStore = new KeyValueStore(ctx, StringKeys.thirdKey);
            observationStore.clear();
            checkpointStore.clear();
            annotationStore.clear();

            for (String dbName : keys.getKeyList()) {
                File dbPath = ctx.getDatabasePath(dbName);
                if (dbPath.exists()) {
                    ctx.deleteDatabase(dbName);
                }
            }

            for (String dbName : LegacyDbNames.INSTANCE.getKeys()) {
                File dbPath = ctx.getDatabasePath(dbName);
                if (dbPath.exists()) {
                    ctx.deleteDatabase(dbName);
                }
            }

            PreferenceStore.prefs().edit().clear().commit();

            cacheWriter.scheduleCacheWrite(
                    System.currentTimeMillis(), Integer.valueOf(session), annotations);

        } else if (backupValue != null && triplePrimary != backupValue) {
            Long previousTriple = snapshot != null ? snapshot.timestamp : null;
            int session = cached != null ? cached : 0;
            List<String> annotations = snapshot != null ? snapshot.labels : null;

            lastState = new TelemetrySnapshot(
                    Long.valueOf(triplePrimary), backupValue, previousTriple,
                    session, StateFactory.Secondary.INSTANCE.name,
                    annotations, 8);

            cacheWriter.scheduleCacheWrite(
                    System.currentTimeMillis(), null, null);
        } else {
            int session = snapshot != null ? snapshot.count : 0;
            Long previousTriple = snapshot != null ? snapshot.timestamp : null;

            List<String> annotations = snapshot != null ? snapshot.labels : null;

            lastState = new TelemetrySnapshot(
                    Long.valueOf(triplePrimary), backupValue, previousTriple,
                    session, StateFactory.Tertiary.INSTANCE.name,
                    annotations, 8);

            cacheWriter.scheduleCacheWrite(
                    System.currentTimeMillis(), null, null);
        }

        try {
            File root = dirResolver.directoryFor(FileKind.Tertiary.INSTANCE);
            if (root != null) {
                File backupFile = new File(root, StorageDirResolver.cacheFileName);
                c.B(backupFile, String.valueOf(triplePrimary));
            }
        } catch (Throwable ignored) {}
    }

    public static TelemetrySnapshot getState() {
        if (lastState != null) {
            return lastState;
        }

        Context ctx = AppContext.context;
        if (ctx == null) {
            throw new NullPointerException("Using SDK context before initialization");
        }

        LocationCacheWriter cacheWriter = new LocationCacheWriter(
                ctx, new SafeHandlerExecutor(ServerTarget.Fallback.INSTANCE, true));

        Snapshot snapshot = (Snapshot) PreferenceStore.readValue(
                SignalParser.INSTANCE, LocationCacheWriter.cacheKey);
        if (snapshot == null) {
            Snapshot cached = cacheWriter.readCachedState();
            if (cached != null) {
                snapshot = cached;
                PreferenceStore.writeJsonValue(
                        LocationCacheWriter.cacheKey, cached, CacheCallback.INSTANCE);
            }
        }

        int count = snapshot != null ? snapshot.count : 0;

        TelemetrySnapshot state = new TelemetrySnapshot(
                null, null, null, count,
                StateFactory.Tertiary.INSTANCE.name,
                null, 79);

        return state;
    }
}
