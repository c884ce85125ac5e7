/*
 * Represents a single text element with a value, probability, rectangle and corner points. No
 * state is kept, so the getters return null or 0 whatever was set.
 */
package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Point;

import com.huawei.hiai.vision.visionkit.common.BoundingBox;

public class TextElement {
    public String getValue() {
        return null;
    }

    public void setValue(String value) {
    }

    public float getProbability() {
        // A result of 0.0 cannot be told apart from a real zero confidence.
        return 0.0f;
    }

    public void setProbability(float probability) {
    }

    public BoundingBox getElementRect() {
        return null;
    }

    public void setElementRect(BoundingBox elementRect) {
    }

    public Point[] getCornerPoints() {
        return null;
    }

    public void setCornerPoints(Point[] points) {
    }
}
