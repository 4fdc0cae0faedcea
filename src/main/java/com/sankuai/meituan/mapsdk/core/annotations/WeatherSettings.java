/*
 * Forwards weather settings to the map renderer of a MapController, skipping each renderer call
 * when checkInvalid reports the controller unusable for the named operation. weatherOrder and
 * intensity are kept locally. applyWeatherOrder combines them into a single setWeatherOrder call,
 * which changes of order, intensity and type all rerun.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import androidx.annotation.NonNull;

import com.dianping.codelog.Utils.CodelogUtils;
import com.sankuai.meituan.mapsdk.core.MapController;
import com.sankuai.meituan.mapsdk.core.render.model.LayerOrderMode;
import com.sankuai.meituan.mapsdk.maps.interfaces.MarkerTag;

public final class WeatherSettings implements MarkerTag {
    public int weatherOrder;
    public float intensity;
    public final MapController mapEngine;

    public WeatherSettings(@NonNull MapController mapEngine) {
        super();
        this.weatherOrder = 2;
        this.intensity = Float.MAX_VALUE;
        this.mapEngine = mapEngine;
    }


    public final void disableWeather2 () {
        if (mapEngine.checkInvalid("disableWeather")) {
            return;
        }
        mapEngine.getMapRenderer().disableWeather();
    }

    public final void setWeatherOrder2 (int weatherOrder) {
        // The normalized value is stored even if the renderer call is then skipped, so it takes
        // effect on the next successful applyWeatherOrder.
        this.weatherOrder = CodelogUtils.normalizeFlag(weatherOrder);
        applyWeatherOrder();
    }

    public final void setWeatherAutoUpdate2 (boolean doAutoUpdate) {
        if (mapEngine.checkInvalid("setWeatherAutoUpdate")) {
            return;
        }
        mapEngine.getMapRenderer().setWeatherAutoUpdate(doAutoUpdate);
    }

    public final void setWeatherIntensity2 (float intensity) {
        if (mapEngine.checkInvalid("setWeatherIntensity")) {
            return;
        }
        // Goes straight to the renderer; the stored intensity used by applyWeatherOrder changes
        // only through setIntensity.
        mapEngine.getMapRenderer().setWeatherIntensity(intensity);
    }

    public final void setWeatherType2 (int weatherType) {
        if (mapEngine.checkInvalid("setWeatherType")) {
            return;
        }
        mapEngine.getMapRenderer().setWeatherType(weatherType);
        applyWeatherOrder();
    }

    public final void setIntensity(float intensity) {
        this.intensity = intensity;
        applyWeatherOrder();
    }

    public final void applyWeatherOrder() {
        if (mapEngine.checkInvalid("setWeatherOrder")) {
            return;
        }
        // The stored order selects the layer order mode, and the stored intensity gives the
        // priority passed with it.
        LayerOrderMode layerOrderMode = CodelogUtils.getSymbolStyle(this.weatherOrder);
        float symbolWeatherPriority = CodelogUtils.offsetPositive(this.intensity);
        mapEngine.getMapRenderer().setWeatherOrder(symbolWeatherPriority, layerOrderMode.getValue());
    }
}
