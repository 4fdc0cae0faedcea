package com.meituan.ai.speech.fusetts.callback

import androidx.annotation.Keep

/**
 * Told the outcome of downloading a voice model: the loaded model's version, or the error.
 */
@Keep
interface ModelLoadCallback : ModelInfoCallback
