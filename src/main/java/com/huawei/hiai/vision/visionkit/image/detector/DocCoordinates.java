package com.huawei.hiai.vision.visionkit.image.detector;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

/**
 * The four corners of a document in an image, as docDetect finds them and docRefine takes them.
 */
public class DocCoordinates {
    /**
     * Corners are inclusive pixels. A page drawn 100..500 by 150..700 gives (100,150) and
     * (499,699), because drawRect excludes its right and bottom edges.
     */
    @SerializedName("topLeft")
    private Point topLeft;
    @SerializedName("topRight")
    private Point topRight;
    @SerializedName("bottomLeft")
    private Point bottomLeft;
    @SerializedName("bottomRight")
    private Point bottomRight;

    public Point getTopLeft() {
        return topLeft;
    }

    public Point getTopRight() {
        return topRight;
    }

    public Point getBottomLeft() {
        return bottomLeft;
    }

    public Point getBottomRight() {
        return bottomRight;
    }
}
