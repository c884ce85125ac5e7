/*
 * Classifies the scene shown in one image through the remote vision service and converts the reply
 * into a Scene object. detect validates the frame, starts the service with prepare, and sends the
 * bitmap with a Feature holding this detector's engine type. It then returns the parsed JSON
 * reply, or a code-only JSON object for a bad frame, an engine that fails to start, an empty
 * reply, a remote error or unparsable text. convertResult is called on that reply afterwards and
 * deserializes its "scene" entry with Gson.
 */
package com.huawei.hiai.vision.image.detector;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.detector.Scene;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneDetector extends VisionBase {
    private static final String TAG = "SceneDetector";
    private static final boolean DEBUG = true;

    public SceneDetector(Context context) {
        super(context);
    }

    @Override
    public int getEngineType() {
        // Only this value enters the Feature that detect sends.
        return 131081;
    }

    public JSONObject detect(Frame frame, IVisionCallback callback) {
        if (DEBUG) {
            Log.d(TAG, "detect");
        }
        JSONObject jsonObject = null;
        checkThread();
        int result = checkFrame(frame);
        // A rejected frame returns at once with checkFrame's own code, so the caller sees why the
        // frame failed and prepare is skipped.
        if (result != 210) {
            return assemblerResultCode(result);
        }

        // 调用AIDL之前，调用prepare先启动服务
        VisionStatus errorStatus = prepare();
        if (VisionStatus.STATUS_OK != errorStatus) {
            // Reusing result here means the log line and the returned JSON carry the same mapped
            // status code.
            result = getResultCodeFromErrorStatus(errorStatus);
            Log.e(TAG, "Can't start engine, try restart app, status " + result);
            return assemblerResultCode(result);
        }

        try {
            Feature features = new Feature();
            features.addDetectType(getEngineType());
            Bitmap inputBitmap = frame.getBitmap();
            AnnotateResult annotateResult = service.visionDetectImage(inputBitmap, features, callback);
            // A missing reply or missing payload string is reported as code 101.
            if (annotateResult == null || annotateResult.getResult() == null) {
                Log.e(TAG, "detect error: result is null");
                return assemblerResultCode(101);
            }
            return new JSONObject(annotateResult.getResult());
        } catch (RemoteException e) {
            // Remote exceptions are turned into code 101 rather than thrown, so detect always
            // returns an object on these paths.
            jsonObject = assemblerResultCode(101);
            Log.e(TAG, "detect error: " + e.getMessage());
        } catch (JSONException e) {
            jsonObject = assemblerResultCode(101);
            Log.e(TAG, "convert json error: " + e.getMessage());
        }

        return jsonObject;
    }

    public Scene convertResult(JSONObject jsonObject) {
        if (null == jsonObject) {
            Log.e(TAG, "convertResult object is null ");
            return null;
        }

        // Checking for the key first keeps a code-only error reply from reaching getString, where
        // it would raise a JSONException.
        if (!jsonObject.has("scene")) {
            Log.e(TAG, "convertResult no scene result ");
            return null;
        }

        Gson gson = new Gson();
        Scene scene = null;
        String json = null;
        try {
            json = jsonObject.getString("scene");
            // Unlike the other converters, the string from getString goes straight to Gson with no
            // separate null check.
            scene = gson.fromJson(json, Scene.class);
        } catch (JSONException e) {
            Log.e(TAG, "convertResult json error: " + e.getMessage());
        }

        return scene;
    }
}
