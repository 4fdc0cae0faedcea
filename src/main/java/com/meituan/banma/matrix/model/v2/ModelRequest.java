/*
 * Describes one model request: a ModelMeta with key, dimension value, id and coordinates, plus
 * separate callbacks for the normal and the drainage model. Builder collects the same values and
 * passes them to the constructor. getKey gives the string that ModelResultHandler uses to match
 * server results back to this request.
 */
package com.meituan.banma.matrix.model.v2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

public class ModelRequest {
    private ModelMeta meta;
    private ModelCallback callback;
    /**
     * Returned by getCallback(true), which ModelResultHandler uses for drainage results.
     */
    private ModelCallback drainageCallback;

    public ModelRequest(String id, String modelKey, String dimensionValue,
                        double lng, double lat,
                        ModelCallback callback, ModelCallback drainageCallback) {
        meta = new ModelMeta();
        meta.id = id;
        meta.modelKey = modelKey;
        meta.dimensionValue = dimensionValue;
        meta.lng = lng;
        meta.lat = lat;
        this.callback = callback;
        this.drainageCallback = drainageCallback;
    }

    public ModelCallback getCallback(boolean isDrainageModel) {
        return isDrainageModel ? drainageCallback : callback;
    }

    /**
     * Fields left unset stay null or 0.0 and reach the constructor as they are.
     */
    public static class Builder {
        private ModelCallback callback;
        private String dimensionValue;
        private ModelCallback drainageCallback;
        private String id;
        private double lat;
        private double lng;
        private String modelKey;

        public ModelRequest create() {
            return new ModelRequest(id, modelKey, dimensionValue, lng, lat, callback, drainageCallback);
        }

        public Builder setCallback(ModelCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setDimensionValue(String dimensionValue) {
            this.dimensionValue = dimensionValue;
            return this;
        }

        public Builder setDrainageCallback(ModelCallback drainageCallback) {
            this.drainageCallback = drainageCallback;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setLat(double lat) {
            this.lat = lat;
            return this;
        }

        public Builder setLng(double lng) {
            this.lng = lng;
            return this;
        }

        public Builder setModelKey(String modelKey) {
            this.modelKey = modelKey;
            return this;
        }
    }

    public ModelCallback getDrainageCallback() {
        return drainageCallback;
    }

    /**
     * Prefers id over dimension value: key "poi" with id "w1" gives "poi_w1", and with an empty id
     * and dimension value "3" it gives "poi_3". Server result keys must take the same form for
     * ModelResultHandler to find the request.
     */
    @SuppressLint("DefaultLocale")
    public String getKey() {
        if (meta == null) {
            return null;
        }
        if (!TextUtils.isEmpty(meta.id)) {
            return meta.modelKey + "_" + meta.id;
        } else {
            return meta.modelKey + "_" + meta.dimensionValue;
        }
    }

    public ModelMeta getMeta() {
        return meta;
    }

    /**
     * The normal-model callback, the same as getCallback(false).
     */
    public ModelCallback getCallback() {
        return callback;
    }
}
