/*
 * Fits a serialized event payload under a character limit read from settings, with a default of
 * 8000, by trying up to three forms. The full payload is serialized first; if it is too long, a
 * reduced copy is built with each string shortened or filtered through TextLimiter and each list
 * trimmed against a reference list, then serialized again. If that is still too long, a minimal
 * payload built from a subset of the reduced fields is used. The returned ParsedPayload carries
 * the JSON, a Tier naming the chosen form, its length and, for the reduced or minimal form, the
 * full form's length.
 */
package com.alvotia.internal;

import java.util.List;

import kotlin.collections.m;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class PayloadSplitter {
   /**
    * Source of the size limit, read again on every split call.
    */
   public final JsonConfig settings;
   public final Function1<EventPayload3, JSONObject> serializer;
   /**
    * Shortens strings and trims lists for the reduced and minimal forms.
    */
   public final TextLimiter splitter;
   public static final String sizeKey = (String)LazyStrings.payloadSizeLimitKey.getValue();

   public PayloadSplitter(JsonConfig settings, TextLimiter splitter, JsonSerializers.EventSerializer serializer) {
      this.settings = settings;
      this.splitter = splitter;
      this.serializer = serializer;
   }

   public final ParsedPayload split(EventPayload3 payload) {
      // Because the limit is read on each call, a settings change applies to the next split;
      // lengths are counted in characters of the JSON text, not bytes.
      int limit = this.settings.getInt(8000, PayloadSplitter.sizeKey);
      JSONObject full = this.serializer.invoke(payload);
      int fullLength = full.toString().length();
      // Example: with the default 8000, a 7500-character payload returns as Bottom with no
      // original length, while a 9000-character one moves on to reduction.
      if(fullLength <= limit) {
         Tier.Bottom bottom = Tier.Bottom.INSTANCE;
         return new ParsedPayload(full, bottom, fullLength, null);
      } else {
         TextLimiter limiter = this.splitter;
         // String fields pass through either limitLength or the static filterAllowedChars
         // depending on the field; numbers and booleans are copied unchanged.
         String appId = limiter.limitLength(payload.appId);
         String appVersion = TextLimiter.filterAllowedChars(payload.appVersion);
         String sdkVersion = limiter.limitLength(payload.sdkVersion);
         String osVersion = TextLimiter.filterAllowedChars(payload.osVersion);
         String deviceModel = limiter.limitLength(payload.deviceModel);
         Long timestamp = payload.timestamp;
         String installId = limiter.limitLength(payload.installId);
         Boolean rooted = payload.isRooted;
         Integer batteryLevel = payload.batteryLevel;
         Integer screenWidth = payload.screenWidth;
         Double latitude = payload.latitude;
         Integer screenHeight = payload.screenHeight;
         String locale = limiter.limitLength(payload.locale);
         String eventName = limiter.limitLength(payload.eventName);
         String sessionId = limiter.limitLength(payload.sessionId);
         String userId = limiter.limitLength(payload.userId);
         String carrier = limiter.limitLength(payload.carrier);
         String networkType = TextLimiter.filterAllowedChars(payload.networkType);
         Long startTime = payload.startTime;
         Long endTime = payload.endTime;
         Boolean emulator = payload.isEmulator;
         Boolean debug = payload.isDebug;
         String referrer = limiter.limitLength(payload.referrer);
         String timezone = limiter.limitLength(payload.timezone);
         // Each list is trimmed against its own reference list; several use
         // kotlin.collections.v.a, and sensors use the result of m.G over the two ConfigKeys6
         // lists.
         List<String> permissions = limiter.trimToLimit(payload.permissions, DefaultLists.permissionKeys);
         List<String> tags = limiter.trimToLimit(payload.tags, ConfigKeyLists.listGamma);
         Long duration = payload.duration;
         Float accuracy = payload.accuracy;
         Double longitude = payload.longitude;
         Double altitude = payload.altitude;
         Boolean foreground = payload.isForeground;
         Boolean charging = payload.isCharging;
         String countryCode = limiter.limitLength(payload.countryCode);
         Long uptime = payload.uptime;
         String pushToken = limiter.limitLength(payload.pushToken);
         Boolean enabled = payload.isEnabled;
         String profileId = TextLimiter.filterAllowedChars(payload.profileId);
         String parentId = limiter.limitLength(payload.parentId);
         Long attempts = payload.attempts;
         Long lastSeen = payload.lastSeen;
         String hashValue = limiter.limitLength(payload.hashValue);
         String signature = limiter.limitLength(payload.signature);
         Integer bitsPerPixel = payload.bitsPerPixel;
         String buildNumber = limiter.limitLength(payload.buildNumber);
         String buildType = limiter.limitLength(payload.buildType);
         Long sequence = payload.sequence;
         String source = limiter.limitLength(payload.source);
         String label = limiter.limitLength(payload.label);
         List<String> warnings = limiter.trimToLimit(payload.warnings, kotlin.collections.v.a);
         String errors = limiter.limitLength(payload.errors);
         List<String> modules = limiter.trimToLimit(payload.modules, DefaultLists.moduleKeys);
         List<String> extras = limiter.trimToLimit(payload.extras, ConfigKeyLists.listBeta);
         List<String> hooks = limiter.trimToLimit(payload.hooks, ConfigKeyLists.listAlpha);
         Integer retryCount = payload.retryCount;
         List<String> events = limiter.trimToLimit(payload.events, kotlin.collections.v.a);
         List<String> flagged = limiter.trimToLimit(payload.flagged, kotlin.collections.v.a);
         List<String> networks = limiter.trimToLimit(payload.networks, kotlin.collections.v.a);
         List<String> sensors = limiter.trimToLimit(payload.sensors, m.G(ConfigKeys6.sensorKeys, ConfigKeys6.sensorExtras));
         List<String> features = limiter.trimToLimit(payload.features, ConfigKeys6.featureKeys);
         List<String> experiments = limiter.trimToLimit(payload.experiments, ConfigNameLists.listBeta);
         List<String> hints = limiter.trimToLimit(payload.hints, ConfigKeyLists.listEpsilon);
         String nonce = limiter.limitLength(payload.nonce);
         Long startOffset = payload.startOffset;
         Long endOffset = payload.endOffset;
         Boolean valid = payload.isValid;
         // Values are passed positionally in constructor order, so neighbouring fields of the same
         // type, such as the Long times, would swap silently if reordered.
         EventPayload3 reducedPayload = new EventPayload3(appId, appVersion, sdkVersion, osVersion, deviceModel, timestamp, installId, rooted, batteryLevel, screenWidth, latitude, screenHeight, locale, eventName, sessionId, userId, carrier, networkType, startTime, endTime, emulator, debug, referrer, timezone, permissions, tags, duration, accuracy, longitude, altitude, foreground, charging, countryCode, uptime, pushToken, enabled, profileId, parentId, attempts, lastSeen, hashValue, signature, bitsPerPixel, buildNumber, buildType, sequence, source, label, warnings, errors, modules, extras, hooks, retryCount, events, flagged, networks, sensors, features, experiments, hints, nonce, startOffset, endOffset, valid);
         JSONObject reduced = this.serializer.invoke(reducedPayload);
         int reducedLength = reduced.toString().length();
         // Example: a 9000-character full form reduced to 7800 returns Middle with length 7800 and
         // original length 9000.
         if(reducedLength <= limit) {
            Tier.Middle middle = Tier.Middle.INSTANCE;
            Integer originalLength = fullLength;
            return new ParsedPayload(reduced, middle, reducedLength, originalLength);
         } else {
            // smallest payload: only the fields passed here are kept
            EventPayload3 minimalPayload = new EventPayload3(appVersion, osVersion, networkType, endTime, profileId, attempts, source, label, retryCount, nonce, startOffset, endOffset, -655371, 534724527);
            // The minimal form is returned as Top even when it still exceeds the limit, since
            // there is no further fallback.
            JSONObject minimal = this.serializer.invoke(minimalPayload);
            int minimalLength = minimal.toString().length();
            Tier.Top top = Tier.Top.INSTANCE;
            // The original length always records the full form, not the reduced one.
            Integer originalLength = fullLength;
            return new ParsedPayload(minimal, top, minimalLength, originalLength);
         }
      }
   }
}
