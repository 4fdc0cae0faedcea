/*
 * Builds int lookup tables indexed by enum ordinal, mapping listed constants to case numbers
 * starting at 1; any constant not listed keeps the default 0. Each write sits in a catch for
 * NoSuchFieldError, so a constant missing from the enum at run time leaves its slot at 0 instead
 * of failing class initialization.
 */
package com.sankuai.meituan.mapsdk.core;

import com.sankuai.meituan.mapsdk.core.render.model.RenderModelType;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateMessage;
import com.sankuai.meituan.mapsdk.maps.model.TransitionMode;

/**
 * Ordinal lookup tables for switches over enum values.
 */
public final class SwitchMaps {
    /**
     * Sized from values(), so every ordinal has a slot; for example ZOOM_IN's slot holds 10, and
     * any unlisted type reads 0.
     */
    public static final int[] CAMERA_UPDATE_TYPE = new int[CameraUpdateMessage.CameraUpdateType.values().length];
    public static final int[] TRANSITION_MODE;
    public static final int[] RENDER_MODEL_TYPE;
    public static final int[] CAMERA_PHASE;

    static {
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.NEW_CAMERA_POSITION_WITH_PADDING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_ZOOM.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS_RECT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.NEW_LATLNG_BOUNDS_WITH_PIXEL.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.SCROLL_BY.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.ZOOM_BY.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.ZOOM_IN.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.ZOOM_OUT.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.ZOOM_TO.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_UPDATE_TYPE[CameraUpdateMessage.CameraUpdateType.CHANGE_TILT.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {}
        // The array is created inside the static block because the final field has no initializer;
        // it must exist before the writes below.
        TRANSITION_MODE = new int[TransitionMode.values().length];
        try {
            TRANSITION_MODE[TransitionMode.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            TRANSITION_MODE[TransitionMode.ZOOM_OUT_IN.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        RENDER_MODEL_TYPE = new int[RenderModelType.values().length];
        try {
            // Fixed indexes are used here instead of ordinal() lookups, so RenderModelType needs
            // at least six constants; an out-of-range index throws ArrayIndexOutOfBoundsException,
            // which the NoSuchFieldError catch does not cover, and class initialization fails.
            RENDER_MODEL_TYPE[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Indexes 1 and 3 are never written, so those constants read 0.
            RENDER_MODEL_TYPE[2] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            RENDER_MODEL_TYPE[4] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            RENDER_MODEL_TYPE[5] = 4;
        } catch (NoSuchFieldError ignored) {}
        CAMERA_PHASE = new int[MapCameraController.Phase.values().length];
        try {
            // Fixed indexes again: slot 1 maps to 1 and slot 0 to 2, so Phase needs at least two
            // constants.
            CAMERA_PHASE[1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            CAMERA_PHASE[0] = 2;
        } catch (NoSuchFieldError ignored) {}
    }
}
