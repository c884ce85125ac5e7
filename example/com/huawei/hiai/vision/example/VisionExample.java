/*
 * Runs the vision detectors one after another, the way an app would, under Robolectric, and prints
 * what each returns. The test first makes StandInVisionEngine answer binds of the vision service's
 * component, then connects through VisionBase.init and runs all jobs on one worker thread. Each
 * job wraps a bitmap drawn in memory in a Frame, sends it to a detector, and prints the raw JSON
 * reply next to what that detector's convertResult makes of it, or a summary of the returned
 * image. Order matters: bind setup before init, idling the main looper before the jobs, and
 * destroy only after the worker has joined.
 */
package com.huawei.hiai.vision.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hiai.vision.barcode.BarcodeDetector;
import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.face.FaceAttributesDetector;
import com.huawei.hiai.vision.face.FaceComparator;
import com.huawei.hiai.vision.face.FaceDetector;
import com.huawei.hiai.vision.face.FaceLandMarkDetector;
import com.huawei.hiai.vision.face.FaceParsing;
import com.huawei.hiai.vision.face.HeadposeDetector;
import com.huawei.hiai.vision.image.detector.AestheticsScoreDetector;
import com.huawei.hiai.vision.image.detector.LabelDetector;
import com.huawei.hiai.vision.image.detector.SceneDetector;
import com.huawei.hiai.vision.image.docrefine.DocRefine;
import com.huawei.hiai.vision.image.segmentation.ImageSegmentation;
import com.huawei.hiai.vision.image.sr.ImageSuperResolution;
import com.huawei.hiai.vision.internal.HwVisionManager;
import com.huawei.hiai.vision.standin.StandInVisionEngine;
import com.huawei.hiai.vision.text.TextDetector;
import com.huawei.hiai.vision.visionkit.barcode.BarcodeConfiguration;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.face.FaceConfiguration;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.segmentation.SegmentationConfiguration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library used as an app would, run under Robolectric, with the stand-in engine from stubs/
 * answering the bind of the vision service.
 */
