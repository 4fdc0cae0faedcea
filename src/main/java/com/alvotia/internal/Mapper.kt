package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

/**
 * Names of the hidden strings of a CachedToken's JSON, and its writer: the keys that
 * ResponseParser2 reads. Each name read fails, as no key decodes them in this build.
 */
internal object Mapper {
    val accuracy: String get() = hiddenString()
    val altitude: String get() = hiddenString()
    val appId: String get() = hiddenString()
    val appVersion: String get() = hiddenString()
    val attempts: String get() = hiddenString()
    val batteryLevel: String get() = hiddenString()
    val bitsPerPixel: String get() = hiddenString()
    val buildNumber: String get() = hiddenString()
    val buildType: String get() = hiddenString()
    val carrier: String get() = hiddenString()
    val countryCode: String get() = hiddenString()
    val deviceModel: String get() = hiddenString()
    val endOffset: String get() = hiddenString()
    val endTime: String get() = hiddenString()
    val errors: String get() = hiddenString()
    val eventName: String get() = hiddenString()
    val events: String get() = hiddenString()
    val experiments: String get() = hiddenString()
    val expiresAt: String get() = hiddenString()
    val extras: String get() = hiddenString()
    val features: String get() = hiddenString()
    val flagged: String get() = hiddenString()
    val hashValue: String get() = hiddenString()
    val hints: String get() = hiddenString()
    val hooks: String get() = hiddenString()
    val installId: String get() = hiddenString()
    val isCharging: String get() = hiddenString()
    val isDebug: String get() = hiddenString()
    val isEmulator: String get() = hiddenString()
    val isEnabled: String get() = hiddenString()
    val isForeground: String get() = hiddenString()
    val isRooted: String get() = hiddenString()
    val isValid: String get() = hiddenString()
    val label: String get() = hiddenString()
    val lastSeen: String get() = hiddenString()
    val latitude: String get() = hiddenString()
    val locale: String get() = hiddenString()
    val longitude: String get() = hiddenString()
    val modules: String get() = hiddenString()
    val networkType: String get() = hiddenString()
    val networks: String get() = hiddenString()
    val nonce: String get() = hiddenString()
    val osVersion: String get() = hiddenString()
    val parentId: String get() = hiddenString()
    val permissions: String get() = hiddenString()
    val profileId: String get() = hiddenString()
    val pushToken: String get() = hiddenString()
    val referrer: String get() = hiddenString()
    val retryCount: String get() = hiddenString()
    val screenHeight: String get() = hiddenString()
    val screenWidth: String get() = hiddenString()
    val sdkVersion: String get() = hiddenString()
    val sensors: String get() = hiddenString()
    val sequence: String get() = hiddenString()
    val sessionId: String get() = hiddenString()
    val signature: String get() = hiddenString()
    val source: String get() = hiddenString()
    val startOffset: String get() = hiddenString()
    val startTime: String get() = hiddenString()
    val tags: String get() = hiddenString()
    val timestamp: String get() = hiddenString()
    val timezone: String get() = hiddenString()
    val uptime: String get() = hiddenString()
    val userId: String get() = hiddenString()
    val warnings: String get() = hiddenString()

    fun map(token: CachedToken): JSONObject = JSONObject().apply {
        token.appId?.let { put(appId, it) }
        token.appVersion?.let { put(appVersion, it) }
        token.sdkVersion?.let { put(sdkVersion, it) }
        token.deviceModel?.let { put(deviceModel, it) }
        token.osVersion?.let { put(osVersion, it) }
        token.timestamp?.let { put(timestamp, it) }
        token.installId?.let { put(installId, it) }
        token.isRooted?.let { put(isRooted, it) }
        token.batteryLevel?.let { put(batteryLevel, it) }
        token.screenWidth?.let { put(screenWidth, it) }
        token.latitude?.let { put(latitude, it) }
        token.screenHeight?.let { put(screenHeight, it) }
        token.locale?.let { put(locale, it) }
        token.eventName?.let { put(eventName, it) }
        token.sessionId?.let { put(sessionId, it) }
        token.userId?.let { put(userId, it) }
        token.carrier?.let { put(carrier, it) }
        token.networkType?.let { put(networkType, it) }
        token.startTime?.let { put(startTime, it) }
        token.endTime?.let { put(endTime, it) }
        token.isEmulator?.let { put(isEmulator, it) }
        token.isDebug?.let { put(isDebug, it) }
        token.referrer?.let { put(referrer, it) }
        token.timezone?.let { put(timezone, it) }
        token.permissions?.let { put(permissions, JSONArray(it)) }
        token.tags?.let { put(tags, JSONArray(it)) }
        token.duration?.let { put(expiresAt, it) }
        token.accuracy?.let { put(accuracy, it) }
        token.longitude?.let { put(longitude, it) }
        token.altitude?.let { put(altitude, it) }
        token.isForeground?.let { put(isForeground, it) }
        token.isCharging?.let { put(isCharging, it) }
        token.countryCode?.let { put(countryCode, it) }
        token.uptime?.let { put(uptime, it) }
        token.pushToken?.let { put(pushToken, it) }
        token.isEnabled?.let { put(isEnabled, it) }
        token.profileId?.let { put(profileId, it) }
        token.parentId?.let { put(parentId, it) }
        token.attempts?.let { put(attempts, it) }
        token.lastSeen?.let { put(lastSeen, it) }
        token.hashValue?.let { put(hashValue, it) }
        token.signature?.let { put(signature, it) }
        token.bitsPerPixel?.let { put(bitsPerPixel, it) }
        token.buildNumber?.let { put(buildNumber, it) }
        token.buildType?.let { put(buildType, it) }
        token.sequence?.let { put(sequence, it) }
        token.source?.let { put(source, it) }
        token.label?.let { put(label, it) }
        token.warnings?.let { put(warnings, JSONArray(it)) }
        token.errors?.let { put(errors, it) }
        token.modules?.let { put(modules, JSONArray(it)) }
        token.extras?.let { put(extras, JSONArray(it)) }
        token.hooks?.let { put(hooks, JSONArray(it)) }
        token.retryCount?.let { put(retryCount, it) }
        token.events?.let { put(events, JSONArray(it)) }
        token.flagged?.let { put(flagged, JSONArray(it)) }
        token.networks?.let { put(networks, JSONArray(it)) }
        token.sensors?.let { put(sensors, JSONArray(it)) }
        token.features?.let { put(features, JSONArray(it)) }
        token.experiments?.let { put(experiments, JSONArray(it)) }
        token.hints?.let { put(hints, JSONArray(it)) }
        token.nonce?.let { put(nonce, it) }
        token.startOffset?.let { put(startOffset, it) }
        token.endOffset?.let { put(endOffset, it) }
        token.isValid?.let { put(isValid, it) }
    }
}
