/*
 * Animates particles from a set of ParticleConfig emitters onto a canvas. The constructor resolves
 * one texture per config into frameBitmaps. setSize then creates each config's maxParticles
 * particles once the view has a size. Every drawParticles call advances all particles by the
 * wall-clock time since the previous frame, respawns expired ones from their own config and draws
 * each with its config's texture. Particles are never removed: the list keeps its length, and
 * expired particles are re-initialised in place.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import com.sankuai.meituan.mtimageloader.config.LoadConfig;
import com.sankuai.meituan.mtimageloader.loader.ImageLoader;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public final class ParticleDrawer extends WeatherDrawer {
    public final ParticleConfig[] configs;
    public long lastFrameTime;
    public final Paint paint;
    public final Matrix matrix = new Matrix();
    public final float density;
    /**
     * Seconds between the last two frames; it starts at 1/60, but drawParticles overwrites it
     * before its first use.
     */
    public double deltaSeconds;
    /**
     * One row per config. A row stays at length 0 when its config has no texture; otherwise it
     * holds one bitmap, which may be null until an asynchronous load finishes.
     */
    public Bitmap[][] frameBitmaps;
    public ArrayList<Particle> particles;

    public ParticleDrawer(Context context, ParticleConfig[] configs) {
        super(context);
        new Random();
        this.lastFrameTime = 0L;
        this.deltaSeconds = 0.016666666666666666d;
        // This empty array makes the bounds check in drawParticles find no texture when configs is
        // null or empty.
        this.frameBitmaps = (Bitmap[][]) Array.newInstance((Class<?>) Bitmap.class, 0, 0);
        this.paint = new Paint();
        this.density = context.getResources().getDisplayMetrics().density;
        this.lastFrameTime = System.currentTimeMillis();
        this.configs = configs;
        if (configs != null && configs.length != 0) {
            this.frameBitmaps = (Bitmap[][]) Array.newInstance((Class<?>) Bitmap.class, configs.length, 0);
            for (int i = 0; i < configs.length; i++) {
                ParticleConfig particleConfig = configs[i];
                if (!TextUtils.isEmpty(particleConfig.textureResourceName)) {
                    // Loaded asynchronously; the callback fills the slot once the image arrives
                    Bitmap[] bitmaps = new Bitmap[1];
                    LoadConfig.Builder builder = ImageLoader.newRequest();
                    builder.setUrl(particleConfig.textureResourceName);
                    builder.load(new BitmapArrayCallback(bitmaps));
                    this.frameBitmaps[i] = bitmaps;
                }
                // Checked after the URL, so a nonzero resource id replaces any holder set from
                // textureResourceName.
                if (particleConfig.textureResourceId != 0) {
                    Bitmap[] decoded = new Bitmap[1];
                    decoded[0] = BitmapFactory.decodeResource(this.context.getResources(), particleConfig.textureResourceId);
                    this.frameBitmaps[i] = decoded;
                }
            }
        }
    }

    /**
     * Returns a uniform value in [value − variance, value + variance); a lifespan of 2.0 with
     * variance 1.5 gives 0.5 up to 3.5. With variance 0 it returns value exactly.
     */
    public static float randomInRange(double value, double variance) {
        return (float) ((Math.random() - 0.5d) * (variance * 2.0d) + value);
    }

    /**
     * Each change rate is (random finish − start) / lifetime, so the finish value is reached as
     * timeToLive reaches 0. When a finish value is 0 or less, the matching delta is not assigned
     * and keeps whatever it held before. A null config leaves the particle unchanged.
     */
    public static void initParticle(Particle particle, ParticleConfig particleConfig) {
        if (particleConfig == null) {
            return;
        }
        particle.timeToLive = randomInRange(particleConfig.particleLifespan, particleConfig.particleLifespanVariance);
        particle.positionX = randomInRange(particleConfig.sourcePositionX, particleConfig.sourcePositionVarianceX);
        particle.positionY = randomInRange(particleConfig.sourcePositionY, particleConfig.sourcePositionVarianceY);
        particle.rotation = randomInRange(particleConfig.rotationStart, particleConfig.rotationStartVariance);
        double rotationEnd = particleConfig.rotationEnd;
        if (rotationEnd > 0.0d) {
            particle.rotationDelta = (randomInRange(rotationEnd, particleConfig.rotationEndVariance) - particle.rotation) / particle.timeToLive;
        }
        particle.alpha = randomInRange(particleConfig.startColorAlpha, particleConfig.startColorVarianceAlpha);
        double finishAlpha = particleConfig.finishColorAlpha;
        if (finishAlpha > 0.0d) {
            particle.alphaDelta = (randomInRange(finishAlpha, particleConfig.finishColorVarianceAlpha) - particle.alpha) / particle.timeToLive;
        }
        particle.scale = randomInRange(particleConfig.startParticleSize, particleConfig.startParticleSizeVariance);
        double finishSize = particleConfig.finishParticleSize;
        if (finishSize > 0.0d) {
            // Rain example: a start size of 1.5, a finish size of 1.0 and a lifetime of 2 seconds
            // give a scaleDelta of (1.0 − 1.5) / 2 = −0.25 per second.
            particle.scaleDelta = (randomInRange(finishSize, particleConfig.finishParticleSizeVariance) - particle.scale) / particle.timeToLive;
        }
        double radians = Math.toRadians(randomInRange(particleConfig.angle, particleConfig.angleVariance));
        // With variance 0 this is exactly 1.0, the base speed multiplier before any size scaling.
        double randomInRange = randomInRange(1.0d, 0.0d);
        if (particleConfig.scaleSpeedWithSize) {
            randomInRange *= particle.scale;
        }
        double randomInRange2 = randomInRange(particleConfig.speed * randomInRange, particleConfig.speedVariance);
        // For example, at 75° with speed 350 × scale 1.5 = 525, velocityX ≈ 0.259 × 525 ≈ 136 and
        // velocityY ≈ 0.966 × 525 ≈ 507.
        particle.velocityX = (float) (Math.cos(radians) * randomInRange2);
        particle.velocityY = (float) (Math.sin(radians) * randomInRange2);
    }

    /**
     * Moves X against velocityX but Y with velocityY, so at the rain angle particles travel left
     * and down, since Android's y axis grows downwards. Rotation, alpha and scale change linearly,
     * and the lifetime shrinks by dt.
     */
    public static void updateParticle(Particle particle, double dt) {
        particle.positionX = (float) (particle.positionX - (particle.velocityX * dt));
        particle.positionY = (float) ((particle.velocityY * dt) + particle.positionY);
        particle.rotation = (float) (particle.rotation + (particle.rotationDelta * dt));
        particle.alpha = (float) (particle.alpha + (particle.alphaDelta * dt));
        particle.scale = (float) (particle.scale + (particle.scaleDelta * dt));
        particle.timeToLive = (float) (particle.timeToLive - dt);
    }

    @Override
    public final void drawBackground(Canvas canvas) {
        int color = context.getResources().getColor(android.R.color.transparent);
        canvas.drawColor(color);
    }

    @Override
    public final void drawParticles(Canvas canvas) {
        long currentTimeMillis = System.currentTimeMillis();
        // Using real elapsed time keeps the motion speed independent of frame rate; the first call
        // measures from construction.
        this.deltaSeconds = (currentTimeMillis - this.lastFrameTime) / 1000.0d;
        this.lastFrameTime = currentTimeMillis;
        if (this.particles != null) {
            Iterator<Particle> it = this.particles.iterator();
            while (it.hasNext()) {
                Particle next = it.next();
                updateParticle(next, this.deltaSeconds);
                // Respawn particles whose lifetime has run out
                if (next.timeToLive <= 0.0f) {
                    initParticle(next, this.configs[next.configIndex]);
                }
            }
        }
        if (this.particles != null && canvas != null) {
            Iterator<Particle> it2 = this.particles.iterator();
            while (it2.hasNext()) {
                Particle particle = it2.next();
                int i = particle.configIndex;
                // A config row of length 0, or a slot still null from an unfinished load, leaves
                // the bitmap null, so that particle is skipped.
                Bitmap bitmap = (this.frameBitmaps == null || i < 0 || i >= this.frameBitmaps.length || this.frameBitmaps[i].length <= 0) ? null : this.frameBitmaps[i][0];
                if (bitmap != null) {
                    // An alpha of 0.4 ± 0.25 gives 0.15 to 0.65, which is paint alpha 38 to 165.
                    this.paint.setAlpha((int) (particle.alpha * 255.0f));
                    Matrix matrix = this.matrix;
                    matrix.reset();
                    // Rotates about the bitmap centre, then scales by half the particle scale
                    // times density, then moves to the position in pixels; for example, density 3
                    // and scale 1.5 give a factor of 2.25, and position (100, 50) lands at (300,
                    // 150).
                    matrix.postRotate(particle.rotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                    float scale = (particle.scale * this.density) / 2.0f;
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(particle.positionX * this.density, particle.positionY * this.density);
                    canvas.drawBitmap(bitmap, matrix, this.paint);
                }
            }
        }
    }

    @Override
    public final void setSize(int width, int height) {
        ParticleConfig[] configArray;
        super.setSize(width, height);
        if ((this.particles == null || this.particles.size() <= 0) && (configArray = this.configs) != null) {
            this.particles = new ArrayList<>();
            for (int i = 0; i < configArray.length; i++) {
                ParticleConfig particleConfig2 = configArray[i];
                for (int j = 0; j < particleConfig2.maxParticles; j++) {
                    Particle particle = new Particle();
                    particle.configIndex = i;
                    initParticle(particle, particleConfig2);
                    // Advance new particles so they don't all start at the same point of their lifetime
                    if (particleConfig2.maxParticles > 1 && particleConfig2.particleLifespanVariance > 0.0d) {
                        updateParticle(particle, WeatherDrawer.prewarmTime(particle.timeToLive / 2.0f));
                    }
                    this.particles.add(particle);
                }
            }
        }
    }
}
