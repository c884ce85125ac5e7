/*
 * Holds a face's box and brightness, filled by Gson from the JSON keys faceRect and brightness;
 * VisionJobsTest expects brightness below 128 for a dark face oval.
 */
package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.common.BoundingBox;

/**
 * Attributes of a face: its box and its brightness.
 */
public class FaceAttributesInfo {
    @SerializedName("faceRect")
    private BoundingBox faceRect;
    @SerializedName("brightness")
    private float brightness;

    public BoundingBox getFaceRect() {
        return faceRect;
    }

    public float getBrightness() {
        return brightness;
    }
}
