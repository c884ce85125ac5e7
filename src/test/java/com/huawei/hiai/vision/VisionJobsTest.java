/*
 * Runs each vision job end to end through the public detector classes, using the app and engine
 * inherited from VisionTestSupport, and checks the converted results against the geometry of the
 * drawn input. Detector calls go through onWorker; refusesMisuse in VisionRulesTest shows the same
 * call made directly throws AIRuntimeException. Most expected numbers follow from the face oval
 * spanning 200..440 by 120..400, or from a rectangle or solid color drawn in the test itself.
 */
package com.huawei.hiai.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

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
import com.huawei.hiai.vision.internal.HwVisionManager;
import com.huawei.hiai.vision.text.TextDetector;
import com.huawei.hiai.vision.visionkit.barcode.Barcode;
import com.huawei.hiai.vision.visionkit.barcode.BarcodeConfiguration;
import com.huawei.hiai.vision.visionkit.common.BoundingBox;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.face.Face;
import com.huawei.hiai.vision.visionkit.face.FaceAttributesInfo;
import com.huawei.hiai.vision.visionkit.face.FaceConfiguration;
import com.huawei.hiai.vision.visionkit.face.FaceLandmark;
import com.huawei.hiai.vision.visionkit.face.HeadPoseResult;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.detector.DocCoordinates;
import com.huawei.hiai.vision.visionkit.image.segmentation.SegmentationConfiguration;

import java.util.List;

import org.junit.Test;

/** One test a job, each through the library's own detector as an app calls it. */
public class VisionJobsTest extends VisionTestSupport {
    /**
     * Covers the connection life cycle: prepare starts the face engine, after which the server
     * state lists 65537; the first release returns STATUS_OK and a second release of the same
     * engine returns STATUS_ERROR_UNKNOWN.
     */
    @Test
    public void connectsStartsAndStopsEngines() throws Exception {
        assertTrue(connected);
        FaceDetector detector = new FaceDetector(app);
        assertEquals(VisionStatus.STATUS_OK, onWorker(detector::prepare));
        assertTrue(HwVisionManager.getInstance().getServerState().contains("65537"));
        assertTrue(detector.getVersionInfo().contains("stand-in"));
        assertTrue(VisionBase.getEngineSwitch());
        assertEquals(VisionStatus.STATUS_OK, detector.release());
        assertEquals(VisionStatus.STATUS_ERROR_UNKNOWN, detector.release());

        // Tears down in this order, clearing the manager, unbinding, then destroy; afterwards the
        // manager must hold no service object.
        HwVisionManager.clear();
        HwVisionManager.getInstance().unBindService();
        VisionBase.destroy();
        assertNull(HwVisionManager.getInstance().getHwVisionService());
    }

    @Test
    public void readsBarcodesOfTheConfiguredFormat() throws Exception {
        BarcodeDetector detector = new BarcodeDetector(app);
        // With the default configuration the URL QR code is read as exactly one barcode whose
        // first content type is TYPE_URL.
        List<Barcode> barcodes = detector.convertResult(
                onWorker(() -> detector.detect(frame(qrCode("https://example.com/vision", 300)), null)));
        assertEquals(1, barcodes.size());
        assertEquals(Barcode.TYPE_URL, barcodes.get(0).getContentTypes()[0]);
        assertEquals("https://example.com/vision", barcodes.get(0).getUrl().getUrl());

        // Restricting the format to EAN_13 makes the same QR frame yield an empty list, not null,
        // which shows the configured format reaches the service.
        BarcodeConfiguration onlyEan13 = new BarcodeConfiguration();
        onlyEan13.setBarcodeFormat(Barcode.EAN_13);
        detector.setBarcodeConfiguration(onlyEan13);
        assertTrue(detector.convertResult(
                onWorker(() -> detector.detect(frame(qrCode("https://example.com/vision", 300)), null))).isEmpty());
    }

    @Test
    public void detectsFaces() throws Exception {
        FaceDetector detector = new FaceDetector(app);
        detector.setFaceConfiguration(new FaceConfiguration());
        List<Face> faces = detector.convertResult(onWorker(() -> detector.detect(frame(face()), null)));
        assertEquals(1, faces.size());
        // The face oval's box must come back exactly, with a probability above 0.7.
        assertBox(faces.get(0).getFaceRect());
        assertTrue(faces.get(0).getProbability() > 0.7f);
    }

    @Test
    public void comparesFaces() throws Exception {
        FaceComparator comparator = new FaceComparator(app);
        // Half-size face: a 120x140 oval in a 320x240 frame, which the comparator must still call
        // the same person as the default face frame.
        Frame smallFace = frame(face(320, 240, 100, 60, 220, 200));
        assertTrue(comparator.convertResult(
                onWorker(() -> comparator.faceCompare(frame(face()), smallFace, null))).isSamePerson());
    }

    @Test
    public void detectsFaceAttributes() throws Exception {
        FaceAttributesDetector detector = new FaceAttributesDetector(app);
        FaceAttributesInfo info = detector.convertResult(onWorker(() -> detector.detectFaceAttributes(frame(face()), null)));
        assertBox(info.getFaceRect());
        // The dark face oval is expected to give a brightness below 128.
        assertTrue(info.getBrightness() < 128);
    }

