/*
 * Declares a streaming, form-encoded POST endpoint for fetching synthesized voice data, which a
 * Retrofit-style client implements at runtime.
 */
package com.meituan.ai.speech.fusetts.net.tts

import androidx.annotation.Keep
import com.sankuai.meituan.retrofit2.Call
import com.sankuai.meituan.retrofit2.ResponseBody2
import com.sankuai.meituan.retrofit2.http.FieldMap
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded
import com.sankuai.meituan.retrofit2.http.HeaderMap
import com.sankuai.meituan.retrofit2.http.POST
import com.sankuai.meituan.retrofit2.http.Path
import com.sankuai.meituan.retrofit2.http.Streaming

@Keep
interface TTSApi {
    /**
     * Because hostPath is encoded, it is put into the URL unescaped, and Streaming lets callers
     * read the body incrementally.
     */
    @FormUrlEncoded
    @Streaming
    @POST("{hostPath}")
    @Keep
    fun getStreamVoiceData(
        @Path(value = "hostPath", encoded = true) hostPath: String,
        @FieldMap params: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody2>
}
