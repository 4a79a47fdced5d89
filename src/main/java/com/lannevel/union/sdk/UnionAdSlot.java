/*
 * An immutable pair of a slot id and a scene number. PreloadManager sends them as the wf request's
 * adId and scene, and the draw ads read the scene to pick their layout.
 */
package com.lannevel.union.sdk;

/**
 * The slot an ad is loaded for.
 */
public class UnionAdSlot {
    private final String adId;
    private final int scene;

    /**
     * @param adId  the slot's id on the union server
     * @param scene 0 for a feed, 1 for a reward video; 2 and 3 are other full-screen scenes
     */
    public UnionAdSlot(String adId, int scene) {
        this.adId = adId;
        this.scene = scene;
    }

    public String getAdId() {
        return adId;
    }

    public int getScene() {
        return scene;
    }
}
