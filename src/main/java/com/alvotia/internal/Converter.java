/*
 * Generic one-method contract that turns an input into an output and may throw JSONException.
 */
package com.alvotia.internal;

import org.json.JSONException;

public interface Converter<InputType, OutputType> {
   OutputType convert(InputType input) throws JSONException;
}
