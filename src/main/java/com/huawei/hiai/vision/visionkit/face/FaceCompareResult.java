package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;

/**
 * Result of comparing two faces: the similarity score and whether they are the same person.
 */
public class FaceCompareResult {
    @SerializedName("score")
    private float score;
    /**
     * Gson sets this field directly from this key; the getter is not involved.
     */
    @SerializedName("isSamePerson")
    private boolean isSamePerson;

    public float getScore() {
        return score;
    }

    public boolean isSamePerson() {
        return isSamePerson;
    }
}
