/*
 * Holds a head-pose value and its confidence, with Gson mapping the JSON keys headpose and
 * confidence onto the fields.
 */
package com.huawei.hiai.vision.visionkit.face;

import com.google.gson.annotations.SerializedName;

public class HeadPoseResult {
    /**
     * When a key is missing from the parsed JSON, its field keeps its initial value of 0 or 0.0.
     */
    @SerializedName("headpose")
    private int mHeadpose = 0;
    @SerializedName("confidence")
    private float mConfidence = 0.0f;

    public int getHeadpose() {
        return this.mHeadpose;
    }

    public void setHeadpose(int headpose) {
        this.mHeadpose = headpose;
    }

    public float getConfidence() {
        return this.mConfidence;
    }

    public void setConfidence(float confidence) {
        this.mConfidence = confidence;
    }
}
