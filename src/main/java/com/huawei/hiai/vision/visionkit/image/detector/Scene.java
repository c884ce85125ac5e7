package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;

/**
 * The scene type of an image.
 */
public class Scene {
    /**
     * Gson fills this from the reply; a solid blue frame gives 2 in the tests.
     */
    @SerializedName("type")
    private int type;

    public int getType() {
        return type;
    }
}
