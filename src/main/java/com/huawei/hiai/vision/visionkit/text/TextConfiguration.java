/*
 * Holds region-of-interest and level settings. The setters return false, and the getters return
 * null and 0.
 */
package com.huawei.hiai.vision.visionkit.text;

import android.graphics.Rect;

public class TextConfiguration {
    public Rect getROI() {
        return null;
    }

    public boolean setROI(Rect roi) {
        return false;
    }

    public int getLevel() {
        return 0;
    }

    public boolean setLevel(int level) {
        return false;
    }
}
