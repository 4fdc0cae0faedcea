package com.alvotia.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.m;

public final class PayloadMapper implements Converter<SessionSnapshot, RecordPayload> {
   public final KnownPackageLists registry;
   public final ConfigKeyLists configKeys;

   public PayloadMapper(KnownPackageLists registry, ConfigKeyLists configKeys) {
      this.registry = registry;
      this.configKeys = configKeys;
   }

   @Override
   public final RecordPayload convert(SessionSnapshot snapshot) {
      RecordPayload payload = new RecordPayload();
      DeviceSnapshot device = snapshot.deviceInfo;

      TimedEntry timedEntry = device.timedEntry;
      payload.level = timedEntry != null ? Integer.valueOf(timedEntry.getLevel()) : null;
      payload.name = timedEntry != null ? timedEntry.getName() : null;
      payload.type = timedEntry != null ? timedEntry.getType() : null;

      ValueQuad valueQuad = device.valueQuad;
      payload.thirdPart = valueQuad != null ? valueQuad.getThirdPart() : null;
      payload.fourthPart = valueQuad != null ? valueQuad.getFourthPart() : null;
      payload.firstPart = valueQuad != null ? valueQuad.getFirstPart() : null;
      payload.secondPart = valueQuad != null ? valueQuad.getSecondPart() : null;

      EventRecord2 eventRecord = device.eventRecord;
      payload.version = eventRecord != null ? eventRecord.getVersion() : null;
      payload.appId = eventRecord != null ? eventRecord.getAppId() : null;
      payload.eventName = eventRecord != null ? eventRecord.getEventName() : null;
      payload.timestamp = eventRecord != null ? Long.valueOf(eventRecord.getTimestamp()) : null;
      payload.elapsedMs = eventRecord != null ? Long.valueOf(eventRecord.getElapsedMs()) : null;
      payload.durationMs = eventRecord != null ? Long.valueOf(eventRecord.getDurationMs()) : null;

      BooleanPair booleanPair = device.booleanPair;
      payload.firstFlag = booleanPair != null ? Boolean.valueOf(booleanPair.firstFlag) : null;
      payload.secondFlag = booleanPair != null ? Boolean.valueOf(booleanPair.secondFlag) : null;

      ObjectValue objectValue = device.objectValue;
      payload.label = objectValue != null ? objectValue.getLabel() : null;

      AppInfoRecord appInfo = device.appInfo;
      payload.osVersion = appInfo != null ? appInfo.getOsVersion() : null;
      payload.timezone = appInfo != null ? appInfo.getTimezone() : null;
      payload.appVersion = appInfo != null ? appInfo.getAppVersion() : null;
      payload.deviceId = appInfo != null ? appInfo.getDeviceId() : null;
      payload.model = appInfo != null ? appInfo.getModel() : null;
      payload.brand = appInfo != null ? appInfo.getBrand() : null;
      payload.locale = appInfo != null ? appInfo.getLocale() : null;
      payload.permissions = appInfo != null ? appInfo.getPermissions() : null;
      payload.token = appInfo != null ? appInfo.getToken() : null;

      LocationFixInfo locationFix = device.locationFix;
      payload.roaming = locationFix != null ? Boolean.valueOf(locationFix.getRoaming()) : null;
      payload.lac = locationFix != null ? Integer.valueOf(locationFix.getLac()) : null;
      payload.mcc = locationFix != null ? Integer.valueOf(locationFix.getMcc()) : null;
      payload.rssi = locationFix != null ? Integer.valueOf(locationFix.getRssi()) : null;
      payload.locationAccuracy = locationFix != null ? Double.valueOf(locationFix.getAccuracy()) : null;

      FlagPair flagPair = device.flagPair;
      payload.restricted = flagPair != null ? flagPair.getRestricted() : null;

      ProviderPair providerPair = device.providerPair;
      GeoPoint3 location = providerPair != null ? providerPair.first : null;
      payload.accuracy = location != null ? location.accuracy : null;
      payload.altitude = location != null ? location.altitude : null;
      payload.bearing = location != null ? location.bearing : null;
      payload.provider = location != null ? location.provider : null;
      payload.geoTimestamp = location != null ? location.timestamp : null;
      payload.mock = location != null ? location.mock : null;
      payload.available = location != null ? location.available : null;

      payload.tag = device.tag;

      List<CellRecord> cellRecords = device.cellRecords;
      CellRecord firstCell = cellRecords != null ? (CellRecord) m.z(cellRecords) : null;
      payload.cellTimestamp = firstCell != null ? firstCell.getTimestampMillis() : null;
      payload.cellMcc = firstCell != null ? firstCell.getMcc() : null;
      payload.cellLac = firstCell != null ? firstCell.getLac() : null;
      payload.cellId = firstCell != null ? firstCell.getCid() : null;

      payload.carrierName = device.carrierName;
      payload.extraData = device.extraData;

      StringListPair stringListPair = device.stringListPair;
      payload.extraStrings = stringListPair != null ? stringListPair.getSecond() : null;

      SettingsBundle settings = device.settings;
      payload.tags = settings != null ? settings.tags : null;
      payload.headers = settings != null ? settings.headers : null;

      ConfigPayload configPayload = device.configPayload;
      payload.names = configPayload != null ? configPayload.names : null;

      payload.zoneId = device.zoneId;

      ConfigBundle configBundle = device.configBundle;
      payload.configKeys = configBundle != null ? configBundle.getKeys() : null;

      payload.sdkVersion = device.sdkVersion;
      payload.metadata = snapshot.metadata.value;
      payload.sessionId = snapshot.sessionId;
      payload.sessionTimestamp = snapshot.timestampMillis;

      // Split the allow list by the configured key lists; each list may be extended by a flag
      SettingsBundle snapshotSettings = snapshot.deviceInfo.settings;
      Iterable allowList = snapshotSettings != null ? snapshotSettings.allowList : null;
      if (allowList != null) {
         ArrayList alphaMatches = new ArrayList<>();
         for (Object item : allowList) {
            String key = (String) item;
            Set allowed = m.W((Collection) configKeys.source.getStringList(ConfigKeyLists.keyAlpha, ConfigKeyLists.listAlpha));
            if (configKeys.source.getBoolean(ConfigKeyLists.keyBeta, true)) {
               allowed.addAll(ConfigKeyLists.listAlpha);
            }
            if (allowed.contains(key)) {
               alphaMatches.add(item);
            }
         }
         ArrayList betaMatches = new ArrayList<>();
         for (Object item : allowList) {
            String key = (String) item;
            Set allowed = m.W((Collection) configKeys.source.getStringList(ConfigKeyLists.keyGamma, ConfigKeyLists.listBeta));
            if (configKeys.source.getBoolean(ConfigKeyLists.keyDelta, false)) {
               allowed.addAll(ConfigKeyLists.listBeta);
            }
            if (allowed.contains(key)) {
               betaMatches.add(item);
            }
         }
         ArrayList gammaMatches = new ArrayList<>();
         for (Object item : allowList) {
            String key = (String) item;
            Set allowed = m.W((Collection) configKeys.source.getStringList(ConfigKeyLists.keyEpsilon, ConfigKeyLists.listGamma));
            if (configKeys.source.getBoolean(ConfigKeyLists.keyZeta, false)) {
               allowed.addAll(ConfigKeyLists.listGamma);
            }
            if (allowed.contains(key)) {
               gammaMatches.add(item);
            }
         }
         ArrayList epsilonMatches = new ArrayList<>();
         for (Object item : allowList) {
            String key = (String) item;
            Set allowed = m.W((Collection) configKeys.source.getStringList(ConfigKeyLists.keyIota, ConfigKeyLists.listEpsilon));
            if (configKeys.source.getBoolean(ConfigKeyLists.keyKappa, false)) {
               allowed.addAll(ConfigKeyLists.listEpsilon);
            }
            if (allowed.contains(key)) {
               epsilonMatches.add(item);
            }
         }
         payload.alphaMatches = alphaMatches;
         payload.betaMatches = betaMatches;
         payload.gammaMatches = gammaMatches;
         payload.epsilonMatches = epsilonMatches;
      }

      StringListPair snapshotStrings = snapshot.deviceInfo.stringListPair;
      Iterable entries = snapshotStrings != null ? snapshotStrings.getFirst() : null;
      if (entries != null) {
         ArrayList smallListMatches = new ArrayList<>();
         for (Object item : entries) {
            String key = (String) item;
            Set known = m.W((Collection) registry.registry.getStringList(KnownPackageLists.fourthName, KnownPackageLists.smallList));
            if (registry.registry.getBoolean(KnownPackageLists.firstName, false)) {
               known.addAll(KnownPackageLists.smallList);
            }
            if (known.contains(key)) {
               smallListMatches.add(item);
            }
         }
         ArrayList largeListMatches = new ArrayList<>();
         for (Object item : entries) {
            String key = (String) item;
            Set known = m.W((Collection) registry.registry.getStringList(KnownPackageLists.fifthName, KnownPackageLists.largeList));
            if (registry.registry.getBoolean(KnownPackageLists.secondName, true)) {
               known.addAll(KnownPackageLists.largeList);
            }
            if (known.contains(key)) {
               largeListMatches.add(item);
            }
         }
         payload.smallListMatches = smallListMatches;
         payload.largeListMatches = largeListMatches;
      }

      return payload;
   }
}
