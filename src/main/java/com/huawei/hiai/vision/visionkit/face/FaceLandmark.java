/*
 * Gson fills the point list from the JSON key points; if the key is absent, the list stays null.
 */
package com.huawei.hiai.vision.visionkit.face;

import android.graphics.Point;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The landmark points of one face.
 */
public class FaceLandmark {
    @SerializedName("points")
    private List<Point> points;

    public List<Point> getPoints() {
        return points;
    }
}
