package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;

/**
 * The label of an image and its probability.
 */
public class Label {
    /**
     * This is the name as the service sends it; a solid green frame gives "green".
     */
    @SerializedName("name")
    private String name;
    @SerializedName("probability")
    private float probability;

    public String getName() {
        return name;
    }

    public float getProbability() {
        return probability;
    }
}
