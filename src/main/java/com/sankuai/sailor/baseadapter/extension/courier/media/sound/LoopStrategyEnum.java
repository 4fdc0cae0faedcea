/*
 * Marker annotation for loop-strategy int constants; SOURCE retention drops it at compile time.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media.sound;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LoopStrategyEnum {
}
