/*
 * Builds a CachedToken from a JSON object by reading a long, fixed list of Mapper keys one after
 * another. Each key goes through readIfPresent, which calls a typed getter only when the key holds
 * a non-null value and otherwise yields null. Each result is bound by a nested let, and at the end
 * all of them are passed to the CachedToken constructor by name. Array-valued keys are converted
 * with toStringList.
 */
package com.alvotia.internal

import org.json.JSONArray
import org.json.JSONObject

/**
 * ResponseParser2 implements the function type (JSONObject) -> CachedToken, so it can be passed
 * wherever such a function is expected, and ResponseParser2(json) runs invoke. It has no fields,
 * so calls share no state through it. The JSONObject passed in is only read through getters, never
 * changed.
 */
internal object ResponseParser2 : (JSONObject) -> CachedToken {
    /**
     * Reads run in the order written. A present value that org.json cannot convert for its getter
     * throws JSONException, and invoke then returns no CachedToken. For example,
     * {"appId":"a","timestamp":5,"batteryLevel":null} gives appId "a", timestamp 5L, and null for
     * batteryLevel and every other field. Most keys feed the parameter of the same name, but
     * expiresAt feeds duration. accuracy is read as a double and narrowed to Float, so 0.1 becomes
     * 0.1f. errors is read as one string, while warnings, modules and the other array keys are
     * read as string lists.
     */
    override fun invoke(json: JSONObject): CachedToken =
        readIfPresent(json, !json.isNull(Mapper.appId)) { getString(Mapper.appId) }.let { appId ->
            readIfPresent(json, !json.isNull(Mapper.appVersion)) { getString(Mapper.appVersion) }.let { appVersion ->
                readIfPresent(json, !json.isNull(Mapper.sdkVersion)) { getString(Mapper.sdkVersion) }.let { sdkVersion ->
                    readIfPresent(json, !json.isNull(Mapper.deviceModel)) { getString(Mapper.deviceModel) }.let { deviceModel ->
                        readIfPresent(json, !json.isNull(Mapper.osVersion)) { getString(Mapper.osVersion) }.let { osVersion ->
                            readIfPresent(json, !json.isNull(Mapper.timestamp)) { getLong(Mapper.timestamp) }.let { timestamp ->
                                readIfPresent(json, !json.isNull(Mapper.installId)) { getString(Mapper.installId) }.let { installId ->
                                    readIfPresent(json, !json.isNull(Mapper.isRooted)) { getBoolean(Mapper.isRooted) }.let { isRooted ->
                                        readIfPresent(json, !json.isNull(Mapper.batteryLevel)) { getInt(Mapper.batteryLevel) }.let { batteryLevel ->
                                            readIfPresent(json, !json.isNull(Mapper.screenWidth)) { getInt(Mapper.screenWidth) }.let { screenWidth ->
                                                readIfPresent(json, !json.isNull(Mapper.latitude)) { getDouble(Mapper.latitude) }.let { latitude ->
                                                    readIfPresent(json, !json.isNull(Mapper.screenHeight)) { getInt(Mapper.screenHeight) }.let { screenHeight ->
                                                        readIfPresent(json, !json.isNull(Mapper.locale)) { getString(Mapper.locale) }.let { locale ->
                                                            readIfPresent(json, !json.isNull(Mapper.eventName)) { getString(Mapper.eventName) }.let { eventName ->
                                                                readIfPresent(json, !json.isNull(Mapper.sessionId)) { getString(Mapper.sessionId) }.let { sessionId ->
                                                                    readIfPresent(json, !json.isNull(Mapper.userId)) { getString(Mapper.userId) }.let { userId ->
                                                                        readIfPresent(json, !json.isNull(Mapper.carrier)) { getString(Mapper.carrier) }.let { carrier ->
                                                                            readIfPresent(json, !json.isNull(Mapper.networkType)) { getString(Mapper.networkType) }.let { networkType ->
                                                                                readIfPresent(json, !json.isNull(Mapper.startTime)) { getLong(Mapper.startTime) }.let { startTime ->
                                                                                    readIfPresent(json, !json.isNull(Mapper.endTime)) { getLong(Mapper.endTime) }.let { endTime ->
                                                                                        readIfPresent(json, !json.isNull(Mapper.isEmulator)) { getBoolean(Mapper.isEmulator) }.let { isEmulator ->
                                                                                            readIfPresent(json, !json.isNull(Mapper.isDebug)) { getBoolean(Mapper.isDebug) }.let { isDebug ->
                                                                                                readIfPresent(json, !json.isNull(Mapper.referrer)) { getString(Mapper.referrer) }.let { referrer ->
                                                                                                    readIfPresent(json, !json.isNull(Mapper.timezone)) { getString(Mapper.timezone) }.let { timezone ->
                                                                                                        readIfPresent(json, !json.isNull(Mapper.permissions)) { getJSONArray(Mapper.permissions).toStringList() }.let { permissions ->
                                                                                                            readIfPresent(json, !json.isNull(Mapper.tags)) { getJSONArray(Mapper.tags).toStringList() }.let { tags ->
                                                                                                                readIfPresent(json, !json.isNull(Mapper.expiresAt)) { getLong(Mapper.expiresAt) }.let { expiresAt ->
                                                                                                                    readIfPresent(json, !json.isNull(Mapper.accuracy)) { getDouble(Mapper.accuracy).toFloat() }.let { accuracy ->
                                                                                                                        readIfPresent(json, !json.isNull(Mapper.longitude)) { getDouble(Mapper.longitude) }.let { longitude ->
                                                                                                                            readIfPresent(json, !json.isNull(Mapper.altitude)) { getDouble(Mapper.altitude) }.let { altitude ->
                                                                                                                                readIfPresent(json, !json.isNull(Mapper.isForeground)) { getBoolean(Mapper.isForeground) }.let { isForeground ->
                                                                                                                                    readIfPresent(json, !json.isNull(Mapper.isCharging)) { getBoolean(Mapper.isCharging) }.let { isCharging ->
                                                                                                                                        readIfPresent(json, !json.isNull(Mapper.countryCode)) { getString(Mapper.countryCode) }.let { countryCode ->
                                                                                                                                            readIfPresent(json, !json.isNull(Mapper.uptime)) { getLong(Mapper.uptime) }.let { uptime ->
                                                                                                                                                readIfPresent(json, !json.isNull(Mapper.pushToken)) { getString(Mapper.pushToken) }.let { pushToken ->
                                                                                                                                                    readIfPresent(json, !json.isNull(Mapper.isEnabled)) { getBoolean(Mapper.isEnabled) }.let { isEnabled ->
                                                                                                                                                        readIfPresent(json, !json.isNull(Mapper.profileId)) { getString(Mapper.profileId) }.let { profileId ->
                                                                                                                                                            readIfPresent(json, !json.isNull(Mapper.parentId)) { getString(Mapper.parentId) }.let { parentId ->
                                                                                                                                                                readIfPresent(json, !json.isNull(Mapper.attempts)) { getLong(Mapper.attempts) }.let { attempts ->
                                                                                                                                                                    readIfPresent(json, !json.isNull(Mapper.lastSeen)) { getLong(Mapper.lastSeen) }.let { lastSeen ->
                                                                                                                                                                        readIfPresent(json, !json.isNull(Mapper.hashValue)) { getString(Mapper.hashValue) }.let { hashValue ->
                                                                                                                                                                            readIfPresent(json, !json.isNull(Mapper.signature)) { getString(Mapper.signature) }.let { signature ->
                                                                                                                                                                                readIfPresent(json, !json.isNull(Mapper.bitsPerPixel)) { getInt(Mapper.bitsPerPixel) }.let { bitsPerPixel ->
                                                                                                                                                                                    readIfPresent(json, !json.isNull(Mapper.buildNumber)) { getString(Mapper.buildNumber) }.let { buildNumber ->
                                                                                                                                                                                        readIfPresent(json, !json.isNull(Mapper.buildType)) { getString(Mapper.buildType) }.let { buildType ->
                                                                                                                                                                                            readIfPresent(json, !json.isNull(Mapper.sequence)) { getLong(Mapper.sequence) }.let { sequence ->
                                                                                                                                                                                                readIfPresent(json, !json.isNull(Mapper.source)) { getString(Mapper.source) }.let { source ->
                                                                                                                                                                                                    readIfPresent(json, !json.isNull(Mapper.label)) { getString(Mapper.label) }.let { label ->
                                                                                                                                                                                                        readIfPresent(json, !json.isNull(Mapper.warnings)) { getJSONArray(Mapper.warnings).toStringList() }.let { warnings ->
                                                                                                                                                                                                            readIfPresent(json, !json.isNull(Mapper.errors)) { getString(Mapper.errors) }.let { errors ->
                                                                                                                                                                                                                readIfPresent(json, !json.isNull(Mapper.modules)) { getJSONArray(Mapper.modules).toStringList() }.let { modules ->
                                                                                                                                                                                                                    readIfPresent(json, !json.isNull(Mapper.extras)) { getJSONArray(Mapper.extras).toStringList() }.let { extras ->
                                                                                                                                                                                                                        readIfPresent(json, !json.isNull(Mapper.hooks)) { getJSONArray(Mapper.hooks).toStringList() }.let { hooks ->
                                                                                                                                                                                                                            readIfPresent(json, !json.isNull(Mapper.retryCount)) { getInt(Mapper.retryCount) }.let { retryCount ->
                                                                                                                                                                                                                                readIfPresent(json, !json.isNull(Mapper.events)) { getJSONArray(Mapper.events).toStringList() }.let { events ->
                                                                                                                                                                                                                                    readIfPresent(json, !json.isNull(Mapper.flagged)) { getJSONArray(Mapper.flagged).toStringList() }.let { flagged ->
                                                                                                                                                                                                                                        readIfPresent(json, !json.isNull(Mapper.networks)) { getJSONArray(Mapper.networks).toStringList() }.let { networks ->
                                                                                                                                                                                                                                            readIfPresent(json, !json.isNull(Mapper.sensors)) { getJSONArray(Mapper.sensors).toStringList() }.let { sensors ->
                                                                                                                                                                                                                                                readIfPresent(json, !json.isNull(Mapper.features)) { getJSONArray(Mapper.features).toStringList() }.let { features ->
                                                                                                                                                                                                                                                    readIfPresent(json, !json.isNull(Mapper.experiments)) { getJSONArray(Mapper.experiments).toStringList() }.let { experiments ->
                                                                                                                                                                                                                                                        readIfPresent(json, !json.isNull(Mapper.hints)) { getJSONArray(Mapper.hints).toStringList() }.let { hints ->
                                                                                                                                                                                                                                                            readIfPresent(json, !json.isNull(Mapper.nonce)) { getString(Mapper.nonce) }.let { nonce ->
                                                                                                                                                                                                                                                                readIfPresent(json, !json.isNull(Mapper.startOffset)) { getLong(Mapper.startOffset) }.let { startOffset ->
                                                                                                                                                                                                                                                                    readIfPresent(json, !json.isNull(Mapper.endOffset)) { getLong(Mapper.endOffset) }.let { endOffset ->
                                                                                                                                                                                                                                                                        readIfPresent(json, !json.isNull(Mapper.isValid)) { getBoolean(Mapper.isValid) }.let { isValid ->
                                                                                                                                                                                                                                                                            CachedToken(
                                                                                                                                                                                                                                                                                appId = appId,
                                                                                                                                                                                                                                                                                appVersion = appVersion,
                                                                                                                                                                                                                                                                                sdkVersion = sdkVersion,
                                                                                                                                                                                                                                                                                deviceModel = deviceModel,
                                                                                                                                                                                                                                                                                osVersion = osVersion,
                                                                                                                                                                                                                                                                                timestamp = timestamp,
                                                                                                                                                                                                                                                                                installId = installId,
                                                                                                                                                                                                                                                                                isRooted = isRooted,
                                                                                                                                                                                                                                                                                batteryLevel = batteryLevel,
                                                                                                                                                                                                                                                                                screenWidth = screenWidth,
                                                                                                                                                                                                                                                                                latitude = latitude,
                                                                                                                                                                                                                                                                                screenHeight = screenHeight,
                                                                                                                                                                                                                                                                                locale = locale,
                                                                                                                                                                                                                                                                                eventName = eventName,
                                                                                                                                                                                                                                                                                sessionId = sessionId,
                                                                                                                                                                                                                                                                                userId = userId,
                                                                                                                                                                                                                                                                                carrier = carrier,
                                                                                                                                                                                                                                                                                networkType = networkType,
                                                                                                                                                                                                                                                                                startTime = startTime,
                                                                                                                                                                                                                                                                                endTime = endTime,
                                                                                                                                                                                                                                                                                isEmulator = isEmulator,
                                                                                                                                                                                                                                                                                isDebug = isDebug,
                                                                                                                                                                                                                                                                                referrer = referrer,
                                                                                                                                                                                                                                                                                timezone = timezone,
                                                                                                                                                                                                                                                                                permissions = permissions,
                                                                                                                                                                                                                                                                                tags = tags,
                                                                                                                                                                                                                                                                                duration = expiresAt,
                                                                                                                                                                                                                                                                                accuracy = accuracy,
                                                                                                                                                                                                                                                                                longitude = longitude,
                                                                                                                                                                                                                                                                                altitude = altitude,
                                                                                                                                                                                                                                                                                isForeground = isForeground,
                                                                                                                                                                                                                                                                                isCharging = isCharging,
                                                                                                                                                                                                                                                                                countryCode = countryCode,
                                                                                                                                                                                                                                                                                uptime = uptime,
                                                                                                                                                                                                                                                                                pushToken = pushToken,
                                                                                                                                                                                                                                                                                isEnabled = isEnabled,
                                                                                                                                                                                                                                                                                profileId = profileId,
                                                                                                                                                                                                                                                                                parentId = parentId,
                                                                                                                                                                                                                                                                                attempts = attempts,
                                                                                                                                                                                                                                                                                lastSeen = lastSeen,
                                                                                                                                                                                                                                                                                hashValue = hashValue,
                                                                                                                                                                                                                                                                                signature = signature,
                                                                                                                                                                                                                                                                                bitsPerPixel = bitsPerPixel,
                                                                                                                                                                                                                                                                                buildNumber = buildNumber,
                                                                                                                                                                                                                                                                                buildType = buildType,
                                                                                                                                                                                                                                                                                sequence = sequence,
                                                                                                                                                                                                                                                                                source = source,
                                                                                                                                                                                                                                                                                label = label,
                                                                                                                                                                                                                                                                                warnings = warnings,
                                                                                                                                                                                                                                                                                errors = errors,
                                                                                                                                                                                                                                                                                modules = modules,
                                                                                                                                                                                                                                                                                extras = extras,
                                                                                                                                                                                                                                                                                hooks = hooks,
                                                                                                                                                                                                                                                                                retryCount = retryCount,
                                                                                                                                                                                                                                                                                events = events,
                                                                                                                                                                                                                                                                                flagged = flagged,
                                                                                                                                                                                                                                                                                networks = networks,
                                                                                                                                                                                                                                                                                sensors = sensors,
                                                                                                                                                                                                                                                                                features = features,
                                                                                                                                                                                                                                                                                experiments = experiments,
                                                                                                                                                                                                                                                                                hints = hints,
                                                                                                                                                                                                                                                                                nonce = nonce,
                                                                                                                                                                                                                                                                                startOffset = startOffset,
                                                                                                                                                                                                                                                                                endOffset = endOffset,
                                                                                                                                                                                                                                                                                isValid = isValid
                                                                                                                                                                                                                                                                            )
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
}

// Reads a value only when the key holds a non-null entry
private inline fun <T> readIfPresent(json: JSONObject, present: Boolean, read: JSONObject.() -> T): T? =
    if (present) json.read() else null

// Copies every entry of the array as a string
private fun JSONArray.toStringList(): ArrayList<String> {
    // A new list is built, so later changes to the JSONArray do not show in the result, and the
    // caller may modify the returned ArrayList.
    val list = ArrayList<String>()
    // The range stops before length(), so an array of three entries reads indexes 0, 1 and 2. An
    // empty array skips the loop and yields an empty list, which stays distinct from the null
    // given for an absent key.
    for (index in 0 until length()) {
        // Elements keep their array order. An entry that org.json cannot return as a string throws
        // JSONException, which ends the whole parse.
        list.add(getString(index))
    }
    return list
}
