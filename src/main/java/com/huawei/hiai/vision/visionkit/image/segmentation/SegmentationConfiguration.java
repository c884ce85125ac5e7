/*
 * Carries the segmentation type, written by Gson under segmentationType; the field starts at 0,
 * which VisionRulesTest shows is accepted while type 2 is refused with code 200.
 */
package com.huawei.hiai.vision.visionkit.image.segmentation;

import com.google.gson.annotations.SerializedName;

/**
 * Image segmentation settings: the segmentation type, 0 or 1.
 */
public class SegmentationConfiguration {
    @SerializedName("segmentationType")
    private int mSegmentationType;

    public int getSegmentationType() {
        return this.mSegmentationType;
    }

    public void setSegmentationType(int segmentationType) {
        this.mSegmentationType = segmentationType;
    }
}
