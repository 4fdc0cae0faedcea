/*
 * An event record whose JSON form is its payload plus four metadata keys. TimedEventParser
 * reverses this by removing those keys from a copy. Equality and hashing cover all five fields.
 */
package com.alvotia.internal

import java.util.UUID

import org.json.JSONException
import org.json.JSONObject

class TimedEvent(
    val eventId: String,
    val payload: JSONObject,
    val timestamp: Long,
    val name: String,
    val uuid: String
) {
    /**
     * A new random UUID is generated for each instance, so two events built from the same
     * arguments differ in uuid and are not equal.
     */
    constructor(
        eventId: String,
        payload: JSONObject,
        timestamp: Long,
        name: String
    ) : this(eventId, payload, timestamp, name, UUID.randomUUID().toString())

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        // The payload is copied through toString and reparsed, so the puts leave it untouched. A
        // payload key with the same name as a metadata key is overwritten.
        return JSONObject(this.payload.toString()).apply {
            put(KEY_EVENT_ID, eventId)
            put(KEY_UUID, uuid)
            put(KEY_TIMESTAMP, timestamp)
            put(KEY_NAME, name)
        }
    }

    object TimedEventParser {
        /**
         * Lê valores de [src]. Não modifica o JSON original.
         */
        @Throws(JSONException::class)
        fun fromJson(src: JSONObject): TimedEvent {
            val clone = JSONObject(src.toString())

            // Each getter throws JSONException if its key is missing or has the wrong type.
            // Removing each key after reading it leaves only the payload in the copy.
            val id = clone.getString(KEY_EVENT_ID).also {
                clone.remove(KEY_EVENT_ID)
            }
            val uid = clone.getString(KEY_UUID).also {
                clone.remove(KEY_UUID)
            }
            val ts = clone.getLong(KEY_TIMESTAMP).also {
                clone.remove(KEY_TIMESTAMP)
            }
            val nm = clone.getString(KEY_NAME).also {
                clone.remove(KEY_NAME)
            }

            // clone agora contém apenas o payload puro
            return TimedEvent(id, clone, ts, nm, uid)
        }
    }

    @Throws(JSONException::class)
    fun sizeInBytes(): Int =
        toJson().toString().toByteArray(Charsets.UTF_8).size

    override fun hashCode(): Int {
        // Combines the same five fields that equals compares, using the multiplier 31, so equal
        // events hash alike.
        var result = eventId.hashCode()
        result = result * 31 + payload.hashCode()
        result = result * 31 + timestamp.hashCode()
        result = result * 31 + name.hashCode()
        result = result * 31 + uuid.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimedEvent) return false

        return this.eventId == other.eventId && this.payload == other.payload && this.timestamp == other.timestamp && this.name == other.name && this.uuid == other.uuid
    }

    companion object {
        private val KEY_EVENT_ID: String = ConfigKeys3.eventIdKeyName.value
        private val KEY_UUID: String = ConfigKeys3.uuidKeyName.value
        private val KEY_TIMESTAMP: String = ConfigKeys3.timestampKeyName.value
        private val KEY_NAME: String = ConfigKeys3.nameKeyName.value
    }
}
