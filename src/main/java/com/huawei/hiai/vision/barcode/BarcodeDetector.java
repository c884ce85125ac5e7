/*
 * Runs barcode detection on a frame's bitmap through the remote vision service and turns the JSON
 * reply into Barcode objects. detect first checks for a worker thread and validates the frame,
 * then starts the engine through prepare. It serializes the current configuration with Gson into a
 * Feature, shrinks the bitmap with decodeToThumbnail and sends both to the service. Every failure
 * path returns a JSON object holding only a resultCode, and convertResult parses the "barcode"
 * field of a successful reply. The configuration field is read on each detect call, so
 * setBarcodeConfiguration affects every later call.
 */
package com.huawei.hiai.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.barcode.Barcode;
import com.huawei.hiai.vision.visionkit.barcode.BarcodeConfiguration;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Barcode Detector
 */
public class BarcodeDetector extends VisionBase {
  private static final String TAG = "BarcodeDetector";

  /**
   * Longest side, in pixels, that decodeToThumbnail aims for when it shrinks a bitmap.
   */
  public static final int TARGET_SIZE = 720;
  /**
   * A bitmap is resized only when TARGET_SIZE divided by its longer side is at most this, which
   * means a longer side of at least 1440 pixels.
   */
  public static final double HALF = 0.5;
  private static final boolean DEBUG = true;

  /**
   * Serialized into the Feature parameters on every detect call; never null, because
   * setBarcodeConfiguration swaps null for a fresh default.
   */
  private BarcodeConfiguration mBarcodeConfiguration = new BarcodeConfiguration();

  /**
   * construction function
   *
   * @param context Context
   */
  public BarcodeDetector(Context context) {
    super(context);
  }

  @Override
  public int getEngineType() {
    // The same value is added as the detect type in detect, so the engine started by prepare and
    // the requested detection match.
    return 262145;
  }

  /**
   * Barcode identification
   *
   * @param frame Frame
   * @param callback Barcode IVisionCallback
   * @return JSONObject
   */
  public JSONObject detect(Frame frame, IVisionCallback callback) {

    if (DEBUG) {
      Log.d(TAG, "detect");
    }
    // Throws AIRuntimeException on the main thread, before any frame check, so detect must run on
    // a worker thread.
    checkThread();

    JSONObject detectResult;
    if (frame == null || frame.getBitmap() == null) {
      Log.e(TAG, "Input frame or bitmap is null");
      detectResult = assemblerResultCode(201);
    } else {
      // prepare also sets the service field used below; if it does not return STATUS_OK, no
      // request is sent.
      VisionStatus engineStatus = prepare();
      if (VisionStatus.STATUS_OK != engineStatus) {
        // STATUS_ERROR_UNKNOWN and STATUS_ERROR_UNSUPPORTED both map to -1 here.
        int errcode = getResultCodeFromErrorStatus(engineStatus);
        Log.e(TAG, "Can't start engine, try restart app, status " + errcode);
        detectResult = assemblerResultCode(errcode);
      } else {
        try {
          Gson gson = new Gson();
          Feature feature = new Feature();
          feature.setParameters(gson.toJson(mBarcodeConfiguration));
          feature.addDetectType(262145);

          // With source types other than 1, only the copies made by the resize or config copy are
          // recycled here; the frame's own bitmap stays the caller's.
          Bitmap img = decodeToThumbnail(frame);
          AnnotateResult barcodeResult = service.visionDetectBarcode(img, feature, callback);
          // A null AnnotateResult or a null result string is reported as 101, the same code used
          // for remote and JSON failures.
          if (barcodeResult != null && barcodeResult.getResult() != null) {
            detectResult = new JSONObject(barcodeResult.getResult());
          } else {
            Log.e(TAG, "detect error: result is null");
            detectResult = assemblerResultCode(101);
          }

        } catch (RemoteException e) {
          Log.e(TAG, "detect error: " + e.getMessage());
          detectResult = assemblerResultCode(101);
        } catch (JSONException e) {
          Log.e(TAG, "convert json error: " + e.getMessage());
          detectResult = assemblerResultCode(101);
        }
      }
    }
    return detectResult;
  }

  /**
   * convert json to Barcode array
   *
   * @param jsonObject json result
   * @return null if json format incorrect
   */
  public List<Barcode> convertResult(JSONObject jsonObject) {
    // Stays null for a null object, a missing "barcode" key or a JSONException, so callers must
    // check for null.
    List<Barcode> barcodes = null;

    if (jsonObject == null) {
      Log.e(TAG, "convertResult object is null ");
    } else if (!jsonObject.has("barcode")) {
      Log.e(TAG, "convertResult no barcode result ");
    } else {
      Gson gson = new Gson();
      try {
        String barcodeJson = jsonObject.getString("barcode");
        Type barcodeListType = new TypeToken<List<Barcode>>() {}.getType();
        barcodes = gson.fromJson(barcodeJson, barcodeListType);
      } catch (JSONException e) {
        Log.e(TAG, "convertResult json error: " + e.getMessage());
      }
    }
    return barcodes;
  }

