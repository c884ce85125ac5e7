/*
 * Stand-in for the phone's vision engine service (the host that drives the NPU), which these
 * machines lack. It answers IHwVisionService in the same process, computing every answer from the
 * input bitmap with simple pixel measures in place of trained models; barcodes are read by ZXing.
 * "Foreground" is every pixel whose colour clearly differs from the top left corner pixel's.
 */
package com.huawei.hiai.vision.standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.CalendarParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.GeoParsedResult;
import com.google.zxing.client.result.ISBNParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ProductParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.SMSParsedResult;
import com.google.zxing.client.result.TelParsedResult;
import com.google.zxing.client.result.TextParsedResult;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.client.result.WifiParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.huawei.hiai.common.UnsupportedAbilityException;
import com.huawei.hiai.vision.visionkit.IHwVisionService;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.barcode.Barcode;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class StandInVisionEngine extends IHwVisionService.Stub {
    /** The engine types that the library's detectors start. */
    private static final Set<Integer> ENGINES = Set.of(262145, 65537, 65538, 65539, 131073, 131074,
            131080, 131081, 131082, 131085, 131086, 131087, 131088, 131089, 131090);
    /** ZXing's formats in the order of Barcode's format constants AZTEC (1) to UPC_E (13). */
    private static final BarcodeFormat[] FORMATS = {BarcodeFormat.AZTEC, BarcodeFormat.CODE_128,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.PDF_417, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E};
    private static final String[] COLOUR_NAMES = {"red", "yellow", "green", "cyan", "blue",
            "magenta", "black", "white", "grey"};
    /** Scene types by dominant colour: vegetation (green), sky or water (blue, cyan), snow or
     * paper (white), night (black); 0 for any other. */
    private static final Map<String, Integer> SCENES = Map.of("green", 1, "blue", 2, "cyan", 2,
            "white", 3, "black", 4);
    private static final int FOREGROUND_DIFFERENCE = 96;
    private static final float SAME_PERSON_SCORE = 0.8f;

    private final Gson mGson = new Gson();
    private final Set<Integer> mStarted = new TreeSet<>();
    private volatile boolean mSwitchOn = true;

    /** Turns the AI engine switch on or off, as the phone's settings would. */
    public void setAIEngineSwitch(boolean on) {
        mSwitchOn = on;
    }

    @Override
    public boolean isAIEngineSwitchOn() {
        return mSwitchOn;
    }

    @Override
    public synchronized boolean startEngine(int engineType) {
        if (!ENGINES.contains(engineType)) {
            throw new UnsupportedAbilityException("no engine of type " + engineType);
        }
        mStarted.add(engineType);
        return true;
    }

    @Override
    public synchronized boolean stopEngine(int engineType) {
        return mStarted.remove(engineType);
    }

    @Override
    public String getVersionInfo() {
        // A fixed text, whereas the phone's service reports the version of the engine installed on
        // it.
        return "stand-in vision engine 1.0";
    }

    @Override
    public synchronized String getServerState() {
        return "started engines: " + mStarted;
    }

    @Override
    public AnnotateResult visionDetectBarcode(Bitmap bitmap, Feature feature, IVisionCallback callback) {
        return visionDetectImage(bitmap, feature, callback);
    }

    @Override
    public AnnotateResult visionDetectFaces(Bitmap bitmap, Feature feature, IVisionCallback callback) {
        return visionDetectImage(bitmap, feature, callback);
    }

    @Override
    public AnnotateResult visionDetectImage(Bitmap bitmap, Feature feature, IVisionCallback callback) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("resultCode", 0);
        // Only the face and document answers need the foreground box; each of them finds it first.
        Rect box;
        switch (feature.getDetectTypes().get(0)) {
            case 262145:
                reply.put("barcode", readBarcodes(bitmap, feature.getParameters()));
                break;
            case 65537:
                box = foregroundBox(bitmap);
                reply.put("faces", box == null ? List.of() : List.of(Map.of("faceRect", boundingBox(box),
                        "probability", foregroundShare(bitmap, box))));
                break;
            case 65539:
                box = foregroundBox(bitmap);
                reply.put("headposevl", headPose(bitmap, box));
                break;
            case 131090:
                box = foregroundBox(bitmap);
                if (box != null) {
                    reply.put("face_attributes", Map.of("faceRect", boundingBox(box),
                            "brightness", meanLuminance(bitmap, box)));
                }
                break;
            case 131087:
                box = foregroundBox(bitmap);
                reply.put("landmark", box == null ? List.of() : List.of(Map.of("points", landmarks(box))));
                break;
            case 131074:
                reply.put("aestheticsScore", Map.of("score", luminanceContrast(bitmap)));
                break;
            case 131073:
                int[] counts = colourCounts(bitmap);
                int dominant = dominantColour(counts);
                reply.put("label", Map.of("name", COLOUR_NAMES[dominant],
                        "probability", (float) counts[dominant] / (bitmap.getWidth() * bitmap.getHeight())));
                break;
            case 131081:
                reply.put("scene", Map.of("type",
                        SCENES.getOrDefault(COLOUR_NAMES[dominantColour(colourCounts(bitmap))], 0)));
                break;
            case 131083:
                box = foregroundBox(bitmap);
                if (box != null) {
                    reply.put("doc", Map.of("topLeft", new Point(box.left, box.top),
                            "topRight", new Point(box.right - 1, box.top),
                            "bottomLeft", new Point(box.left, box.bottom - 1),
                            "bottomRight", new Point(box.right - 1, box.bottom - 1)));
                }
                break;
            case 131084:
                return imageAnswer(crop(bitmap, feature.getParameters()));
            case 131089:
            case 131086:
            case 131088:
                return imageAnswer(foregroundMask(bitmap));
            case 131080:
            case 131085:
                return imageAnswer(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2,
                        bitmap.getHeight() * 2, true));
            default:
                reply.put("resultCode", -1);
                break;
        }
        return new AnnotateResult(mGson.toJson(reply), null);
    }

    @Override
    public AnnotateResult visionCompareFace(Bitmap bitmap1, Bitmap bitmap2, Feature feature,
            IVisionCallback callback) {
        // Mean grey level difference of the two images at a common 16x16 size.
        int[] grey1 = pixels(Bitmap.createScaledBitmap(bitmap1, 16, 16, true));
        int[] grey2 = pixels(Bitmap.createScaledBitmap(bitmap2, 16, 16, true));
        float difference = 0;
        for (int i = 0; i < grey1.length; i++) {
            difference += Math.abs(luminance(grey1[i]) - luminance(grey2[i]));
        }
        float score = 1 - difference / grey1.length / 255;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("resultCode", 0);
        reply.put("faceCompare", Map.of("score", score, "isSamePerson", score >= SAME_PERSON_SCORE));
        return new AnnotateResult(mGson.toJson(reply), null);
    }

    private static AnnotateResult imageAnswer(Bitmap bitmap) {
        return new AnnotateResult("{\"resultCode\":0}", bitmap);
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static float luminance(int colour) {
        return 0.299f * Color.red(colour) + 0.587f * Color.green(colour) + 0.114f * Color.blue(colour);
    }

    private static boolean isForeground(int colour, int background) {
        return Math.abs(Color.red(colour) - Color.red(background))
                + Math.abs(Color.green(colour) - Color.green(background))
                + Math.abs(Color.blue(colour) - Color.blue(background)) > FOREGROUND_DIFFERENCE;
    }

    /** The smallest rectangle holding all foreground pixels, or null when there are none. */
    private static Rect foregroundBox(Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        int width = bitmap.getWidth();
        Rect box = null;
        for (int i = 0; i < pixels.length; i++) {
            if (isForeground(pixels[i], pixels[0])) {
                int x = i % width;
                int y = i / width;
                if (box == null) {
                    box = new Rect(x, y, x + 1, y + 1);
                } else {
                    box.union(x, y);
                    box.union(x + 1, y + 1);
                }
            }
        }
        return box;
    }

    private static Map<String, Integer> boundingBox(Rect box) {
        return Map.of("left", box.left, "top", box.top, "width", box.width(), "height", box.height());
    }

    private static float foregroundShare(Bitmap bitmap, Rect box) {
        int[] pixels = pixels(bitmap);
        int count = 0;
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                if (isForeground(pixels[y * bitmap.getWidth() + x], pixels[0])) {
                    count++;
                }
            }
        }
        return (float) count / (box.width() * box.height());
    }

    private static float meanLuminance(Bitmap bitmap, Rect box) {
        int[] pixels = pixels(bitmap);
        float sum = 0;
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                sum += luminance(pixels[y * bitmap.getWidth() + x]);
            }
        }
        return sum / (box.width() * box.height());
    }

    /** Head pose from where the face's centre lies across the frame: 0 frontal, 1 turned left,
     * 2 turned right; the confidence is the face box's foreground share. */
    private static Map<String, Object> headPose(Bitmap bitmap, Rect box) {
        if (box == null) {
            return Map.of("headpose", 0, "confidence", 0f);
        }
        float centre = box.exactCenterX() / bitmap.getWidth();
        int headpose = centre < 1 / 3f ? 1 : centre > 2 / 3f ? 2 : 0;
        return Map.of("headpose", headpose, "confidence", foregroundShare(bitmap, box));
    }

    /** Eyes, nose tip and mouth corners at fixed proportions of the face box. */
    private static List<Point> landmarks(Rect box) {
        float[][] proportions = {{0.3f, 0.35f}, {0.7f, 0.35f}, {0.5f, 0.55f}, {0.35f, 0.75f}, {0.65f, 0.75f}};
        List<Point> points = new ArrayList<>();
        for (float[] proportion : proportions) {
            points.add(new Point(box.left + Math.round(proportion[0] * box.width()),
                    box.top + Math.round(proportion[1] * box.height())));
        }
        return points;
    }

    /** Standard deviation of the luminance, scaled to 0..1. */
    private static float luminanceContrast(Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        double sum = 0;
        double squares = 0;
        for (int pixel : pixels) {
            float luminance = luminance(pixel);
            sum += luminance;
            squares += luminance * luminance;
        }
        double mean = sum / pixels.length;
        return (float) (Math.sqrt(Math.max(0, squares / pixels.length - mean * mean)) / 127.5);
    }

    /** Pixel counts by COLOUR_NAMES: six hues, then black, white and grey for unsaturated pixels. */
    private static int[] colourCounts(Bitmap bitmap) {
        int[] counts = new int[COLOUR_NAMES.length];
        for (int pixel : pixels(bitmap)) {
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            int max = Math.max(r, Math.max(g, b));
            int min = Math.min(r, Math.min(g, b));
            if (max - min < 40) {
                counts[max < 64 ? 6 : min > 192 ? 7 : 8]++;
                continue;
            }
            float hue = max == r ? (g - b) / (float) (max - min)
                    : max == g ? 2 + (b - r) / (float) (max - min) : 4 + (r - g) / (float) (max - min);
            counts[Math.round((hue + 6) % 6) % 6]++;
        }
        return counts;
    }

    private static int dominantColour(int[] counts) {
        int dominant = 0;
        for (int i = 1; i < counts.length; i++) {
            if (counts[i] > counts[dominant]) {
                dominant = i;
            }
        }
        return dominant;
    }

    /** White where the pixel is foreground, black elsewhere. */
    private static Bitmap foregroundMask(Bitmap bitmap) {
        int[] pixels = pixels(bitmap);
        int[] mask = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            mask[i] = isForeground(pixels[i], pixels[0]) ? Color.WHITE : Color.BLACK;
        }
        return Bitmap.createBitmap(mask, bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** The part of the bitmap inside the four corners of the DocCoordinates parameters. */
    private static Bitmap crop(Bitmap bitmap, String parameters) {
        try {
            JSONObject corners = new JSONObject(parameters);
            Rect rect = null;
            for (String corner : new String[] {"topLeft", "topRight", "bottomLeft", "bottomRight"}) {
                JSONObject point = corners.getJSONObject(corner);
                int x = Math.min(Math.max(point.getInt("x"), 0), bitmap.getWidth() - 1);
                int y = Math.min(Math.max(point.getInt("y"), 0), bitmap.getHeight() - 1);
                if (rect == null) {
                    rect = new Rect(x, y, x + 1, y + 1);
                } else {
                    rect.union(x, y);
                    rect.union(x + 1, y + 1);
                }
            }
            return Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        } catch (JSONException e) {
            return null;
        }
    }

    /** The codes ZXing reads, limited to the configured format, as Barcode objects. */
    private static List<Barcode> readBarcodes(Bitmap bitmap, String parameters) {
        List<Barcode> barcodes = new ArrayList<>();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        int format;
        try {
            format = new JSONObject(parameters).getInt("barcodeFormat");
        } catch (JSONException e) {
            format = Barcode.ALL_FORMATS;
        }
        if (format > 0 && format <= FORMATS.length) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, List.of(FORMATS[format - 1]));
        }
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels(bitmap))));
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(binaryBitmap, hints)) {
                barcodes.add(toBarcode(ResultParser.parseResult(result)));
            }
        } catch (NotFoundException e) {
            // No code in the image: the list stays empty.
        }
        return barcodes;
    }

    private static Barcode toBarcode(ParsedResult parsed) {
        Barcode barcode = new Barcode();
        switch (parsed.getType()) {
            case URI:
                URIParsedResult uri = (URIParsedResult) parsed;
                barcode.setContentTypes(new int[] {Barcode.TYPE_URL});
                barcode.setUrl(new Barcode.Url(uri.getTitle(), uri.getURI()));
                break;
            case TEL:
                barcode.setContentTypes(new int[] {Barcode.TYPE_PHONE});
                barcode.setPhone(new Barcode.Phone(((TelParsedResult) parsed).getNumber(), Barcode.Phone.UNKNOWN));
                break;
            case GEO:
                GeoParsedResult geo = (GeoParsedResult) parsed;
                barcode.setContentTypes(new int[] {Barcode.TYPE_GEO_POINT});
                barcode.setGeoPoint(new Barcode.GeoPoint(geo.getLatitude(), geo.getLongitude(),
                        geo.getAltitude(), geo.getQuery()));
                break;
            case EMAIL_ADDRESS:
                EmailAddressParsedResult mail = (EmailAddressParsedResult) parsed;
                Barcode.Email email = new Barcode.Email();
                email.setTos(emailAddresses(mail.getTos()));
                email.setCcs(emailAddresses(mail.getCCs()));
                email.setBccs(emailAddresses(mail.getBCCs()));
                email.setSubject(mail.getSubject());
                email.setBody(mail.getBody());
                barcode.setContentTypes(new int[] {Barcode.TYPE_EMAIL});
                barcode.setEmail(email);
                break;
            case ADDRESSBOOK:
                barcode.setContentTypes(new int[] {Barcode.TYPE_CONTACT_INFO});
                barcode.setContactInfo(contactInfo((AddressBookParsedResult) parsed));
                break;
            case SMS:
                SMSParsedResult sms = (SMSParsedResult) parsed;
                barcode.setContentTypes(new int[] {Barcode.TYPE_SMS});
                barcode.setSms(new Barcode.Sms(phones(sms.getNumbers()), sms.getVias(), sms.getSubject(),
                        sms.getBody()));
                break;
            case CALENDAR:
                barcode.setContentTypes(new int[] {Barcode.TYPE_CALENDAR_EVENT});
                barcode.setCalendarEvent(calendarEvent((CalendarParsedResult) parsed));
                break;
            case WIFI:
                barcode.setContentTypes(new int[] {Barcode.TYPE_WIFI});
                barcode.setWiFi(wiFi((WifiParsedResult) parsed));
                break;
            case PRODUCT:
                ProductParsedResult product = (ProductParsedResult) parsed;
                barcode.setContentTypes(new int[] {Barcode.TYPE_PRODUCT});
                barcode.setProduct(new Barcode.Product(product.getProductID(), product.getNormalizedProductID()));
                break;
            case ISBN:
                barcode.setContentTypes(new int[] {Barcode.TYPE_ISBN});
                barcode.setISBN(new Barcode.ISBN(((ISBNParsedResult) parsed).getISBN()));
                break;
            default:
                String text = parsed instanceof TextParsedResult
                        ? ((TextParsedResult) parsed).getText() : parsed.getDisplayResult();
                barcode.setContentTypes(new int[] {Barcode.TYPE_TEXT});
                barcode.setText(new Barcode.Text(text,
                        text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)
                                ? Barcode.Text.CN : Barcode.Text.EN));
                break;
        }
        return barcode;
    }

    private static Barcode.EmailAddress[] emailAddresses(String[] addresses) {
        return addresses == null ? null : Arrays.stream(addresses)
                .map(address -> new Barcode.EmailAddress(address, Barcode.EmailAddress.UNKNOWN))
                .toArray(Barcode.EmailAddress[]::new);
    }

    private static Barcode.Phone[] phones(String[] numbers) {
        return numbers == null ? null : Arrays.stream(numbers)
                .map(number -> new Barcode.Phone(number, Barcode.Phone.UNKNOWN)).toArray(Barcode.Phone[]::new);
    }

    private static Barcode.ContactInfo contactInfo(AddressBookParsedResult card) {
        Barcode.ContactInfo contact = new Barcode.ContactInfo();
        contact.setPerson(new Barcode.PersonName(first(card.getNames()), first(card.getNicknames()),
                card.getPronunciation()));
        contact.setPhones(phones(card.getPhoneNumbers()));
        contact.setEmails(emailAddresses(card.getEmails()));
        contact.setInstantMessenger(card.getInstantMessenger());
        contact.setNote(card.getNote());
        contact.setAddresses(card.getAddresses() == null ? null : Arrays.stream(card.getAddresses())
                .map(address -> new Barcode.Address(address, Barcode.Address.UNKNOWN))
                .toArray(Barcode.Address[]::new));
        contact.setOrg(card.getOrg());
        contact.setBirthday(card.getBirthday());
        contact.setTitle(card.getTitle());
        contact.setUrls(card.getURLs() == null ? null : Arrays.stream(card.getURLs())
                .map(url -> new Barcode.Url(null, url)).toArray(Barcode.Url[]::new));
        return contact;
    }

    private static String first(String[] values) {
        return values == null || values.length == 0 ? null : values[0];
    }

    private static Barcode.CalendarEvent calendarEvent(CalendarParsedResult calendar) {
        Barcode.CalendarEvent event = new Barcode.CalendarEvent();
        event.setSummary(calendar.getSummary());
        event.setStart(dateTime(calendar.getStartTimestamp()));
        event.setAllDay(calendar.isStartAllDay());
        event.setEnd(dateTime(calendar.getEndTimestamp()));
        event.setEndAllDay(calendar.isEndAllDay());
        event.setOrganizer(calendar.getOrganizer());
        event.setAttendees(calendar.getAttendees());
        event.setDescription(calendar.getDescription());
        event.setLocation(calendar.getLocation());
        if (!Double.isNaN(calendar.getLatitude())) {
            event.setGeoPoint(new Barcode.GeoPoint(calendar.getLatitude(), calendar.getLongitude(), 0, null));
        }
        return event;
    }

    private static Barcode.CalendarDateTime dateTime(long utcTime) {
        Barcode.CalendarDateTime dateTime = new Barcode.CalendarDateTime();
        dateTime.setUtcTime(utcTime);
        return dateTime;
    }

    private static Barcode.WiFi wiFi(WifiParsedResult network) {
        Barcode.WiFi wiFi = new Barcode.WiFi();
        String encryption = network.getNetworkEncryption() == null ? "" : network.getNetworkEncryption();
        wiFi.setSsid(network.getSsid());
        wiFi.setEncryptionType(encryption.startsWith("WPA") ? Barcode.WiFi.WPA
                : encryption.equals("WEP") ? Barcode.WiFi.WEP : Barcode.WiFi.OPEN);
        wiFi.setPassword(network.getPassword());
        wiFi.setHidden(network.isHidden());
        wiFi.setIdentity(network.getIdentity());
        wiFi.setAnonymousIdentity(network.getAnonymousIdentity());
        wiFi.setEapMethod(network.getEapMethod());
        wiFi.setPhase2Method(network.getPhase2Method());
        return wiFi;
    }
}
