package com.sankuai.meituan.location.api;

/**
 * One location request of a business, named by its privacy token. Scene 0 asks for high accuracy,
 * 1 for navigation, 2 only observes the locations other requests produce.
 */
public class MTLocationRequest {
    public enum LocationScene {
        HIGH_ACCURACY(0), NAVIGATION(1), OBSERVER(2);

        private final int scene;

        LocationScene(int scene) {
            this.scene = scene;
        }

        public int getScene() {
            return scene;
        }
    }

    private final String privacyToken;
    private int locationScene = LocationScene.HIGH_ACCURACY.getScene();
    private boolean needExtraInfo;
    private long minTimeInterval;
    private float minDistanceInterval;

    public MTLocationRequest(String privacyToken) {
        this.privacyToken = privacyToken;
    }

    public String getPrivacyToken() {
        return privacyToken;
    }

    public void setLocationMode(LocationScene scene) {
        this.locationScene = scene.getScene();
    }

    public int getLocationScene() {
        return locationScene;
    }

    public boolean isNeedExtraInfo() {
        return needExtraInfo;
    }

    public long getMinTimeInterval() {
        return minTimeInterval;
    }

    public float getMinDistanceInterval() {
        return minDistanceInterval;
    }
}
