// Stand-in for the map SDK's marker animation base (the map SDK, a renderer, is outside this
// project): an animation knows only its kind; the stand-in plays none.
package com.sankuai.meituan.mapsdk.maps.model.animation;

public abstract class Animation {
    public enum AnimationType {
        SCALE
    }

    public AnimationType animationType;
}
