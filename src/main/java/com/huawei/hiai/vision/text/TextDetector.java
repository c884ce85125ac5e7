/*
 * Gives a text-detection entry point on top of VisionBase in which every operation only logs an
 * error. detect and convertResult return null, and setTextConfiguration keeps nothing.
 */
package com.huawei.hiai.vision.text;

import android.content.Context;
import android.util.Log;

import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.text.Text;
import com.huawei.hiai.vision.visionkit.text.TextConfiguration;

import org.json.JSONObject;

public class TextDetector extends VisionBase {
    private static final String TAG = "TextDetector";

    public TextDetector(Context context) {
        super(context);
    }

    @Override
    public int getEngineType() {
        // Returns the fixed value 0 whatever the context or configuration.
        return 0;
    }

    public JSONObject detect(Frame frame, IVisionCallback callback) {
        Log.e(TAG, "It is not supported in Oversea version.");
        // Callers must handle null here; the frame and callback are never read, so the callback is
        // never invoked.
        return null;
    }

    public Text convertResult(JSONObject text) {
        Log.e(TAG, "It is not supported in Oversea version.");
        return null;
    }

    public void setTextConfiguration(TextConfiguration config) {
        Log.e(TAG, "It is not supported in Oversea version.");
    }
}
