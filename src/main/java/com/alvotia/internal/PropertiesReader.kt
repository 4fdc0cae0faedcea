/*
 * Parses lines of the form key: value into a HeaderBundle. The bundle holds every raw line plus a
 * key-to-value map, with one pair of enclosing square brackets stripped from each key and value.
 */
package com.alvotia.internal

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader

internal class PropertiesReader {
    fun readProperties(inputStream: InputStream?): HeaderBundle {
        if (inputStream == null) return HeaderBundle()
        // use closes the stream on both paths, and any error yields an empty HeaderBundle,
        // dropping the lines already read.
        return inputStream.use { stream ->
            try {
                val keys = mutableListOf<String>()
                val properties = mutableMapOf<String, String>()

                val reader = BufferedReader(InputStreamReader(stream))
                reader.forEachLine(LineParser(keys, this, properties))

                HeaderBundle(keys, properties)
            } catch (e: Throwable) {
                HeaderBundle()
            }
        }
    }

    internal class LineParser(
        private val keys: MutableList<String>,
        private val properties: PropertiesReader,
        private val props: MutableMap<String, String>,
    ) : (String) -> Unit {
        override fun invoke(line: String) {
            keys.add(line)
            // Splits at the first colon only, so "[a]: [b:c]" gives key a and value b:c; a line
            // without a colon stays only in keys.
            val separatorIndex = line.indexOf(":")
            if (separatorIndex != -1) {
                val rawKey = line.substring(0, separatorIndex).trim()
                val key = if (rawKey.startsWith("[") && rawKey.endsWith("]")) {
                    rawKey.substring(1, rawKey.length - 1)
                } else {
                    rawKey
                }

                val rawValue = line.substring(separatorIndex + 1).trim()
                val value = if (rawValue.startsWith("[") && rawValue.endsWith("]")) {
                    rawValue.substring(1, rawValue.length - 1)
                } else {
                    rawValue
                }

                // A repeated key keeps the value from its last line.
                props[key] = value
            }
        }
    }
}
