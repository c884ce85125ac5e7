/*
 * Describes a recognized text result as a value, probability, box, corner points and TextBlock
 * list. Every getter returns null or 0 and every setter discards its argument.
 */
package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import com.huawei.hiai.vision.visionkit.common.BoundingBox;

import java.util.List;

public class Text {
    public String getValue() {
        return null;
    }

    public void setValue(String value) {
    }

    public float getProbability() {
        return 0.0f;
    }

    public void setProbability(float probability) {
    }

    public BoundingBox getTextRect() {
        return null;
    }

    public void setTextRect(BoundingBox textRect) {
    }

    public List<TextBlock> getBlocks() {
        // This is null rather than an empty list, so iterating it needs a null check.
        return null;
    }

    public void setBlocks(List<TextBlock> blocks) {
    }

    public Point[] getCornerPoints() {
        return null;
    }

    public void setCornerPoints(Point[] points) {
    }
}
