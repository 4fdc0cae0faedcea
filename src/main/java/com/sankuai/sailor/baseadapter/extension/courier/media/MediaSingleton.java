/*
 * Eagerly created shared instance, built once at class initialization and returned by getInstance.
 */
package com.sankuai.sailor.baseadapter.extension.courier.media;

public final class MediaSingleton {

    public static final MediaSingleton instance = new MediaSingleton();

    public static MediaSingleton getInstance() {
        return instance;
    }

}