@RunWith(RobolectricTestRunner.class)
public class VisionExample {
    /**
     * The only test here; it asserts nothing, so it fails only if a job or the setup throws.
     */
    @Test
    public void run() throws Exception {
        // The host's part: the stand-in engine answers binds of the vision service's component.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's shadow hands this binder to any bindService call aimed at this component,
        // so the library's bind reaches StandInVisionEngine; it has to be registered before
        // VisionBase.init binds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.huawei.hiai",
                "com.huawei.hiai.vision.hwvisionservice.server.HwVisionService"), new StandInVisionEngine());

        // The callback only prints, so nothing here waits on it; the looper idle below is what
        // lets the connection complete.
        VisionBase.init(app, new ConnectionCallback() {
            @Override
            public void onServiceConnect() {
                System.out.println("vision service connected");
            }

            @Override
            public void onServiceDisconnect() {
                System.out.println("vision service disconnected");
            }
        });
        // Runs the tasks queued on Robolectric's main looper, where the service connection is
        // delivered, so the connection is in place before any job starts.
        shadowOf(Looper.getMainLooper()).idle();

        // Detectors refuse the main thread, so the jobs run on a worker thread.
        Thread worker = new Thread(() -> runJobs(app));
        // Joining keeps the test open until the last job has finished and keeps destroy from
        // running while jobs are still calling the service.
        worker.start();
        worker.join();
        // Unbinds only after all jobs are done; VisionRulesTest shows that a detector called after
        // destroy answers with result code 521 instead of a result.
        VisionBase.destroy();
    }

    private static void runJobs(Application app) {
        // Frames drawn in memory: a QR code, a face oval, the same face at half scale (320x240
        // with a 120x140 oval, against 640x480 with 240x280), and a light page on a dark desk.
        Frame qrCode = frame(qrCode("https://example.com/vision"));
        Frame face = frame(face(640, 480, 200, 120, 440, 400));
        Frame smallFace = frame(face(320, 240, 100, 60, 220, 200));
        Frame page = frame(page());

        BarcodeDetector barcodeDetector = new BarcodeDetector(app);
        // A fresh BarcodeConfiguration keeps Barcode.ALL_FORMATS, so the QR code is read;
        // VisionJobsTest shows that an EAN-13-only setting finds nothing in the same frame.
        barcodeDetector.setBarcodeConfiguration(new BarcodeConfiguration());
        JSONObject barcodes = barcodeDetector.detect(qrCode, null);
        print("barcode", barcodes, barcodeDetector.convertResult(barcodes));

        FaceDetector faceDetector = new FaceDetector(app);
        faceDetector.setFaceConfiguration(new FaceConfiguration());
        JSONObject faces = faceDetector.detect(face, null);
        // convertResult gives a list of Face objects here, so Gson turns them into JSON text for
        // printing.
        print("faces", faces, new Gson().toJson(faceDetector.convertResult(faces)));

        FaceComparator faceComparator = new FaceComparator(app);
        // Compares the face with its half-scale copy; VisionJobsTest expects the two to count as
        // the same person.
        JSONObject comparison = faceComparator.faceCompare(face, smallFace, null);
        print("face compare", comparison, faceComparator.convertResult(comparison).isSamePerson());

        FaceAttributesDetector attributesDetector = new FaceAttributesDetector(app);
        JSONObject attributes = attributesDetector.detectFaceAttributes(face, null);
        print("face attributes", attributes, attributesDetector.convertResult(attributes).getBrightness());

        FaceLandMarkDetector landMarkDetector = new FaceLandMarkDetector(app);
        JSONObject landmarks = landMarkDetector.detectLandMark(face, null);
        // Takes the points of the first face; the frame holds one oval, and VisionJobsTest expects
        // exactly one landmark set for it.
        print("face landmarks", landmarks, landMarkDetector.convertResult(landmarks).get(0).getPoints());

        // FaceParsing answers with an ImageResult, not JSON, so the reply slot is null and
        // describe reports the code and image size.
        print("face parsing", null, describe(new FaceParsing(app).doFaceParsing(face, null)));

        HeadposeDetector headposeDetector = new HeadposeDetector(app);
        JSONObject headPose = headposeDetector.detect(face, null);
        print("head pose", headPose, headposeDetector.convertResult(headPose).getHeadpose());

        AestheticsScoreDetector aestheticsDetector = new AestheticsScoreDetector(app);
        JSONObject aesthetics = aestheticsDetector.detect(face, null);
        print("aesthetics", aesthetics, aestheticsDetector.convertResult(aesthetics).getScore());

        LabelDetector labelDetector = new LabelDetector(app);
        JSONObject label = labelDetector.detect(face, null);
        print("label", label, labelDetector.convertResult(label).getName());

        // The scene job uses the page frame; the label, aesthetics and head pose jobs before it
        // reuse the face frame.
        SceneDetector sceneDetector = new SceneDetector(app);
        JSONObject scene = sceneDetector.detect(page, null);
        print("scene", scene, sceneDetector.convertResult(scene).getType());

        DocRefine docRefine = new DocRefine(app);
        JSONObject doc = docRefine.docDetect(page, null);
        // docDetect's reply is converted to DocCoordinates and passed straight into docRefine, so
        // the refine step uses the corners just found; for the 100,150 to 500,700 page
        // VisionJobsTest expects a 400x550 result.
        print("document", doc, describe(docRefine.docRefine(page, docRefine.convertResult(doc), null)));

        ImageSegmentation segmentation = new ImageSegmentation(app);
        SegmentationConfiguration segmentationConfiguration = new SegmentationConfiguration();
        // Type 1 is set on purpose: VisionRulesTest shows that segmentation with no configuration,
        // or with type 2, answers code 200 instead of an image.
        segmentationConfiguration.setSegmentationType(1);
        segmentation.setSegmentationConfiguration(segmentationConfiguration);
        print("segmentation", null, describe(segmentation.doSegmentation(face, null)));

        ImageSuperResolution superResolution = new ImageSuperResolution(app);
        // Uses the 320x240 frame; VisionJobsTest shows a 400x300 input coming back doubled to
        // 800x600, and VisionRulesTest that an 801-pixel-wide one is refused with 200.
        print("super resolution", null, describe(superResolution.doSuperResolution(smallFace, null)));

        // A null frame is refused by the detector itself; VisionRulesTest expects resultCode 201
        // in that reply, and there is nothing to convert.
        print("rejected frame", faceDetector.detect(null, null), null);
        // TextDetector's reply is printed as it comes; VisionJobsTest expects it to be null.
        print("text", new TextDetector(app).detect(qrCode, null), null);
        // Service-level calls: the version text, the manager's server state, the AI engine switch,
        // and the status returned by releasing the face detector's engine.
        System.out.println("version: " + faceDetector.getVersionInfo());
        System.out.println("server state: " + HwVisionManager.getInstance().getServerState());
        System.out.println("engine switch: " + VisionBase.getEngineSwitch());
        System.out.println("release: " + faceDetector.release());
    }

    /**
     * One line per job, as name, raw reply, then converted value; either of the last two may be
     * null and prints as null.
     */
    private static void print(String job, JSONObject reply, Object converted) {
        System.out.println(job + ": " + reply + " -> " + converted);
    }

    /**
     * Summarises an image reply by result code and bitmap size; a null bitmap is reported as no
     * image rather than dereferenced.
     */
    private static String describe(ImageResult result) {
        Bitmap bitmap = result.getBitmap();
        return "code " + result.getResultCode()
                + (bitmap == null ? ", no image" : ", image " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * Only the bitmap is set; the image source type stays at its default, which the barcode
     * detector reads when deciding on thumbnails.
     */
    private static Frame frame(Bitmap bitmap) {
        Frame frame = new Frame();
        frame.setBitmap(bitmap);
        return frame;
    }

    private static Bitmap qrCode(String text) {
        try {
            // ZXing gives a 300x300 matrix that is copied pixel by pixel: set cells become black,
            // the rest white.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            // Rethrown unchecked so the helper can be called from the worker lambda without a
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** A dark oval (the face) on a light ground. */
    private static Bitmap face(int width, int height, int left, int top, int right, int bottom) {
        // For face(640, 480, 200, 120, 440, 400) the oval fills 200..440 by 120..400, that is
        // 240x280 pixels, the same box VisionJobsTest's assertBox expects.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 230, 220));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(90, 60, 40));
        canvas.drawOval(left, top, right, bottom, paint);
        return bitmap;
    }

    /** A white page on a dark desk. */
    private static Bitmap page() {
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 30, 20));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // The page covers 100..500 by 150..700, so its last pixels inside are at (499, 699), the
        // bottom-right corner VisionJobsTest expects from docDetect.
        canvas.drawRect(100, 150, 500, 700, paint);
        return bitmap;
    }
}
