/*
 * Defines one exception type for each reason a named collector can fail to return data. Each
 * subclass builds its message from a fixed cause text plus the collector name, and the sealed base
 * lets a when expression match every case exhaustively.
 */
package com.alvotia.internal

/**
 * message is declared as a constructor property and is also passed to Exception, so both message
 * paths return the same text.
 */
sealed class CollectionException(override val message: String) : Exception(message) {
    data class SdkStoppedException(val collectorName: String) : CollectionException("Data Exception: SDK stopped. Failure collecting $collectorName") {
        /**
         * super.toString() here resolves to Throwable.toString, so the output is the class name
         * and message rather than the data-class field list; the other subclasses below do the
         * same.
         */
        override fun toString(): String = super.toString()
    }
    data class MissingPermissionException(val collectorName: String) : CollectionException("Data Exception: missing permission to collect $collectorName") {
        override fun toString(): String = super.toString()
    }
    data class CollectionDisabledException(val collectorName: String) : CollectionException("Data Exception: collection disabled for $collectorName") {
        override fun toString(): String = super.toString()
    }
    data class NoNewDataException(val collectorName: String) : CollectionException("Data Exception: no new data available for $collectorName") {
        override fun toString(): String = super.toString()
    }
    data class CollectionTimeoutException(val collectorName: String) : CollectionException("Data Exception: timeout obtaining $collectorName") {
        override fun toString(): String = super.toString()
    }
    data class CollectionErrorException(val collectorName: String) : CollectionException("Data Exception: error obtaining $collectorName") {
        override fun toString(): String = super.toString()
    }
    data class ProducerBusyException(val collectorName: String) : CollectionException("Data Exception: producer for $collectorName is busy") {
        override fun toString(): String = super.toString()
    }
}
