package com.alvotia

import android.app.Application
import android.content.Context
import com.alvotia.internal.AppContext

/**
 * The SDK's entry point. The request token comes from the SDK's back end, whose address and keys
 * are hidden strings; their key sources hold no key, so a token request answers null.
 */
object Alvotia {

    /** Hands a token result on as a function of Result, as the internal token waiters take it. */
    class ResultHandler(private val callback: Callback<String>) : (Result<String?>) -> Unit {
        override fun invoke(result: Result<String?>) = callback.onCompleted(result.getOrNull())
    }

    @Volatile
    @JvmStatic
    var context: Context? = null
        private set

    @Volatile
    @JvmStatic
    var options: AlvotiaOptions? = null
        private set

    @Volatile
    @JvmStatic
    var accountId: String? = null
        private set

    @JvmStatic
    @JvmOverloads
    fun init(application: Application, options: AlvotiaOptions? = null) {
        context = application.applicationContext
        AppContext.context = application.applicationContext
        this.options = options
    }

    @JvmStatic
    fun generateRequestToken(callback: Callback<String>) {
        val handler = ResultHandler(callback)
        handler(
            Result.failure(
                IllegalStateException(
                    if (context == null) "Alvotia SDK not initialized." else "Request Token not available."
                )
            )
        )
    }

    @JvmStatic
    fun setAccountId(accountId: String) {
        this.accountId = accountId
    }

    @JvmStatic
    fun clearAccountId() {
        accountId = null
    }
}
