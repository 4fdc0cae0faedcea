/*
 * Captures List<Integer> as a generic type so Gson can parse the stored hourly schedule.
 */
package com.sankuai.sailor.baseadapter.extension.courier.polling;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class PollingScheduleTypeToken extends TypeToken<List<Integer>> {
}
