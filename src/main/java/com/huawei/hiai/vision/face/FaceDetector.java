/*
 * Detects faces in one bitmap through the vision service and turns the reply into a list of Face
 * objects. A FaceConfiguration held by the instance is serialised to JSON with Gson on each detect
 * call and attached to the Feature as its parameters. Because of this, setFaceConfiguration
 * affects every later call but not one already sent. detect validates the frame, prepares the
 * engine and calls visionDetectFaces, reporting failures as JSON result codes. convertResult then
 * reads the faces entry from that JSON.
 */
package com.huawei.hiai.vision.face;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.face.Face;
import com.huawei.hiai.vision.visionkit.face.FaceConfiguration;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Face detector.
 * Sub-class of class VisionBase.
 */
public class FaceDetector extends VisionBase {
    private static final String TAG = "FaceDetector";

    private static final boolean DEBUG = true;

    /**
     * Starts as a default FaceConfiguration, so detect can serialise parameters even if
     * setFaceConfiguration is never called.
     */
    private FaceConfiguration mFaceConfiguration = new FaceConfiguration();

    @Override
    public int getEngineType() {
        // The same value is added as the detect type in detect.
        return 65537;
    }

    public FaceDetector(Context context) {
        super(context);
    }

    /**
     * Detect face.
     *
     * @param frame frame to detect faces in.
     * @param iVisionCallback callback
     * @return JSONObject A json object with detection results.
     */
    public JSONObject detect(Frame frame, IVisionCallback iVisionCallback) {
        if (DEBUG) {
            Log.d(TAG, "detect");
        }

        checkThread();

        JSONObject jo;
        int returnCode = checkFrame(frame);
        // Any code other than 210 skips prepare and is returned wrapped by assemblerResultCode.
        if (returnCode != 210) {
            jo = assemblerResultCode(returnCode);
        } else {
             // prepare engine
            VisionStatus status = prepare();
            if (VisionStatus.STATUS_OK != status) {
                // get error code
                returnCode = getResultCodeFromErrorStatus(status);
                Log.e(TAG, "Can't start engine, try restart app, status " + returnCode);
                jo = assemblerResultCode(returnCode);
            } else {
                try {
                    Gson gson = new Gson();
                    Feature feature = new Feature();
                    feature.addDetectType(65537);
                    // Serialised at call time, so the settings sent are the ones current when
                    // detect runs.
                    String configurationString = gson.toJson(mFaceConfiguration);
                    feature.setParameters(configurationString);
                    AnnotateResult result = service.visionDetectFaces(frame.getBitmap(), feature, iVisionCallback);
                    // A null reply or null payload returns 101 directly. A payload that fails to
                    // parse as JSON is caught below and also yields 101.
                    if (result != null && result.getResult() != null) {
                        return new JSONObject(result.getResult());
                    } else {
                        Log.e(TAG, "get null result from service");
                        return assemblerResultCode(101);
                    }
                } catch (RemoteException exception) {
                    Log.e(TAG, "detect error: " + exception.getMessage());
                } catch (JSONException exception) {
                    Log.e(TAG, "convert json error: " + exception.getMessage());
                }
                // Only the two catch blocks reach this assignment; every other path inside the try
                // returns.
                jo = assemblerResultCode(101);
            }
        }
        return jo;
    }

    /**
     * Get Face objects from json object.
     *
     * @param object A json object with detection results got from the method detect.
     * @return List<Face> A list of Face with detection results.
     */
    public List<Face> convertResult(JSONObject object) {
        if (object == null) {
            Log.e(TAG, "convertResult object is null ");
            return null;
        }

        if (!object.has("faces")) {
            Log.e(TAG, "convertResult no faces result ");
            return null;
        }

        Gson gson = new Gson();
        try {
            String face = object.getString("faces");
            if (face == null) {
                Log.d(TAG, "There is no face in the object(result)");
                return null;
            } else {
                // TypeToken keeps the List<Face> element type, which a plain class literal cannot
                // carry, so Gson builds Face objects rather than generic maps.
                return gson.fromJson(face, new TypeToken<List<Face>>() {}.getType());
            }
        } catch (JSONException e) {
            Log.e(TAG, "get json string error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Set parameters to face detector.
     * @param fc parameters of the detector.
     * See {@link com.huawei.hiai.vision.visionkit.face.FaceConfiguration } class.
     */
    public void setFaceConfiguration(FaceConfiguration fc) {
        // Stores the reference itself. Because serialisation happens inside detect, changes made
        // to fc after this call and before a detect call are also sent.
        this.mFaceConfiguration = fc;
    }
}
