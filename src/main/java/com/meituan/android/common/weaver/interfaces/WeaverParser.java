/*
 * Keeps a global registry of parsers. It turns a named JSON payload into an event by asking each
 * registered parser, in registration order, until one returns non-null.
 */
package com.meituan.android.common.weaver.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WeaverParser {

  /**
   * A copy-on-write list lets registration happen while another thread iterates in parseFromJson.
   * The same parser may be added twice.
   */
  private static final List<WeaverParser> sParsers = new CopyOnWriteArrayList<>();

  public static void register(@NonNull final WeaverParser parser) {
    sParsers.add(parser);
  }

  @Nullable
  public static WeaverEvent parseFromJson(@NonNull final String name, final JSONObject json, final long createMs) throws JSONException {
    for (final WeaverParser parser : sParsers) {
      // A JSONException from any parser propagates at once, and the remaining parsers are not
      // tried. A null result means no parser claimed this name.
      final WeaverEvent event = parser.fromJson(name, json, createMs);
      if (event != null) {
        return event;
      }
    }
    return null;
  }

  public abstract WeaverEvent fromJson(@NonNull final String name, final JSONObject json, final long createMs) throws JSONException;
}
