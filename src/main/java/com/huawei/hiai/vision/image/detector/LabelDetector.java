/*
 * Asks the remote vision service to label the content of one image and maps the reply onto a Label
 * object. detect checks the thread and frame, calls prepare so the service is running, and sends
 * the frame's bitmap together with a Feature carrying getEngineType. It returns either the raw
 * JSON reply or a JSON object that holds only a result code. convertResult takes that JSON
 * afterwards, pulls the "label" entry and deserializes it with Gson. It returns null when the
 * input or the key is missing.
 */
package com.huawei.hiai.vision.image.detector;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.detector.Label;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelDetector extends VisionBase {
    private static final String TAG = "LabelDetector";
    private static final boolean DEBUG = true;

    public LabelDetector(Context context) {
        super(context);
    }

    @Override
    public int getEngineType() {
        // This value becomes the detect type in the Feature, and the service's reply is expected
        // to hold its data under "label".
        return 131073;
    }

    public JSONObject detect(Frame frame, IVisionCallback callback) {
        if (DEBUG) {
            Log.d(TAG, "detect");
        }
        JSONObject jsonObject = null;
        checkThread();
        int result = checkFrame(frame);
        // Any checkFrame code other than 210 is passed back unchanged inside a code-only JSON
        // object before the service is touched.
        if (result != 210) {
            return assemblerResultCode(result);
        }

        // 调用AIDL之前，调用prepare先启动服务
        VisionStatus errorStatus = prepare();
        if (VisionStatus.STATUS_OK != errorStatus) {
            // The status-to-code mapping comes from the base class, so this error reply uses the
            // same code space as checkFrame failures.
            int errorCode = getResultCodeFromErrorStatus(errorStatus);
            Log.e(TAG, "Can't start engine, try restart app, status " + errorCode);
            return assemblerResultCode(errorCode);
        }

        try {
            Feature features = new Feature();
            features.addDetectType(getEngineType());
            AnnotateResult annotateResult = service.visionDetectImage(frame.getBitmap(), features, callback);
            // An empty reply is reported as code 101 instead of reaching the parse below, where a
            // null string could not be parsed.
            if (annotateResult == null || annotateResult.getResult() == null) {
                Log.e(TAG, "get null result from service");
                return assemblerResultCode(101);
            }
            return new JSONObject(annotateResult.getResult());
        } catch (RemoteException e) {
            // Both catch branches set code 101; only the log message shows whether the remote call
            // or JSON parsing failed.
            jsonObject = assemblerResultCode(101);
            Log.e(TAG, "detect error: " + e.getMessage());
        } catch (JSONException e) {
            jsonObject = assemblerResultCode(101);
            Log.e(TAG, "convert json error: " + e.getMessage());
        }

        return jsonObject;
    }

    public Label convertResult(JSONObject jsonObject) {
        if (null == jsonObject) {
            Log.e(TAG, "JSONObject is null");
            return null;
        }

        // Without this check, getString would throw for a missing key; returning null lets callers
        // test the result directly.
        if (!jsonObject.has("label")) {
            Log.e(TAG, "convertResult no label result ");
            return null;
        }

        Gson gson = new Gson();
        Label label = null;
        String json = null;

        try {
            json = jsonObject.getString("label");
            if (null != json) {
                // Gson maps the nested JSON text onto Label's fields, and fields missing from the
                // text keep their defaults.
                label = gson.fromJson(json, Label.class);
            } else {
                if (DEBUG) {
                    Log.d(TAG, "There is no label in the object(result)");
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "get json string error: " + e.getMessage());
        }
        return label;
    }
}
