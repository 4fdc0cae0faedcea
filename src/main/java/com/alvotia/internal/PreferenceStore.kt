/*
 * Stores values in one private SharedPreferences file under keys that are digested and
 * hex-encoded, so the plain key never appears in the file. Values are encrypted on write through
 * ByteDecoder.encryptString. On read, they are hex-decoded, split into a 16-byte IV and
 * ciphertext, decrypted with AesDecryptor using a key from CipherKeyProvider, and the key is then
 * wiped. The file is opened lazily on the first prefs() call. Failure handling differs by method:
 * readValue and readLong delete an unreadable entry, readDecrypted throws to its caller, and the
 * write methods drop failures silently.
 */
package com.alvotia.internal

import android.content.SharedPreferences
import org.json.JSONObject

/** SharedPreferences backed helpers for secure storage. */
internal object PreferenceStore {
    @JvmStatic
    val prefsName: String = ConfigKeys3.prefsName.value
    /**
     * Opening is deferred until first use, because PrefsProvider throws if the application context
     * has not been set yet.
     */
    val prefsLazy: Lazy<SharedPreferences> = lazy(PrefsProvider)

    @JvmStatic
    fun readDecrypted(key: String): String? {
        val digest = Digest()
        digest.update(key.toByteArray(Charsets.UTF_8))
        val hashed = HexEncoder.encode(2, digest.digest()).trim()
        val value = prefs().getString(hashed, null) ?: return null
        val bytes = HexEncoder.decode(3, value.toByteArray())
        val keyBytes = CipherKeyProvider.provideKey()
        // First 16 bytes are the IV, the rest is the ciphertext
        val iv = bytes.copyOfRange(0, 16)
        val ciphertext = bytes.copyOfRange(16, bytes.size)
        val plain = AesDecryptor(keyBytes.bytes, iv, null).decrypt(ciphertext)
        keyBytes.wipe()
        return String(plain, Charsets.UTF_8).trim()
    }

    @JvmStatic
    fun decryptString(key: String): String? = readDecrypted(key)

    @JvmStatic
    fun prefs(): SharedPreferences = prefsLazy.value

    @JvmStatic
    fun <T> readValue(parser: (JSONObject) -> T, key: String): T? {
        val digest = Digest()
        digest.update(key.toByteArray(Charsets.UTF_8))
        val hashed = HexEncoder.encode(2, digest.digest()).trim()
        val value = prefs().getString(hashed, null) ?: return null

        return runCatching {
            val raw = HexEncoder.decode(3, value.toByteArray())
            val keyBytes = CipherKeyProvider.provideKey()
            val iv = raw.copyOfRange(0, 16)
            val ciphertext = raw.copyOfRange(16, raw.size)
            val plain = AesDecryptor(keyBytes.bytes, iv, null).decrypt(ciphertext)
            keyBytes.wipe()
            val jsonString = String(plain, Charsets.UTF_8).trim()
            parser(JSONObject(jsonString))
        }.getOrElse {
            val editor = prefs().edit()
            editor.remove(hashed)
            editor.apply()
            null
        }
    }

    @JvmStatic
    fun removeValue(key: String) {
        val digest = Digest()
        digest.update(key.toByteArray(Charsets.UTF_8))
        val hashed = HexEncoder.encode(2, digest.digest()).trim()
        val editor = prefs().edit()
        editor.remove(hashed)
        editor.apply()
    }

    @JvmStatic
    fun writeValue(key: String, value: Any?) {
        if (value == null) {
            removeValue(key)
            return
        }
        val json = value.toString()
        runCatching {
            val digest = Digest()
            digest.update(key.toByteArray(Charsets.UTF_8))
            val hashed = HexEncoder.encode(2, digest.digest()).trim()
            val encoded = ByteDecoder.encryptString(json)
            val editor = prefs().edit()
            editor.putString(hashed, encoded)
            editor.apply()
        }
    }

    @JvmStatic
    fun <T : Any> writeJsonValue(key: String, value: T?, serializer: (T) -> JSONObject) {
        runCatching {
            if (value == null) {
                removeValue(key)
                return@runCatching
            }
            val json = serializer(value).toString()
            val digest = Digest()
            digest.update(key.toByteArray(Charsets.UTF_8))
            val hashed = HexEncoder.encode(2, digest.digest()).trim()
            val encoded = ByteDecoder.encryptString(json)
            val editor = prefs().edit()
            editor.putString(hashed, encoded)
            editor.apply()
        }
    }

    @JvmStatic
    fun readLong(key: String): Long? {
        return runCatching { readDecrypted(key)?.toLong() }.getOrElse {
            removeValue(key)
            null
        }
    }
}
