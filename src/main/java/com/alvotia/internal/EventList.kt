package com.alvotia.internal

import org.json.JSONObject

/** The body of one event batch upload (EventBatchUploader): the events, each as a JSON object. */
data class EventList(val events: List<JSONObject>)
