package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;

/**
 * The aesthetics score of an image.
 */
public class AestheticsScore {
    /**
     * Read from the reply; the drawn face scores above 0.3 in the tests.
     */
    @SerializedName("score")
    private float score;

    public float getScore() {
        return score;
    }
}
