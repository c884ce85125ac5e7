/*
 * Exercises the library's error paths: frames outside the size rules, engines that fail to start,
 * calls made directly instead of through onWorker, a null context, segmentation types and missing
 * document corners, barcode thumbnailing by image source, a lost or silent service, and converters
 * given empty or failed replies. Most checks compare a result code, from the JSON reply or from an
 * ImageResult, with the value the library is expected to give.
 */
package com.huawei.hiai.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.IBinder;

import com.huawei.hiai.common.AIRuntimeException;
import com.huawei.hiai.vision.barcode.BarcodeDetector;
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
import com.huawei.hiai.vision.image.sr.SuperResolutionBase;
import com.huawei.hiai.vision.internal.HwVisionManager;
import com.huawei.hiai.vision.standin.StandInVisionEngine;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.segmentation.SegmentationConfiguration;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;
import org.junit.Test;

/** The rules and error paths that the jobs rest on. */
public class VisionRulesTest extends VisionTestSupport {
    /**
     * getInt throws JSONException when resultCode is missing, and a null reply throws
     * NullPointerException, so either case shows up as a test error, not as a wrong code.
     */
    private static int code(JSONObject reply) throws Exception {
        return reply.getInt("resultCode");
    }

    @Test
    public void rejectsFramesThatBreakTheSizeRules() throws Exception {
        FaceDetector faceDetector = new FaceDetector(app);
        // A null frame gives 201, while the size checks below give 200.
        assertEquals(201, code(onWorker(() -> faceDetector.detect(null, null))));
        // A 4000x3200 frame is refused for its size; ALPHA_8 keeps the bitmap at one byte per
        // pixel.
        Frame tooLarge = frame(Bitmap.createBitmap(4000, 3200, Bitmap.Config.ALPHA_8));
        assertEquals(200, code(onWorker(() -> new FaceAttributesDetector(app).detectFaceAttributes(tooLarge, null))));

        // A 64x63 frame is refused with 200 by face attributes, landmarks and parsing alike.
        Frame small = frame(face(64, 63, 10, 10, 50, 50));
        assertEquals(200, code(onWorker(() -> new FaceAttributesDetector(app).detectFaceAttributes(small, null))));
        assertEquals(200, code(onWorker(() -> new FaceLandMarkDetector(app).detectLandMark(small, null))));
        assertEquals(200, onWorker(() -> new FaceParsing(app).doFaceParsing(small, null)).getResultCode());

        // Head pose refuses a 480x640 portrait frame, and super resolution an 801x500 frame, both
        // with 200.
        Frame portrait = frame(face(480, 640, 100, 100, 300, 400));
        assertEquals(200, code(onWorker(() -> new HeadposeDetector(app).detect(portrait, null))));
        Frame wide = frame(face(801, 500, 100, 100, 300, 400));
        assertEquals(200, onWorker(() -> new ImageSuperResolution(app).doSuperResolution(wide, null)).getResultCode());
    }

    @Test
    public void reportsEngineStartFailures() throws Exception {
        // With the AI engine switch off, getEngineSwitch reports false and a label job answers
        // -10; the switch is turned back on so the rest of the test can start engines.
        engine.setAIEngineSwitch(false);
        assertFalse(VisionBase.getEngineSwitch());
        assertEquals(-10, code(onWorker(() -> new LabelDetector(app).detect(frame(face()), null))));
        engine.setAIEngineSwitch(true);

        Frame frame = frame(face(400, 300, 100, 60, 220, 200));
        // Super resolution type 3 is not an engine the service offers: prepare returns
        // STATUS_ERROR_UNSUPPORTED and the job's ImageResult carries -1.
        SuperResolutionBase unknownType = new SuperResolutionBase(app, 3);
        assertEquals(VisionStatus.STATUS_ERROR_UNSUPPORTED, onWorker(unknownType::prepare));
        assertEquals(-1, onWorker(() -> unknownType.doSuperResolution(frame, null)).getResultCode());

        // After destroy, a scene job answers 521 rather than throwing.
        VisionBase.destroy();
        assertEquals(521, code(onWorker(() -> new SceneDetector(app).detect(frame, null))));
    }

    @Test
    public void refusesMisuse() throws Exception {
        Frame frame = frame(face());
        // Called directly, not through onWorker, so detect must throw AIRuntimeException.
        assertThrows(AIRuntimeException.class, () -> new FaceDetector(app).detect(frame, null));
        // A null context makes init throw AIRuntimeException.
        assertThrows(AIRuntimeException.class, () -> VisionBase.init(null, null));
        // Releasing a LabelDetector that was never prepared returns STATUS_ERROR_DISCONNECTED.
        assertEquals(VisionStatus.STATUS_ERROR_DISCONNECTED, new LabelDetector(app).release());
    }

