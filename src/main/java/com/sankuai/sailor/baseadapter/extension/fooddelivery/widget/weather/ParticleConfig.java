/*
 * Holds the parameters of one particle emitter, filled by Gson from JSON keys or set in code, and
 * supplies built-in rain presets. Most numeric settings come as a base value and a variance, which
 * ParticleDrawer turns into a uniform random value in base ± variance. Finish values take effect
 * only when above zero, so the size defaults of 1.0 make particles shrink or grow towards size 1
 * unless they are overridden.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather;

import com.google.gson.annotations.SerializedName;
import com.sankuai.sailor.baseadapter.Drawable2;

import java.util.ArrayList;

public final class ParticleConfig {
    @SerializedName("rotationEnd")
    double rotationEnd;
    @SerializedName("rotationEndVariance")
    double rotationEndVariance;
    @SerializedName("rotationStart")
    double rotationStart;
    @SerializedName("rotationStartVariance")
    double rotationStartVariance;
    /**
     * Marked transient, so Gson skips it and the JSON key "textureResource" fills only
     * textureResourceName; this id is set in code, as in createRainPresets, and ParticleDrawer
     * uses it in place of the name when both are set.
     */
    @SerializedName("textureResource")
    transient int textureResourceId;
    @Deprecated
    @SerializedName("textureResource")
    String textureResourceName;
    @SerializedName("angle")
    public double angle;
    @SerializedName("angleVariance")
    public double angleVariance;
    @SerializedName("finishColorAlpha")
    public double finishColorAlpha;
    @SerializedName("finishColorVarianceAlpha")
    public double finishColorVarianceAlpha;
    @SerializedName("finishParticleSize")
    public double finishParticleSize = 1.0d;
    @SerializedName("finishParticleSizeVariance")
    public double finishParticleSizeVariance;
    @SerializedName("maxParticles")
    public int maxParticles;
    @SerializedName("particleLifespan")
    public double particleLifespan = 1.0d;
    @SerializedName("particleLifespanVariance")
    public double particleLifespanVariance;
    @SerializedName("speed")
    public double speed;
    @SerializedName("speedVariance")
    public double speedVariance;
    @SerializedName("sourcePositionx")
    public double sourcePositionX;
    @SerializedName("sourcePositionVariancex")
    public double sourcePositionVarianceX;
    @SerializedName("sourcePositiony")
    public double sourcePositionY;
    @SerializedName("sourcePositionVariancey")
    public double sourcePositionVarianceY;
    @SerializedName("startColorAlpha")
    public double startColorAlpha;
    @SerializedName("startColorVarianceAlpha")
    public double startColorVarianceAlpha;
    @SerializedName("startParticleSize")
    public double startParticleSize = 1.0d;
    @SerializedName("startParticleSizeVariance")
    public double startParticleSizeVariance;
    /**
     * When true, ParticleDrawer multiplies the speed by the particle's start size, so bigger
     * particles move faster; no JSON key is bound to it.
     */
    public boolean scaleSpeedWithSize = false;

    /**
     * Returns two rain layers of 800 particles each that differ only in start size (1.5 vs 2.0)
     * and texture, so ParticleDrawer creates 1600 particles. Both spawn across x 0 to 1080 and y
     * −100 to 100, in units that ParticleDrawer multiplies by screen density. They live 0.5 to 3.5
     * seconds and move at 75 degrees with speed 350 times their size; a size-1.5 drop travels 525
     * units per second. Because finishParticleSize stays 1.0, each drop shrinks towards size 1
     * over its lifetime.
     */
    public static ParticleConfig[] createRainPresets() {
        ArrayList presets = new ArrayList();
        ParticleConfig particleConfig = new ParticleConfig();
        presets.add(particleConfig);
        particleConfig.maxParticles = 800;
        particleConfig.sourcePositionX = 540.0d;
        particleConfig.sourcePositionVarianceX = 540.0d;
        particleConfig.sourcePositionY = 0.0d;
        particleConfig.sourcePositionVarianceY = 100.0d;
        particleConfig.startColorAlpha = 0.4d;
        particleConfig.startColorVarianceAlpha = 0.25d;
        particleConfig.particleLifespan = 2.0d;
        particleConfig.particleLifespanVariance = 1.5d;
        particleConfig.angle = 75.0d;
        particleConfig.angleVariance = 0.0d;
        particleConfig.rotationStart = 20.0d;
        particleConfig.startParticleSize = 1.5d;
        particleConfig.startParticleSizeVariance = 0.25d;
        particleConfig.speed = 350.0d;
        particleConfig.speedVariance = 0.0d;
        particleConfig.scaleSpeedWithSize = true;
        particleConfig.textureResourceId = Drawable2.weather_heavy_rain1;
        ParticleConfig particleConfig2 = new ParticleConfig();
        presets.add(particleConfig2);
        particleConfig2.maxParticles = 800;
        particleConfig2.sourcePositionX = 540.0d;
        particleConfig2.sourcePositionVarianceX = 540.0d;
        particleConfig2.sourcePositionY = 0.0d;
        particleConfig2.sourcePositionVarianceY = 100.0d;
        particleConfig2.startColorAlpha = 0.4d;
        particleConfig2.startColorVarianceAlpha = 0.25d;
        particleConfig2.particleLifespan = 2.0d;
        particleConfig2.particleLifespanVariance = 1.5d;
        particleConfig2.angle = 75.0d;
        particleConfig2.angleVariance = 0.0d;
        particleConfig2.rotationStart = 20.0d;
        particleConfig2.startParticleSize = 2.0d;
        particleConfig2.startParticleSizeVariance = 0.25d;
        particleConfig2.speed = 350.0d;
        particleConfig2.speedVariance = 0.0d;
        particleConfig2.scaleSpeedWithSize = true;
        particleConfig2.textureResourceId = Drawable2.weather_heavy_rain2;
        return (ParticleConfig[]) presets.toArray(new ParticleConfig[0]);
    }
}
