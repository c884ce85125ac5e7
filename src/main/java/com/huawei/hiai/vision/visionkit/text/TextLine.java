/*
 * Models one line of text built from TextElement items, plus a value, probability, line rectangle
 * and corner points. The setters keep nothing, and the getters return null or 0.
 */
package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import com.huawei.hiai.vision.visionkit.common.BoundingBox;

import java.util.List;

public class TextLine {
    public List<TextElement> getElements() {
        return null;
    }

    public void setElements(List<TextElement> elements) {
    }

    public BoundingBox getLineRect() {
        return null;
    }

    public void setLineRect(BoundingBox lineRect) {
    }

    public float getProbability() {
        return 0.0f;
    }

    public void setProbability(float probability) {
    }

    public String getValue() {
        return null;
    }

    public void setValue(String value) {
    }

    public Point[] getCornerPoints() {
        // This is null, not an empty array, so indexing into it needs a guard.
        return null;
    }

    public void setCornerPoints(Point[] points) {
    }
}
