/*
 * Supplies Gson with the generic type List<String> for parsing channel lists.
 */
package com.sankuai.sailor.oversea.im;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ChannelListTypeToken extends TypeToken<List<String>> {
    public ChannelListTypeToken() {}
}
