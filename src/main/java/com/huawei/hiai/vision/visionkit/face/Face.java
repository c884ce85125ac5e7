package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.common.BoundingBox;

/**
 * One detected face: its box and how likely it is a face.
 */
public class Face {
    @SerializedName("faceRect")
    private BoundingBox faceRect;
    /**
     * Gson fills this from the reply; the tests expect more than 0.7 for the drawn oval.
     */
    @SerializedName("probability")
    private float probability;

    public BoundingBox getFaceRect() {
        return faceRect;
    }

    public float getProbability() {
        return probability;
    }
}