    @Test
    public void checksSegmentationConfigurationAndDocumentCorners() throws Exception {
        ImageSegmentation segmentation = new ImageSegmentation(app);
        // Without a configuration segmentation answers 200, and type 2 also gives 200. The object
        // is then changed to type 0 without being set again, and the next call succeeds, after
        // which the server state lists 131088.
        assertEquals(200, onWorker(() -> segmentation.doSegmentation(frame(face()), null)).getResultCode());
        SegmentationConfiguration configuration = new SegmentationConfiguration();
        configuration.setSegmentationType(2);
        segmentation.setSegmentationConfiguration(configuration);
        assertEquals(200, onWorker(() -> segmentation.doSegmentation(frame(face()), null)).getResultCode());
        configuration.setSegmentationType(0);
        assertEquals(0, onWorker(() -> segmentation.doSegmentation(frame(face()), null)).getResultCode());
        assertTrue(engine.getServerState().contains("131088"));

        // docRefine with null corners answers 201 and no bitmap.
        ImageResult noCorners = onWorker(() -> new DocRefine(app).docRefine(frame(face()), null, null));
        assertEquals(201, noCorners.getResultCode());
        assertNull(noCorners.getBitmap());
    }

    @Test
    public void thumbnailsLargeGalleryFramesForBarcodes() throws Exception {
        BarcodeDetector detector = new BarcodeDetector(app);
        // A 2000-pixel QR frame with image source type 2 must still be read, and the caller's
        // bitmap must not be recycled afterwards.
        Frame gallery = frame(qrCode("thumbnail", 2000));
        gallery.setImageSourceType(2);
        assertEquals("thumbnail",
                detector.convertResult(onWorker(() -> detector.detect(gallery, null))).get(0).getText().getText());
        assertFalse(gallery.getBitmap().isRecycled());
        // The default source type with a 1600-pixel frame, and camera type 1 with a 300-pixel
        // frame, must also leave the caller's bitmap unrecycled.
        Frame unknownSource = frame(qrCode("unknown source", 1600));
        onWorker(() -> detector.detect(unknownSource, null));
        assertFalse(unknownSource.getBitmap().isRecycled());

        Frame camera = frame(qrCode("camera", 300));
        camera.setImageSourceType(1);
        assertEquals(1, detector.convertResult(onWorker(() -> detector.detect(camera, null))).size());
        assertFalse(camera.getBitmap().isRecycled());
    }

    @Test
    public void survivesASilentOrLostService() throws Exception {
        // With no service bound, the manager answers fixed texts: wrong version and unknown!.
        VisionBase.destroy();
        assertEquals("wrong version", HwVisionManager.getInstance().getVersionInfo());
        assertEquals("unknown!", HwVisionManager.getInstance().getServerState());

        IBinder.DeathRecipient[] recipient = new IBinder.DeathRecipient[1];
        // Binds an engine that keeps the death recipient passed to linkToDeath and answers face
        // comparison with an empty AnnotateResult, which the comparator reports as result code
        // 101.
        bind(new StandInVisionEngine() {
            @Override
            public void linkToDeath(IBinder.DeathRecipient deathRecipient, int flags) {
                recipient[0] = deathRecipient;
            }

            @Override
            public AnnotateResult visionCompareFace(Bitmap bitmap1, Bitmap bitmap2, Feature feature,
                    IVisionCallback callback) {
                return new AnnotateResult(null, null);
            }
        });
        assertEquals(101, code(onWorker(() -> new FaceComparator(app).faceCompare(frame(face()), frame(face()), null))));
        VisionBase.destroy();
        // The captured recipient is fired after destroy, and the manager must then hold no
        // service.
        recipient[0].binderDied();
        assertNull(HwVisionManager.getInstance().getHwVisionService());
    }

    @Test
    public void convertsNothingFromMissingReplies() throws Exception {
        // Each of these ten converters must return null both for a null reply and for a reply
        // holding only resultCode 201.
        List<Function<JSONObject, Object>> converters = Arrays.asList(
                new BarcodeDetector(app)::convertResult,
                new FaceDetector(app)::convertResult,
                new FaceComparator(app)::convertResult,
                new FaceAttributesDetector(app)::convertResult,
                new FaceLandMarkDetector(app)::convertResult,
                new HeadposeDetector(app)::convertResult,
                new AestheticsScoreDetector(app)::convertResult,
                new LabelDetector(app)::convertResult,
                new SceneDetector(app)::convertResult,
                new DocRefine(app)::convertResult);
        JSONObject errorReply = new JSONObject("{\"resultCode\":201}");
        for (Function<JSONObject, Object> converter : converters) {
            assertNull(converter.apply(null));
            assertNull(converter.apply(errorReply));
        }
    }
}
