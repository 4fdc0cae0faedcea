package com.obdarel.sdk.pri_mini;

/**
 * Holds the wall-clock time at which this class was loaded.
 */
public final class StartTime
{
    /**
     * The wall-clock time at which this class was first loaded.
     */
    public static final long START_TIME;

    public static final int ZERO_INT;

    static {
        // Capture the current time when the class is initialized.  The class
        // is initialized lazily on first access of a static field.
        ZERO_INT = 0;
        // Set once and never updated, so every later read sees the time of class initialization,
        // not the current time.
        START_TIME = System.currentTimeMillis();
    }
}
