package com.alvotia.internal

/** One of the Wi-Fi scan listeners ScanController is given and keeps; no line calls a member of them. */
interface ScanListener
