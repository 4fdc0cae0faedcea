package com.alvotia

import android.app.Application
import android.content.Context
import com.alvotia.internal.AppContext
import com.alvotia.internal.CountingResultWaiter
import com.alvotia.internal.SdkController

/**
 * The SDK's entry point. A request token is awaited by CountingResultWaiter: it is read from the
 * SDK's token cache, or fetched once the SDK runs. The waiter's names, the back end's address and
 * keys are hidden strings and no key source holds a key in this build, so a request answers null.
 */
object Alvotia {

    /** Hands a token result on as a function of Result, as CountingResultWaiter takes it. */
    class ResultHandler(private val callback: Callback<String>) : (Result<Any?>) -> Unit {
        override fun invoke(result: Result<Any?>) = callback.onCompleted(result.getOrNull() as String?)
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
        SdkController.setUp(application, options)
    }

    @JvmStatic
    fun generateRequestToken(callback: Callback<String>) {
        val handler = ResultHandler(callback)
        // A failure of the waiter itself (such as a hidden name it cannot read) is the call's result.
        try {
            CountingResultWaiter().observe(handler)
        } catch (e: Throwable) {
            handler(Result.failure(e))
        }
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
