package com.alvotia.internal

/** The scan-list filter CachedEventStore is given and keeps; no line calls a member of it. */
class ScanListComparator
