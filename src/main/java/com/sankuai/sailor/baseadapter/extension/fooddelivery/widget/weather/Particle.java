package com.sankuai.sailor.baseadapter.extension.fooddelivery.widget.weather;

/**
 * One particle of a weather effect: where it is, how it moves and changes per second, and how
 * long it has left. configIndex picks its ParticleConfig.
 */
public final class Particle {
    public int configIndex;
    public float timeToLive;
    public float positionX;
    public float positionY;
    public float velocityX;
    public float velocityY;
    public float rotation;
    public float rotationDelta;
    public float alpha;
    public float alphaDelta;
    public float scale;
    public float scaleDelta;
}