  /**
   * Barcode Configuration
   *
   * @param configuration type of barcode（{@link BarcodeConfiguration}）
   */
  public void setBarcodeConfiguration(BarcodeConfiguration configuration) {
    if (null == configuration) {
      Log.d(TAG, "setBarcodeConfiguration barcodeConfiguration is null ");
      mBarcodeConfiguration = new BarcodeConfiguration();
    } else {
      mBarcodeConfiguration = configuration;
    }
  }

  /**
   * decode Thumbnail
   *
   * @param frame Frame
   * @return Bitmap
   */
  private Bitmap decodeToThumbnail(Frame frame) {

    Bitmap bitmap;
    Bitmap out = null;
    // Source type 1 passes the frame's bitmap through untouched; every other type may be scaled or
    // copied.
    if (frame.getImageSourceType() == 1) {
      bitmap = frame.getBitmap();
    } else {
      bitmap = frame.getBitmap();
      // Source type 2 is first subsampled by a whole factor: a 4000x3000 bitmap gives targetScale
      // 0.18, sample size 4, and becomes 1000x750 without recycling the frame's bitmap.
      if (frame.getImageSourceType() == 2) {
        float targetScale =
            (float) TARGET_SIZE
                / (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight());
        float sampleScale = 1.0f / computeSampleSizeLarger(targetScale);
        out = resizeBitmapByScale(bitmap, sampleScale, false);
        bitmap = out;
      }
      // After that step, 1000x750 gives scale 0.72, above HALF, so no second resize happens; an
      // untouched 3000-pixel side gives 0.24 and is scaled straight to 720.
      float scale =
          (float) TARGET_SIZE
              / (bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight());
      if (scale <= HALF) {
        // The source is recycled only when it is an intermediate copy, never the frame's own
        // bitmap.
        out = resizeBitmapByScale(bitmap, scale, bitmap != frame.getBitmap());
        bitmap = out;
      }
      bitmap = ensureGLCompatibleBitmap(bitmap, bitmap != frame.getBitmap());
    }

    return bitmap;
  }

  /**
   * Turns a scale into a sample size: 1 when 1/scale is below 2, else the largest power of two not
   * above floor(1/scale) up to 8, and past 8 that floor rounded down to a multiple of 8, so
   * 1/scale of 19.4 gives 16.
   */
  private static int computeSampleSizeLarger(float scale) {
    int initialSize = (int) Math.floor(1 / scale);
    if (initialSize <= 1) {
      return 1;
    }

    return initialSize <= 8 ? Integer.highestOneBit(initialSize) : (initialSize / 8 * 8);
  }

  /**
   * Draws the source onto a new ARGB_8888 bitmap through a canvas scaled by the same factor, with
   * filtering and dithering.
   */
  private static Bitmap resizeBitmapByScale(Bitmap bitmap, float scale, boolean recycleSource) {
    if (bitmap == null) {
      Log.e(TAG, "resizeBitmapByScale: bitmap null");
      return null;
    }
    // Sides are rounded, so 1000x750 at 0.72 becomes 720x540.
    int width = Math.round(bitmap.getWidth() * scale);
    int height = Math.round(bitmap.getHeight() * scale);
    // Returns the input unchanged when rounding leaves both sides the same. Otherwise the source
    // is recycled when recycleSource is set, so callers must not reuse the bitmap they passed in.
    if (width != bitmap.getWidth() || height != bitmap.getHeight()) {

      Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(target);
      canvas.scale(scale, scale);
      Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
      canvas.drawBitmap(bitmap, 0, 0, paint);
      if (recycleSource) {
        bitmap.recycle();
      }
      return target;
    }

    return bitmap;
  }

  /**
   * Only a bitmap whose getConfig is null is copied to ARGB_8888; null input or one with a config
   * comes back as is.
   */
  private static Bitmap ensureGLCompatibleBitmap(Bitmap bitmap, boolean recycleSource) {
    if (bitmap == null || bitmap.getConfig() != null) {
      return bitmap;
    }
    Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    if (DEBUG && recycleSource) {
      Log.d(
          TAG,
          String.format(
              "bitmap(%s) will be recycled [mWidth=%d, mHeight=%d]",
              bitmap, bitmap.getWidth(), bitmap.getHeight()));
    }

    // With recycleSource the original is recycled after copying, so only the returned bitmap
    // stays valid.
    if (recycleSource) {
      bitmap.recycle();
    }
    return newBitmap;
  }
}
