/*
 * Finds a document in an image and then corrects the image using document corner data, in two
 * service requests. docDetect sends the bitmap with the literal detect type 131083 and returns the
 * service's JSON. convertResult turns that JSON's "doc" entry into DocCoordinates. docRefine
 * serializes those coordinates with Gson into the Feature's parameters, sends type 131084 and
 * returns an ImageResult. The order is docDetect, then convertResult, then docRefine, and neither
 * request uses the value from getEngineType.
 */
package com.huawei.hiai.vision.image.docrefine;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.detector.DocCoordinates;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import org.json.JSONException;
import org.json.JSONObject;

public class DocRefine extends VisionBase {
    private static final String TAG = "DocRefine";
    private static final boolean DEBUG = true;

    @Override
    public int getEngineType() {
        // Neither docDetect nor docRefine puts this value in its Feature; each sets its own
        // literal detect type.
        return 131082;
    }

    public DocRefine(Context context) {
        super(context);
    }

    public JSONObject docDetect(Frame frame, IVisionCallback callback) {
        if (DEBUG) {
            Log.d(TAG, "detect");
        }

        JSONObject jsonObject = null;
        checkThread();
        int result = checkFrame(frame);
        // A frame that fails checkFrame returns its code inside a JSON object, and prepare is
        // never reached.
        if (result != 210) {
            return assemblerResultCode(result);
        }

        // 调用AIDL之前，调用prepare先启动服务
        VisionStatus errorStatus = prepare();
        if (VisionStatus.STATUS_OK != errorStatus) {
            result = getResultCodeFromErrorStatus(errorStatus);
            Log.e(TAG, "Can't start engine, try restart app, status " + result);
            return assemblerResultCode(result);
        }

        try {
            Feature features = new Feature();
            // docDetect (detect only)
            features.addDetectType(131083);
            Bitmap inputBitmap = frame.getBitmap();
            AnnotateResult annotateResult = service.visionDetectImage(inputBitmap, features, callback);
            // An empty reply becomes code 101, the same code used for the exceptions below.
            if (annotateResult == null || annotateResult.getResult() == null) {
                Log.e(TAG, "detect error: result is null");
                return assemblerResultCode(101);
            }
            // The caller passes this JSON to convertResult to get coordinates for docRefine.
            return new JSONObject(annotateResult.getResult());
        } catch (RemoteException e) {
            jsonObject = assemblerResultCode(101);
            Log.e(TAG, "detect error: " + e.getMessage());
        } catch (JSONException e) {
            jsonObject = assemblerResultCode(101);
            Log.e(TAG, "convert json error: " + e.getMessage());
        }

        return jsonObject;
    }

    public ImageResult docRefine(Frame frame, DocCoordinates coordinates, IVisionCallback callback) {
        if (DEBUG) {
            Log.d(TAG, "detect");
        }

        // docRefine reports errors as an ImageResult with a null first argument and a code, not as
        // JSON like docDetect.
        ImageResult imageResult = null;
        checkThread();
        int ret = checkFrame(frame);
        if (ret != 210) {
            // checkFrame's code is carried through unchanged, so a bad frame gives the same code
            // here as in docDetect.
            return new ImageResult(null, ret);
        }

        // The null check on coordinates runs before prepare, so a missing argument gives code 201
        // without the service being started.
        if (coordinates == null) {
            Log.e(TAG, "coordinates is null pls check!!");
            return new ImageResult(null, 201);
        }

        // 调用AIDL之前，调用prepare先启动服务
        VisionStatus errorStatus = prepare();
        if (VisionStatus.STATUS_OK != errorStatus) {
            ret = getResultCodeFromErrorStatus(errorStatus);
            Log.e(TAG, "Can't start engine, try restart app, status " + ret);
            return new ImageResult(null, ret);
        }

        try {
            Gson gson = new Gson();
            Feature features = new Feature();

            // docDetect (correct)
            features.addDetectType(131084);
            // The coordinates travel as Gson JSON text in the Feature parameters, so the text
            // depends on the field names of DocCoordinates.
            features.setParameters(gson.toJson(coordinates));

            Bitmap inputBitmap = frame.getBitmap();
            AnnotateResult annotateResult = service.visionDetectImage(inputBitmap, features, callback);
            // buildImageResult from the base class turns the service's reply, which may be null,
            // into the returned ImageResult.
            imageResult = buildImageResult(annotateResult);
        } catch (RemoteException e) {
            // Remote failures here give code 521, while docDetect uses 101 for the same kind of
            // failure.
            imageResult = new ImageResult(null, 521);
            Log.e(TAG, "detect error: " + e.getMessage());
        }

        return imageResult;
    }

    public DocCoordinates convertResult(JSONObject jsonObject) {
        if (null == jsonObject) {
            Log.e(TAG, "convertResult object is null ");
            return null;
        }

        // Returning null for a reply without "doc" means a failed docDetect gives no coordinates,
        // and docRefine then returns code 201 if that null is passed on.
        if (!jsonObject.has("doc")) {
            Log.e(TAG, "convertResult no docdetect result ");
            return null;
        }

        Gson gson = new Gson();
        DocCoordinates docCoordinates = null;
        String json = null;
        try {
            json = jsonObject.getString("doc");
            docCoordinates = gson.fromJson(json, DocCoordinates.class);
        } catch (JSONException e) {
            Log.e(TAG, "convertResult json error: " + e.getMessage());
        }

        return docCoordinates;
    }
}