    @Test
    public void detectsFaceLandmarks() throws Exception {
        FaceLandMarkDetector detector = new FaceLandMarkDetector(app);
        List<FaceLandmark> landmarks = detector.convertResult(onWorker(() -> detector.detectLandMark(frame(face()), null)));
        assertEquals(1, landmarks.size());
        // Every landmark must lie strictly inside the oval's box: 200 < x < 440 and 120 < y < 400.
        for (Point point : landmarks.get(0).getPoints()) {
            assertTrue(point.x > 200 && point.x < 440 && point.y > 120 && point.y < 400);
        }
    }

    @Test
    public void parsesFaces() throws Exception {
        ImageResult result = onWorker(() -> new FaceParsing(app).doFaceParsing(frame(face()), null));
        assertEquals(0, result.getResultCode());
        // Parsing returns an image that is white at the centre pixel (320, 240), inside the face,
        // and black at the corner (10, 10).
        assertEquals(Color.WHITE, result.getBitmap().getPixel(320, 240));
        assertEquals(Color.BLACK, result.getBitmap().getPixel(10, 10));
    }

    @Test
    public void detectsHeadPose() throws Exception {
        HeadposeDetector detector = new HeadposeDetector(app);
        // An oval near the left edge, 20..180 of 640 pixels wide, must give head pose 1 with
        // confidence above 0.7.
        Frame lookingLeft = frame(face(640, 480, 20, 120, 180, 400));
        HeadPoseResult pose = detector.convertResult(onWorker(() -> detector.detect(lookingLeft, null)));
        assertEquals(1, pose.getHeadpose());
        assertTrue(pose.getConfidence() > 0.7f);
    }

    @Test
    public void scoresAesthetics() throws Exception {
        AestheticsScoreDetector detector = new AestheticsScoreDetector(app);
        // Only a lower bound is checked: the face frame must score above 0.3.
        assertTrue(detector.convertResult(onWorker(() -> detector.detect(frame(face()), null))).getScore() > 0.3f);
    }

    @Test
    public void labelsImages() throws Exception {
        LabelDetector detector = new LabelDetector(app);
        // A solid green 100x100 frame must be labelled with the name green.
        Frame green = frame(solid(100, 100, Color.GREEN));
        assertEquals("green", detector.convertResult(onWorker(() -> detector.detect(green, null))).getName());
    }

    @Test
    public void detectsScenes() throws Exception {
        SceneDetector detector = new SceneDetector(app);
        Frame blue = frame(solid(100, 100, Color.BLUE));
        // A solid blue 100x100 frame must give scene type 2.
        assertEquals(2, detector.convertResult(onWorker(() -> detector.detect(blue, null))).getType());
    }

    @Test
    public void detectsAndRefinesDocuments() throws Exception {
        Bitmap desk = solid(600, 800, Color.rgb(40, 30, 20));
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        // The white page covers 100..500 by 150..700, so its last pixels inside are at x 499 and y
        // 699, the expected bottom-right corner.
        new Canvas(desk).drawRect(100, 150, 500, 700, white);
        DocRefine docRefine = new DocRefine(app);
        DocCoordinates corners = docRefine.convertResult(onWorker(() -> docRefine.docDetect(frame(desk), null)));
        assertEquals(new Point(100, 150), corners.getTopLeft());
        assertEquals(new Point(499, 699), corners.getBottomRight());

        // Refining with the found corners must give a 400x550 page, 500 − 100 by 700 − 150, white
        // at its top-left pixel.
        ImageResult page = onWorker(() -> docRefine.docRefine(frame(desk), corners, null));
        assertEquals(400, page.getBitmap().getWidth());
        assertEquals(550, page.getBitmap().getHeight());
        assertEquals(Color.WHITE, page.getBitmap().getPixel(0, 0));
    }

    @Test
    public void segmentsImages() throws Exception {
        ImageSegmentation segmentation = new ImageSegmentation(app);
        SegmentationConfiguration configuration = new SegmentationConfiguration();
        configuration.setSegmentationType(1);
        segmentation.setSegmentationConfiguration(configuration);
        ImageResult result = onWorker(() -> segmentation.doSegmentation(frame(face()), null));
        assertEquals(0, result.getResultCode());
        assertEquals(Color.WHITE, result.getBitmap().getPixel(320, 240));
        // Type 1 must succeed with a white centre pixel, and afterwards the engine's server state
        // must list 131086.
        assertTrue(engine.getServerState().contains("131086"));
    }

    @Test
    public void raisesResolution() throws Exception {
        ImageResult result = onWorker(() -> new ImageSuperResolution(app).doSuperResolution(frame(face(400, 300, 100, 60, 220, 200)), null));
        // Super resolution doubles each side: 400x300 becomes 800x600.
        assertEquals(800, result.getBitmap().getWidth());
        assertEquals(600, result.getBitmap().getHeight());
        // Called directly, not through onWorker, and still expected to return null without
        // throwing.
        assertNull(new TextDetector(app).detect(frame(face()), null));
    }

    /**
     * Expected box of the face oval: left 200, top 120, width 440 − 200 = 240, height 400 − 120 =
     * 280.
     */
    private static void assertBox(BoundingBox box) {
        assertEquals(200, box.getLeft());
        assertEquals(120, box.getTop());
        assertEquals(240, box.getWidth());
        assertEquals(280, box.getHeight());
    }
}
