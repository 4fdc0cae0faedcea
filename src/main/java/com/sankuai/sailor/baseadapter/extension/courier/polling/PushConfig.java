/*
 * Holds a list of integers named pollingSchedule; @Keep keeps its name through code shrinking.
 */
package com.sankuai.sailor.baseadapter.extension.courier.polling;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PushConfig {
    public List<Integer> pollingSchedule;
}
