/*
 * Holds a pixel rectangle as left, top, width and height, filled by Gson from the service's JSON
 * under the annotated keys; there are no setters, and the right edge is left plus width.
 */
package com.huawei.hiai.vision.visionkit.common;

import com.google.gson.annotations.SerializedName;

/**
 * A rectangle in pixels: its top left corner and its size.
 */
public class BoundingBox {
    @SerializedName("left")
    private int left;
    @SerializedName("top")
    private int top;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
