package com.alvotia.internal

/**
 * The first part of a ResultPair2: it loads the app's own package snapshot, whose install time and
 * version EventBatchUploader adds to every uploaded event.
 */
interface PrimaryResult {
    fun load(): CollectionResult?
}
