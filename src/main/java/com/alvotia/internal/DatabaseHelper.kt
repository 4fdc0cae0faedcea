/*
 * Wraps a version-1 SQLiteOpenHelper so that callers run database work off the main thread, with
 * retries when opening the writable database and one shared failure rule. Each run method returns
 * at once on the main thread and counts itself in activeCount. On any exception it resets that
 * count to zero, closes the helper, deletes the database file and reports the error to
 * errorHandler, so the next open starts from an empty database built by onCreate. onCreate and
 * onUpgrade run the SQL strings held by each DeviceIdentifiers entry inside one transaction.
 */
package com.alvotia.internal

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Looper
import android.os.SystemClock
import java.util.concurrent.atomic.AtomicInteger

internal class DatabaseHelper(
    private val context: Context,
    private val clock: TimeProvider,
    private val databaseName: String,
    private val migrations: List<DeviceIdentifiers>,
    private val errorHandler: ErrorCallback
) : SQLiteOpenHelper(context, databaseName, null, 1) {
    /**
     * Raised on entry and lowered on normal exit by each run method; any failure sets it back to
     * zero instead of lowering it.
     */
    private val activeCount: AtomicInteger = AtomicInteger(0)
    fun runInTransaction(block: (SQLiteDatabase) -> Unit) {
        // Skip if on main thread
        if (Looper.getMainLooper() == Looper.myLooper()) return
        try {
            activeCount.incrementAndGet()
            // Retry opening the database every 100 ms (max 6 attempts)
            var transactionDb: SQLiteDatabase? = null
            // Five sleeps of 100 ms mean up to about 500 ms of waiting; the sixth failure is
            // rethrown to the outer catch, which drops the database.
            for (attempt in 0 until 6) {
                try {
                    transactionDb = writableDatabase
                    break
                } catch (thrown: Throwable) {
                    if (attempt == 5) {
                        throw thrown
                    }
                    SystemClock.sleep(100L)
                }
            }
            // Wrapping the block in a TransactionBlock lets it run between beginTransaction and
            // setTransactionSuccessful; a throw inside it skips the success mark.
            val storeAction: () -> Unit = TransactionBlock(block, transactionDb)
            // Run transaction if not on main thread
            if (Looper.getMainLooper() != Looper.myLooper()) {
                try {
                    transactionDb!!.beginTransaction()
                    storeAction()
                    transactionDb.setTransactionSuccessful()
                } catch (thrown: Throwable) {
                    // Handled like the outer catch: the count is reset, the helper closed, the
                    // file deleted and the error reported; if cleanup itself throws, that error is
                    // reported in place of the first.
                    activeCount.set(0)
                    // Drop the database and report the failure
                    try {
                        close()
                        context.deleteDatabase(databaseName)
                        errorHandler.onError(thrown)
                    } catch (cleanupError: Throwable) {
                        errorHandler.onError(cleanupError)
                    }
                } finally {
                    transactionDb!!.endTransaction()
                }
            }
            // Record operation end
            activeCount.decrementAndGet()
        } catch (thrown: Throwable) {
            activeCount.set(0)
            try {
                close()
                context.deleteDatabase(databaseName)
                errorHandler.onError(thrown)
            } catch (cleanupError: Throwable) {
                errorHandler.onError(cleanupError)
            }
        }
    }

    fun runWithRetry(block: (SQLiteDatabase) -> Unit) {
        if (Looper.getMainLooper() == Looper.myLooper()) return
        try {
            activeCount.incrementAndGet()
            // Retry opening the database every 100 ms (max 6 attempts)
            var db: SQLiteDatabase? = null
            for (attempt in 0 until 6) {
                try {
                    db = writableDatabase
                    break
                } catch (thrown: Throwable) {
                    if (attempt == 5) {
                        throw thrown
                    }
                    SystemClock.sleep(100L)
                }
            }
            // db is non-null here: the loop either assigned it and broke, or threw.
            block(db!!)
            activeCount.decrementAndGet()
        } catch (thrown: Throwable) {
            activeCount.set(0)
            try {
                close()
                context.deleteDatabase(databaseName)
                errorHandler.onError(thrown)
            } catch (cleanupError: Throwable) {
                errorHandler.onError(cleanupError)
            }
        }
    }

    /**
     * Like runWithRetry, but the database is opened once: a failure to open is handled as any
     * other failure.
     */
    fun runOnce(block: (SQLiteDatabase) -> Unit) {
        if (Looper.getMainLooper() == Looper.myLooper()) return
        try {
            activeCount.incrementAndGet()
            block(writableDatabase)
            activeCount.decrementAndGet()
        } catch (thrown: Throwable) {
            dropAfterFailure(thrown)
        }
    }

    /** The delete-on-failure rule of runWithRetry: the database is dropped and the failure reported. */
    private fun dropAfterFailure(thrown: Throwable) {
        activeCount.set(0)
        try {
            close()
            context.deleteDatabase(databaseName)
            errorHandler.onError(thrown)
        } catch (cleanupError: Throwable) {
            errorHandler.onError(cleanupError)
        }
    }

    /**
     * SQLiteOpenHelper calls this when the database file is first created; each migration's
     * installId is executed as one SQL statement, in list order.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        if (db == null) return
        val migrate: () -> Unit = {
            for (migration in migrations) {
                db.execSQL(migration.installId)
            }
        }
        // On the main thread this returns before opening a transaction, so no statement runs.
        if (Looper.getMainLooper() == Looper.myLooper()) return
        try {
            db.beginTransaction()
            migrate()
            db.setTransactionSuccessful()
        } catch (thrown: Throwable) {
            activeCount.set(0)
            // Drop the database and report the failure
            try {
                close()
                context.deleteDatabase(databaseName)
                errorHandler.onError(thrown)
            } catch (cleanupError: Throwable) {
                errorHandler.onError(cleanupError)
            }
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Runs every migration's deviceId statement, then every installId statement, all inside one
     * transaction; an exception in any of them falls to the shared drop-and-report handling.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (db == null) return
        val migrate: () -> Unit = {
            for (migration in migrations) {
                db.execSQL(migration.deviceId)
            }
            for (migration in migrations) {
                db.execSQL(migration.installId)
            }
        }
        if (Looper.getMainLooper() == Looper.myLooper()) return
        try {
            db.beginTransaction()
            migrate()
            db.setTransactionSuccessful()
        } catch (thrown: Throwable) {
            activeCount.set(0)
            // Drop the database and report the failure
            try {
                close()
                context.deleteDatabase(databaseName)
                errorHandler.onError(thrown)
            } catch (cleanupError: Throwable) {
                errorHandler.onError(cleanupError)
            }
        } finally {
            db.endTransaction()
        }
    }
}
