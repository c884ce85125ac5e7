/*
 * Models one text block with a value, probability, bounding box, corner points and its TextLine
 * list. The getters return null or 0, and the setters store nothing.
 */
package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import com.huawei.hiai.vision.visionkit.common.BoundingBox;

import java.util.List;

public class TextBlock {
    public BoundingBox getBoundingBox() {
        return null;
    }

    public void setBoundingBox(BoundingBox boundingBox) {
    }

    public String getValue() {
        return null;
    }

    public void setValue(String value) {
    }

    public List<TextLine> getTextLines() {
        // A walk from Text through TextBlock to TextLine gets null at this step.
        return null;
    }

    public void setTextLines(List<TextLine> lines) {
    }

    public float getProbability() {
        return 0.0f;
    }

    public void setProbability(float probability) {
    }

    public Point[] getCornerPoints() {
        return null;
    }

    public void setCornerPoints(Point[] points) {
    }
}
