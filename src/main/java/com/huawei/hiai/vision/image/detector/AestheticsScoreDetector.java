/*
 * Sends one image to the remote vision service for aesthetic scoring and turns the reply into a
 * typed score object. detect runs checkThread and checkFrame, starts the service with prepare,
 * then passes the frame's bitmap and a Feature holding this class's engine type to
 * visionDetectImage, returning the service's JSON or a code-only JSON object on any failure.
 * convertResult is a separate second step: it reads the "aestheticsScore" entry of that JSON and
 * maps it with Gson. Callers therefore chain detect and then convertResult.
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
import com.huawei.hiai.vision.visionkit.image.detector.AestheticsScore;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import org.json.JSONException;
import org.json.JSONObject;

public class AestheticsScoreDetector extends VisionBase {
    private static final String TAG = "AestheticsScoreDetector";
    private static final boolean DEBUG = true;

    public AestheticsScoreDetector(Context context) {
        super(context);
    }

    @Override
    public int getEngineType() {
        // detect adds this value to the request's Feature, so changing it changes the detect type
        // the service is asked for.
        return 131074;
    }

    public JSONObject detect(Frame frame, IVisionCallback callback) {
        if (DEBUG) {
            Log.d(TAG, "detect");
        }
        JSONObject jsonObject = null;
        checkThread();
        int result = checkFrame(frame);
        // Detection continues only when checkFrame returns 210; any other code goes back to the
        // caller through assemblerResultCode, and the service is not started.
        if (result != 210) {
            return assemblerResultCode(result);
        }
        // 调用AIDL之前，调用prepare先启动服务
        VisionStatus errorStatus = prepare();
        if (VisionStatus.STATUS_OK != errorStatus) {
            // Converting the status to an int keeps this failure in the same code-only JSON form
            // as the other early returns.
            result = getResultCodeFromErrorStatus(errorStatus);
            Log.e(TAG, "Can't start engine, try restart app, status " + result);
            return assemblerResultCode(result);
        }

        try {
            Feature features = new Feature();
            features.addDetectType(getEngineType());
            AnnotateResult annotateResult = service.visionDetectImage(frame.getBitmap(), features, callback);
            // A null result object and a null payload both give code 101, and this check also
            // keeps null out of the JSONObject constructor below.
            if (annotateResult == null || annotateResult.getResult() == null) {
                Log.e(TAG, "detect error: result is null");
                return assemblerResultCode(101);
            }
            return new JSONObject(annotateResult.getResult());
        } catch (RemoteException e) {
            // Remote failures and unparsable payloads both end as code 101, so the returned object
            // alone cannot tell them apart.
            jsonObject = assemblerResultCode(101);
            Log.e(TAG, "detect error: " + e.getMessage());
        } catch (JSONException e) {
            Log.e(TAG, "convert json error: " + e.getMessage());
            jsonObject = assemblerResultCode(101);
        }

        return jsonObject;
    }

    public AestheticsScore convertResult(JSONObject jsonObject) {
        if (null == jsonObject) {
            Log.e(TAG, "Input JSONObject is null");
            return null;
        }

        // A reply without the key, such as one that carries only a result code, gives null rather
        // than an empty score.
        if (!jsonObject.has("aestheticsScore")) {
            Log.e(TAG, "convertResult no aesthetics score result ");
            return null;
        }

        Gson gson = new Gson();
        AestheticsScore aestheticsScore = null;
        String json = null;

        try {
            json = jsonObject.getString("aestheticsScore");
            if (null != json) {
                aestheticsScore = gson.fromJson(json, AestheticsScore.class);
            } else {
                if (DEBUG) {
                    Log.d(TAG, "There is no value in the object(result)");
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "get json string error: " + e.getMessage());
        }

        return aestheticsScore;

    }
}
