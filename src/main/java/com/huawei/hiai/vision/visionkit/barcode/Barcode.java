package com.huawei.hiai.vision.visionkit.barcode;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class Barcode {
    private static final String TAG = "Barcode";
    /**
     * barcode content type: Unknown
     */
    public static final int TYPE_UNKNOWN = 0;
    /**
     * barcode content type: Phone
     */
    public static final int TYPE_PHONE = 1;
    /**
     * barcode content type: Geographic data
     */
    public static final int TYPE_GEO_POINT = 2;
    /**
     * barcode content type: URL
     */
    public static final int TYPE_URL = 3;
    /**
     * barcode content type: Email
     */
    public static final int TYPE_EMAIL = 4;
    /**
     * barcode content type: Contact information
     */
    public static final int TYPE_CONTACT_INFO = 5;
    /**
     * barcode content type: SMS
     */
    public static final int TYPE_SMS = 6;
    /**
     * barcode content type: Calendar
     */
    public static final int TYPE_CALENDAR_EVENT = 7;
    /**
     * barcode content type: Wi-Fi
     */
    public static final int TYPE_WIFI = 8;
    /**
     * barcode content type: Plain Text
     */
    public static final int TYPE_TEXT = 9;
    /**
     * barcode content type: Merchandise information
     */
    public static final int TYPE_PRODUCT = 10;
    /**
     * barcode content type: ISBN
     */
    public static final int TYPE_ISBN = 11;

    /**
     * All barcode formats
     */
    public static final int ALL_FORMATS = 0;
    /**
     * Barcode format: AZTEC
     */
    public static final int AZTEC = 1;
    /**
     * Barcode format: CODE_128
     */
    public static final int CODE_128 = 2;
    /**
     * Barcode format: CODE_39
     */
    public static final int CODE_39 = 3;
    /**
     * Barcode format: CODE_93
     */
    public static final int CODE_93 = 4;
    /**
     * Barcode format: CODABAR
     */
    public static final int CODABAR = 5;
    /**
     * Barcode format: DATA_MATRIX
     */
    public static final int DATA_MATRIX = 6;
    /**
     * Barcode format: EAN_13
     */
    public static final int EAN_13 = 7;
    /**
     * Barcode format: EAN_8
     */
    public static final int EAN_8 = 8;
    /**
     * Barcode format: ITF
     */
    public static final int ITF = 9;
    /**
     * Barcode format: PDF417
     */
    public static final int PDF417 = 10;
    /**
     * Barcode format: QR_CODE
     */
    public static final int QR_CODE = 11;
    /**
     * Barcode format: UPC_A
     */
    public static final int UPC_A = 12;
    /**
     * Barcode format: UPC_E
     */
    public static final int UPC_E = 13;

    /**
     * Barcode content type
     */
    @SerializedName("contentTypes")
    private int[] mContentTypes;

    /**
     * Barcode name information.
     */
    @SerializedName("personName")
    private PersonName mPersonName;

    /**
     * Barcode phone information.
     */
    @SerializedName("phone")
    private Phone mPhone;

    /**
     * Barcode email address information.
     */
    @SerializedName("emailAddress")
    private EmailAddress mEmailAddress;

    /**
     * Barcode calendar date and time.
     */
    @SerializedName("calendarDateTime")
    private CalendarDateTime mCalendarDateTime;

    /**
     * Barcode address information.
     */
    @SerializedName("address")
    private Address mAddress;

    /**
     * Barcode geographic data.
     */
    @SerializedName("geoPoint")
    private GeoPoint mGeoPoint;

    /**
     * Barcode URL information.
     */
    @SerializedName("url")
    private Url mUrl;

    /**
     * Barcode email information.
     */
    @SerializedName("email")
    private Email mEmail;

    /**
     * Barcode contact information.
     */
    @SerializedName("contactInfo")
    private ContactInfo mContactInfo;

    /**
     * Barcode SMS information.
     */
    @SerializedName("sms")
    private Sms mSms;

    /**
     * Barcode calendar information.
     */
    @SerializedName("calendarEvent")
    private CalendarEvent mCalendarEvent;

    /**
     * Barcode WiFi information.
     */
    @SerializedName("wiFi")
    private WiFi mWiFi;

    /**
     * Barcode text information.
     */
    @SerializedName("text")
    private Text mText;

    /**
     * Barcode product information.
     */
    @SerializedName("product")
    private Product mProduct;

    /**
     * Barcode ISBN information.
     */
    @SerializedName("iSBN")
    private ISBN mISBN;

    /**
     * Constructor.
     */
    public Barcode() {
    }

    /**
     * Constructor.
     *
     * @param contentTypes Content types.
     */
    public Barcode(int[] contentTypes) {
        // The array is copied so a caller who later changes their own array does not change this
        // barcode's content types.
        this.mContentTypes = copyArray(contentTypes);
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, and null members appear as "null".
        // Arrays print through Arrays.toString so their elements are shown instead of an identity
        // hash.
        return "Barcode{" +
                "mContentTypes=" + Arrays.toString(mContentTypes) +
                ", mPersonName=" + mPersonName +
                ", mPhone=" + mPhone +
                ", mEmailAddress=" + mEmailAddress +
                ", mCalendarDateTime=" + mCalendarDateTime +
                ", mAddress=" + mAddress +
                ", mGeoPoint=" + mGeoPoint +
                ", mUrl=" + mUrl +
                ", mEmail=" + mEmail +
                ", mContactInfo=" + mContactInfo +
                ", mSms=" + mSms +
                ", mCalendarEvent=" + mCalendarEvent +
                ", mWiFi=" + mWiFi +
                ", mText=" + mText +
                ", mProduct=" + mProduct +
                ", mISBN=" + mISBN +
                '}';
    }

    /**
     * Get content type.
     *
     * @return Content type.
     */
    public int[] getContentTypes() {
        // Returns a copy so callers cannot change the stored content types through the result; a
        // null field stays null.
        return mContentTypes == null ? null : mContentTypes.clone();
    }

    /**
     * Set content type.
     *
     * @param contentType Content type.
     */
    public void setContentTypes(int[] contentType) {
        this.mContentTypes = copyArray(contentType);
    }

    /**
     * Get the name of the individual or organization represented by the barcode.
     *
     * @return Person name.
     */
    public PersonName getPersonName() {
        // Getters hand out a clone while setters store the caller's reference as given. A caller
        // who keeps the object passed to a setter can therefore still change what this barcode
        // holds, but changes made to a returned value never flow back. The clone is shallow, so
        // nested arrays or objects inside it remain shared.
        return mPersonName == null ? null : mPersonName.clone();
    }

    /**
     * Set person name.
     *
     * @param personName Person name.
     */
    public void setPersonName(PersonName personName) {
        this.mPersonName = personName;
    }

    /**
     * Get phone data.
     *
     * @return Phone data.
     */
    public Phone getPhone() {
        return mPhone == null ? null : mPhone.clone();
    }

    /**
     * Set phone data.
     *
     * @param phone Phone data.
     */
    public void setPhone(Phone phone) {
        this.mPhone = phone;
    }

    /**
     * Get email address data.
     *
     * @return Email address data.
     */
    public EmailAddress getEmailAddress() {
        return mEmailAddress == null ? null : mEmailAddress.clone();
    }

    /**
     * Set email address data.
     *
     * @param emailAddress Email address data.
     */
    public void setEmailAddress(EmailAddress emailAddress) {
        this.mEmailAddress = emailAddress;
    }

    /**
     * Get calendar date time.
     *
     * @return Calendar date time data.
     */
    public CalendarDateTime getCalendarDateTime() {
        return mCalendarDateTime == null ? null : mCalendarDateTime.clone();
    }

    /**
     * Set calendar date time.
     *
     * @param calendarDateTime Calendar date time data.
     */
    public void setCalendarDateTime(CalendarDateTime calendarDateTime) {
        this.mCalendarDateTime = calendarDateTime;
    }

    /**
     * Get address data.
     *
     * @return Address data.
     */
    public Address getAddress() {
        return mAddress == null ? null : mAddress.clone();
    }

    /**
     * Set address data.
     *
     * @param address Address data.
     */
    public void setAddress(Address address) {
        this.mAddress = address;
    }

    /**
     * Get geographic data.
     *
     * @return Geographic data.
     */
    public GeoPoint getGeoPoint() {
        return mGeoPoint == null ? null : mGeoPoint.clone();
    }

    /**
     * Set geographic data.
     *
     * @param geoPoint Geographic data.
     */
    public void setGeoPoint(GeoPoint geoPoint) {
        this.mGeoPoint = geoPoint;
    }

    /**
     * Get URL data.
     *
     * @return URL data.
     */
    public Url getUrl() {
        return mUrl == null ? null : mUrl.clone();
    }

    /**
     * Set URL data.
     *
     * @param url URL data.
     */
    public void setUrl(Url url) {
        this.mUrl = url;
    }

    /**
     * Get email data.
     *
     * @return Email data.
     */
    public Email getEmail() {
        // Email.clone is shallow, so the returned object shares its tos, ccs and bccs arrays with
        // the stored one. Its own getters return copies, but writing into those arrays on the
        // clone directly would not be possible from outside anyway.
        return mEmail == null ? null : mEmail.clone();
    }

    /**
     * Set email data.
     *
     * @param email Email data.
     */
    public void setEmail(Email email) {
        this.mEmail = email;
    }

    /**
     * Get contact information.
     *
     * @return Contact information.
     */
    public ContactInfo getContactInfo() {
        // ContactInfo.clone is protected, but the call works because the nested class is compiled
        // into the same top-level class. The clone is shallow: the phones, emails, addresses and
        // urls arrays and the person object are shared with the stored instance.
        return mContactInfo == null ? null : mContactInfo.clone();
    }

    /**
     * Set contact information.
     *
     * @param contactInfo Contact information.
     */
    public void setContactInfo(ContactInfo contactInfo) {
        this.mContactInfo = contactInfo;
    }

    /**
     * Get SMS data.
     *
     * @return SMS data.
     */
    public Sms getSms() {
        return mSms == null ? null : mSms.clone();
    }

    /**
     * Set SMS data.
     *
     * @param sms SMS data.
     */
    public void setSms(Sms sms) {
        this.mSms = sms;
    }

    /**
     * Get calendar event information.
     *
     * @return Calendar event information.
     */
    public CalendarEvent getCalendarEvent() {
        // The cloned event shares its start, end and geoPoint objects and its attendees array with
        // the stored event. Reading them through the clone's getters yields further clones or
        // copies.
        return mCalendarEvent == null ? null : mCalendarEvent.clone();
    }

    /**
     * Set calendar event information.
     *
     * @param calendarEvent Calendar event information.
     */
    public void setCalendarEvent(CalendarEvent calendarEvent) {
        this.mCalendarEvent = calendarEvent;
    }

    /**
     * Get WiFi data.
     *
     * @return WiFi data.
     */
    public WiFi getWiFi() {
        return mWiFi == null ? null : mWiFi.clone();
    }

    /**
     * Set WiFi data.
     *
     * @param wiFi WiFi data.
     */
    public void setWiFi(WiFi wiFi) {
        this.mWiFi = wiFi;
    }

    /**
     * Get Text data.
     *
     * @return Text data.
     */
    public Text getText() {
        return mText == null ? null : mText.clone();
    }

    /**
     * Set Text data.
     *
     * @param text Text data.
     */
    public void setText(Text text) {
        this.mText = text;
    }

    /**
     * Get Product data.
     *
     * @return Product data.
     */
    public Product getProduct() {
        return mProduct == null ? null : mProduct.clone();
    }

    /**
     * Set Product data.
     *
     * @param product Product data.
     */
    public void setProduct(Product product) {
        this.mProduct = product;
    }

    /**
     * Get ISBN data.
     *
     * @return ISBN data.
     */
    public ISBN getISBN() {
        return mISBN == null ? null : mISBN.clone();
    }

    /**
     * Set ISBN data.
     *
     * @param isbn ISBN data.
     */
    public void setISBN(ISBN isbn) {
        this.mISBN = isbn;
    }

    /**
     * Person name details.
     */
    public static class PersonName implements Cloneable {
        @SerializedName("name")
        private String name;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("pronunciation")
        private String pronunciation;

        /**
         * Constructor.
         */
        public PersonName() {
        }

        /**
         * Constructor.
         *
         * @param name          The name of the individual.
         * @param nickname      The nickname of the individual.
         * @param pronunciation The phonetic spelling of the name.
         */
        public PersonName(String name, String nickname, String pronunciation) {
            this.name = name;
            this.nickname = nickname;
            this.pronunciation = pronunciation;
        }

        @Override
        public String toString() {
            return "PersonName{" +
                    "name='" + name + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", pronunciation='" + pronunciation + '\'' +
                    '}';
        }

        /**
         * Get the name of the individual.
         *
         * @return The name of the individual.
         */
        public String getName() {
            return name;
        }

        /**
         * Set the name of the individual.
         *
         * @param name The name of the individual.
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Get the nickname of the individual.
         *
         * @return The nickname of the individual.
         */
        public String getNickname() {
            return nickname;
        }

        /**
         * Set the nickname of the individual.
         *
         * @param nickname The nickname of the individual.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * Get the phonetic spelling of the name.
         *
         * @return The phonetic spelling of the name.
         */
        public String getPronunciation() {
            return pronunciation;
        }

        /**
         * Set the phonetic spelling of the name.
         *
         * @param pronunciation The phonetic spelling of the name.
         */
        public void setPronunciation(String pronunciation) {
            this.pronunciation = pronunciation;
        }

        @Override
        public PersonName clone() {
            PersonName obj = null;
            try {
                // Each class here implements Cloneable, so super.clone() does not throw in
                // practice. If it ever did, the method would return null, and callers such as the
                // getters above would pass that null on.
                obj = (PersonName) super.clone();
            } catch (CloneNotSupportedException e) {
                Log.e(TAG, "PersonName CloneNotSupportedException");
            }
            return obj;
        }

    }

    /**
     * Phone details.
     */
    public static class Phone implements Cloneable {
        /**
         * A phone type.
         */
        public static final int UNKNOWN = 0;
        /**
         * A phone type.
         */
        public static final int WORK = 1;
        /**
         * A phone type.
         */
        public static final int HOME = 2;
        /**
         * A phone type.
         */
        public static final int FAX = 3;
        /**
         * A phone type.
         */
        public static final int MOBILE = 4;
        /**
         * The type field is expected to hold one of the Phone type constants; when deserialization
         * finds no value, the default 0 equals UNKNOWN.
         */
        @SerializedName("number")
        private String number;
        @SerializedName("type")
        private int type;

        /**
         * Constructor.
         */
        public Phone() {
        }

        /**
         * Constructor.
         *
         * @param number Phone number.
         * @param type   Phone number type.
         */
        public Phone(String number, int type) {
            this.number = number;
            this.type = type;
        }

        /**
         * Get a phone number.
         *
         * @return Phone number.
         */
        public String getNumber() {
            return number;
        }

        /**
         * Set a phone number.
         *
         * @param number Phone number.
         */
        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * Get a phone type.
         *
         * @return Phone type.
         */
        public int getType() {
            return type;
        }

        /**
         * Set a phone type.
         *
         * @param type Phone type.
         */
        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Phone{" +
                    "number='" + number + '\'' +
                    ", type=" + type +
                    '}';
        }

        @Override
        public Phone clone() {
            Phone obj = null;
            try {
                obj = (Phone) super.clone();
            } catch (CloneNotSupportedException e) {
                // The failure path prints the stack trace and logs, then falls through to return
                // null.
                e.printStackTrace();
                Log.e(TAG, "Phone CloneNotSupportedException");
            }
            return obj;
        }
    }

    /**
     * Geographic data.
     */
    public static class GeoPoint implements Cloneable {
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("altitude")
        private double altitude;
        @SerializedName("query")
        private String query;

        /**
         * Constructor.
         */
        public GeoPoint() {
        }

        /**
         * Constructor.
         *
         * @param latitude  Latitude.
         * @param longitude Longitude.
         * @param altitude  Altitude.
         * @param query     Querying geographic location.
         */
        public GeoPoint(double latitude, double longitude, double altitude, String query) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.query = query;
        }

        /**
         * Get latitude.
         *
         * @return Latitude.
         */
        public double getLatitude() {
            return latitude;
        }

        /**
         * Set latitude.
         *
         * @param latitude Latitude.
         */
        public void setLatitude(double latitude) {
            // Only the setters filter through finiteOrZero; the four-argument constructor and Gson
            // deserialization assign the raw value, so NaN or infinity can still reach these
            // fields by those paths.
            this.latitude = finiteOrZero(latitude);
        }

        /**
         * Get longitude.
         *
         * @return Longitude.
         */
        public double getLongitude() {
            return longitude;
        }

        /**
         * Set longitude.
         *
         * @param longitude Longitude.
         */
        public void setLongitude(double longitude) {
            this.longitude = finiteOrZero(longitude);
        }

        /**
         * Get altitude.
         *
         * @return Altitude.
         */
        public double getAltitude() {
            return altitude;
        }

        /**
         * Set altitude.
         *
         * @param altitude Altitude.
         */
        public void setAltitude(double altitude) {
            this.altitude = finiteOrZero(altitude);
        }

        /**
         * Get querying geographic location.
         *
         * @return Querying geographic location.
         */
        public String getQuery() {
            return query;
        }

        /**
         * Set querying geographic location.
         *
         * @param query Querying geographic location.
         */
        public void setQuery(String query) {
            this.query = query;
        }

        @Override
        public String toString() {
            return "GeoPoint{" +
                    "latitude=" + latitude +
                    ", longitude=" + longitude +
                    ", altitude=" + altitude +
                    ", query='" + query + '\'' +
                    '}';
        }

        @Override
        public GeoPoint clone() {
            GeoPoint obj = null;
            try {
                obj = (GeoPoint) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Address details.
     */
    public static class Address implements Cloneable {
        /**
         * An addressType.
         */
        public static final int UNKNOWN = 0;
        /**
         * An addressType.
         */
        public static final int WORK = 1;
        /**
         * An addressType.
         */
        public static final int CELL = 2;
        /**
         * An addressType.
         */
        public static final int PREF = 3;
        /**
         * An addressType.
         */
        public static final int HOME = 4;
        /**
         * An addressType.
         */
        public static final int VOICE = 5;
        @SerializedName("address")
        private String address;
        /**
         * The type field holds one of the Address type constants, and the default 0 equals
         * UNKNOWN.
         */
        @SerializedName("type")
        private int type;

        /**
         * Constructor.
         */
        public Address() {
        }

        /**
         * Constructor.
         *
         * @param address Address info.
         * @param type    Address type.
         */
        public Address(String address, int type) {
            this.address = address;
            this.type = type;
        }

        /**
         * Get address info.
         *
         * @return Address info.
         */
        public String getAddress() {
            return address;
        }

        /**
         * Set address info.
         *
         * @param address Address info.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Get address type.
         *
         * @return Address type.
         */
        public int getType() {
            return type;
        }

        /**
         * Set address type.
         *
         * @param type Address type.
         */
        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "Address{" +
                    "address='" + address + '\'' +
                    ", type=" + type +
                    '}';
        }

        @Override
        public Address clone() {
            Address obj = null;
            try {
                obj = (Address) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Calendar date and time.
     */
    public static class CalendarDateTime implements Cloneable {

        /**
         * The utcTime field is a long in the units the producer used, and a missing value reads as
         * 0.
         */
        @SerializedName("utcTime")
        private long utcTime;

        /**
         * Get the UTC time.
         *
         * @return The UTC time.
         */
        public long getUtcTime() {
            return utcTime;
        }

        /**
         * Set the UTC time.
         *
         * @param utcTime The UTC time.
         */
        public void setUtcTime(long utcTime) {
            this.utcTime = utcTime;
        }

        @Override
        public String toString() {
            return "CalendarDateTime{" +
                    "utcTime=" + utcTime +
                    '}';
        }

        @Override
        public CalendarDateTime clone() {
            CalendarDateTime obj = null;
            try {
                obj = (CalendarDateTime) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Email address details.
     */
    public static class EmailAddress implements Cloneable {
        /**
         * An emailType.
         */
        public static final int UNKNOWN = 0;
        /**
         * An emailType.
         */
        public static final int WORK = 1;
        /**
         * An emailType.
         */
        public static final int HOME = 2;
        @SerializedName("address")
        private String address;
        /**
         * The type field holds one of the EmailAddress type constants, and the default 0 equals
         * UNKNOWN.
         */
        @SerializedName("type")
        private int type;

        /**
         * Constructor.
         */
        public EmailAddress() {
        }

        /**
         * Constructor.
         *
         * @param address Email address.
         * @param type    Email type.
         */
        public EmailAddress(String address, int type) {
            this.address = address;
            this.type = type;
        }

        /**
         * Get the email address.
         *
         * @return The email address.
         */
        public String getAddress() {
            return address;
        }

        /**
         * Set the email address.
         *
         * @param address The email address.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Get the email type.
         *
         * @return The email type.
         */
        public int getType() {
            return type;
        }

        /**
         * Set the email type.
         *
         * @param type The email type.
         */
        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "EmailAddress{" +
                    "address='" + address + '\'' +
                    ", type=" + type +
                    '}';
        }

        @Override
        public EmailAddress clone() {
            EmailAddress obj = null;
            try {
                obj = (EmailAddress) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Url details.
     */
    public static class Url implements Cloneable {
        @SerializedName("title")
        private String title;
        @SerializedName("url")
        private String url;

        /**
         * Constructor.
         */
        public Url() {
        }

        /**
         * Constructor.
         *
         * @param title Title.
         * @param url   Url.
         */
        public Url(String title, String url) {
            this.title = title;
            this.url = url;
        }

        /**
         * Get title.
         *
         * @return Title.
         */
        public String getTitle() {
            return title;
        }

        /**
         * Set title.
         *
         * @param title Title.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Get url.
         *
         * @return Url.
         */
        public String getUrl() {
            return url;
        }

        /**
         * Set url.
         *
         * @param url Url.
         */
        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "Url{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        @Override
        public Url clone() {
            Url obj = null;
            try {
                obj = (Url) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Email details.
     */
    public static class Email implements Cloneable {
        @SerializedName("tos")
        private EmailAddress[] tos;
        @SerializedName("ccs")
        private EmailAddress[] ccs;
        @SerializedName("bccs")
        private EmailAddress[] bccs;
        @SerializedName("subject")
        private String subject;
        @SerializedName("body")
        private String body;

        /**
         * Get the TO recipients.
         *
         * @return The TO recipients.
         */
        public EmailAddress[] getTos() {
            // Both the getter and the setter copy the array itself; the EmailAddress elements stay
            // shared.
            return copyArray(this.tos);
        }

        /**
         * Set the TO recipients.
         *
         * @param tos The TO recipients.
         */
        public void setTos(EmailAddress[] tos) {
            this.tos = copyArray(tos);
        }

        /**
         * Get the CC recipients.
         *
         * @return The CC recipients.
         */
        public EmailAddress[] getCcs() {
            return copyArray(this.ccs);
        }

        /**
         * Set the CC recipients.
         *
         * @param ccs The CC recipients.
         */
        public void setCcs(EmailAddress[] ccs) {
            this.ccs = copyArray(ccs);
        }

        /**
         * Get the BCC recipients.
         *
         * @return The BCC recipients.
         */
        public EmailAddress[] getBccs() {
            return copyArray(this.bccs);
        }

        /**
         * Set the BCC recipients.
         *
         * @param bccs The BCC recipients.
         */
        public void setBccs(EmailAddress[] bccs) {
            this.bccs = copyArray(bccs);
        }

        /**
         * Get the subject line of the email.
         *
         * @return The subject line of the email.
         */
        public String getSubject() {
            return subject;
        }

        /**
         * Set the subject line of the email.
         *
         * @param subject The subject line of the email.
         */
        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Get the body of the email.
         *
         * @return The body of the email.
         */
        public String getBody() {
            return body;
        }

        /**
         * Set the body of the email.
         *
         * @param body The body of the email.
         */
        public void setBody(String body) {
            this.body = body;
        }

        @Override
        public String toString() {
            // Arrays.toString prints "null" for an absent recipient list and "[]" for an empty
            // one, so the two cases remain distinguishable in logs.
            return "Email{" +
                    "tos=" + Arrays.toString(tos) +
                    ", ccs=" + Arrays.toString(ccs) +
                    ", bccs=" + Arrays.toString(bccs) +
                    ", subject='" + subject + '\'' +
                    ", body='" + body + '\'' +
                    '}';
        }

        @Override
        public Email clone() {
            Email obj = null;
            try {
                obj = (Email) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Contact information.
     */
    public static class ContactInfo implements Cloneable {
        @SerializedName("person")
        private PersonName person;
        @SerializedName("phones")
        private Phone[] phones;
        @SerializedName("emails")
        private EmailAddress[] emails;
        @SerializedName("instantMessenger")
        private String instantMessenger;
        @SerializedName("note")
        private String note;
        @SerializedName("addresses")
        private Address[] addresses;
        @SerializedName("org")
        private String org;
        @SerializedName("birthday")
        private String birthday;
        @SerializedName("title")
        private String title;
        @SerializedName("urls")
        private Url[] urls;

        /**
         * Get person name.
         *
         * @return Person name.
         */
        public PersonName getPerson() {
            // Returns the stored PersonName itself, unlike Barcode.getPersonName, which returns a
            // clone. Changes made to the result affect this contact.
            return person;
        }

        /**
         * Set person name.
         *
         * @param person Person name.
         */
        public void setPerson(PersonName person) {
            this.person = person;
        }

        /**
         * Get phones.
         *
         * @return Phones.
         */
        public Phone[] getPhones() {
            // Copies the array, but the Phone elements are the same objects, so changing a
            // returned Phone changes this contact.
            return phones == null ? null : Arrays.copyOf(phones, phones.length);
        }

        /**
         * Set phones.
         *
         * @param phones Phones.
         */
        public void setPhones(Phone[] phones) {
            this.phones = copyArray(phones);
        }

        /**
         * Get emails.
         *
         * @return The emails.
         */
        public EmailAddress[] getEmails() {
            return emails == null ? null : Arrays.copyOf(emails, emails.length);
        }

        /**
         * Set emails.
         *
         * @param emails the emails.
         */
        public void setEmails(EmailAddress[] emails) {
            this.emails = copyArray(emails);
        }

        /**
         * Get the instant messaging details of the individual.
         *
         * @return The instant messaging details of the individual.
         */
        public String getInstantMessenger() {
            return instantMessenger;
        }

        /**
         * Set the instant messaging details of the individual.
         *
         * @param instantMessenger The instant messaging details of the individual.
         */
        public void setInstantMessenger(String instantMessenger) {
            this.instantMessenger = instantMessenger;
        }

        /**
         * Get a note about the person.
         *
         * @return A note about the person.
         */
        public String getNote() {
            return note;
        }

        /**
         * Set a note about the person.
         *
         * @param note A note about the person.
         */
        public void setNote(String note) {
            this.note = note;
        }

        /**
         * Get the addresses.
         *
         * @return The addresses.
         */
        public Address[] getAddresses() {
            return addresses == null ? null : Arrays.copyOf(addresses, addresses.length);
        }

        /**
         * Set the addresses.
         *
         * @param addresses The addresses.
         */
        public void setAddresses(Address[] addresses) {
            this.addresses = copyArray(addresses);
        }

        /**
         * Get the organization name.
         *
         * @return The organization name.
         */
        public String getOrg() {
            return org;
        }

        /**
         * Set the organization name.
         *
         * @param org The organization name.
         */
        public void setOrg(String org) {
            this.org = org;
        }

        /**
         * Get the birthday of the contact.
         *
         * @return The birthday of the contact.
         */
        public String getBirthday() {
            return birthday;
        }

        /**
         * Set the birthday of the contact.
         *
         * @param birthday The birthday of the contact.
         */
        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        /**
         * Get the job title of the person.
         *
         * @return The job title of the person.
         */
        public String getTitle() {
            return title;
        }

        /**
         * Set the job title of the person.
         *
         * @param title The job title of the person.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Get urls associated with the contact.
         *
         * @return Urls.
         */
        public Url[] getUrls() {
            return urls == null ? null : Arrays.copyOf(urls, urls.length);
        }

        /**
         * Set urls associated with the contact.
         *
         * @param urls Urls.
         */
        public void setUrls(Url[] urls) {
            this.urls = copyArray(urls);
        }

        @Override
        public String toString() {
            return "ContactInfo{" +
                    "person=" + person +
                    ", phones=" + Arrays.toString(phones) +
                    ", emails=" + Arrays.toString(emails) +
                    ", instantMessenger='" + instantMessenger + '\'' +
                    ", note='" + note + '\'' +
                    ", addresses=" + Arrays.toString(addresses) +
                    ", org='" + org + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", title='" + title + '\'' +
                    ", urls=" + Arrays.toString(urls) +
                    '}';
        }

        @Override
        protected ContactInfo clone() {
            ContactInfo obj = null;
            try {
                obj = (ContactInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * SMS data.
     */
    public static class Sms implements Cloneable {

        @SerializedName("phones")
        private Phone[] phones;
        @SerializedName("vias")
        private String[] vias;
        @SerializedName("subject")
        private String subject;
        @SerializedName("message")
        private String message;

        /**
         * Constructor.
         */
        public Sms() { }

        /**
         * Constructor.
         * @param phones The phone numbers.
         * @param vias The via phone numbers.
         * @param subject The subject of the message.
         * @param message The message.
         */
        public Sms(Phone[] phones, String[] vias, String subject, String message) {
            this.phones = copyArray(phones);
            this.vias = copyArray(vias);
            this.subject = subject;
            this.message = message;
        }

        /**
         * Get the phone numbers.
         * @return The phone numbers.
         */
        public Phone[] getPhones() {
            // copyArray is shallow, so the Phone elements are shared with the stored array.
            return copyArray(phones);
        }

        /**
         * Set the phone numbers.
         * @param phones The phone numbers.
         */
        public void setPhones(Phone[] phones) {
            this.phones = copyArray(phones);
        }

        /**
         * Get the via phone numbers.
         * @return The via phone numbers.
         */
        public String[] getVias() {
            return copyArray(vias);
        }

        /**
         * Set the via phone numbers.
         * @param vias The via phone numbers.
         */
        public void setVias(String[] vias) {
            this.vias = copyArray(vias);
        }

        /**
         * Get the subject of the message.
         * @return The subject of the message.
         */
        public String getSubject() {
            return subject;
        }

        /**
         * Set the subject of the message.
         * @param subject The subject of the message.
         */
        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Get message.
         * @return The message.
         */
        public String getMessage() {
            return message;
        }

        /**
         * Set message.
         * @param message The message.
         */
        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "Sms{" +
                    "phones=" + Arrays.toString(phones) +
                    ", vias=" + Arrays.toString(vias) +
                    ", subject='" + subject + '\'' +
                    ", message='" + message + '\'' +
                    '}';
        }

        @Override
        public Sms clone() {
            Sms obj = null;
            try {
                obj = (Sms) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Shallow copy for object arrays: the new array holds the same element references, so callers
     * can replace slots without affecting this object but can still mutate the shared elements.
     * Null in gives null out; an empty array gives a new empty array.
     */
    static <T> T[] copyArray(T[] input) {
        return input == null ? null : Arrays.copyOf(input, input.length);
    }

    /**
     * Calendar data.
     */
    public static class CalendarEvent implements Cloneable {
        @SerializedName("summary")
        private String summary;
        @SerializedName("start")
        private CalendarDateTime start;
        /**
         * The allDay and endAllDay fields are independent flags; they default to false when the
         * JSON does not include them.
         */
        @SerializedName("allDay")
        private boolean allDay;
        @SerializedName("end")
        private CalendarDateTime end;
        @SerializedName("endAllDay")
        private boolean endAllDay;
        @SerializedName("organizer")
        private String organizer;
        @SerializedName("attendees")
        private String[] attendees;
        @SerializedName("description")
        private String description;
        @SerializedName("location")
        private String location;
        @SerializedName("geoPoint")
        private GeoPoint geoPoint;

        /**
         * Get summary information about the event.
         *
         * @return Summary information about the event.
         */
        public String getSummary() {
            return summary;
        }

        /**
         * Set summary information about the event.
         *
         * @param summary Summary information about the event.
         */
        public void setSummary(String summary) {
            this.summary = summary;
        }

        /**
         * Get the date and time when the event begins.
         *
         * @return The date and time when the event begins
         */
        public CalendarDateTime getStart() {
            // Returns a clone so the caller cannot change the stored start time. setStart stores
            // the given reference without copying it.
            return start == null ? null : start.clone();
        }

        /**
         * Set the date and time when the event begins.
         *
         * @param start The date and time when the event begins
         */
        public void setStart(CalendarDateTime start) {
            this.start = start;
        }

        /**
         * Get whether the event is all-day.
         *
         * @return Whether the event is all-day.
         */
        public boolean isAllDay() {
            return allDay;
        }

        /**
         * Set whether the event is all-day.
         *
         * @param allDay Whether the event is all-day.
         */
        public void setAllDay(boolean allDay) {
            this.allDay = allDay;
        }

        /**
         * Get the date and time when the event ends.
         *
         * @return The date and time when the event ends.
         */
        public CalendarDateTime getEnd() {
            return end == null ? null : end.clone();
        }

        /**
         * Set the date and time when the event ends.
         *
         * @param end The date and time when the event ends.
         */
        public void setEnd(CalendarDateTime end) {
            this.end = end;
        }

        /**
         * Get whether the end date is an all-day value (with no time).
         *
         * @return Whether the end date is an all-day value (with no time).
         */
        public boolean isEndAllDay() {
            return endAllDay;
        }

        /**
         * Set whether the end date is an all-day value (with no time).
         *
         * @param endAllDay Whether the end date is an all-day value (with no time).
         */
        public void setEndAllDay(boolean endAllDay) {
            this.endAllDay = endAllDay;
        }

        /**
         * Get the event organizer.
         *
         * @return The event organizer.
         */
        public String getOrganizer() {
            return organizer;
        }

        /**
         * Set the event organizer.
         *
         * @param organizer The event organizer.
         */
        public void setOrganizer(String organizer) {
            this.organizer = organizer;
        }

        /**
         * Get the people attending the event.
         *
         * @return The people attending the event.
         */
        public String[] getAttendees() {
            // Copying the array keeps the stored attendee list fixed in length and order; String
            // elements are immutable, so a shallow copy is enough.
            return attendees == null ? null : Arrays.copyOf(attendees, attendees.length);
        }

        /**
         * Set the people attending the event.
         *
         * @param attendees The people attending the event.
         */
        public void setAttendees(String[] attendees) {
            this.attendees = copyArray(attendees);
        }

        /**
         * Get the event description.
         *
         * @return The event description.
         */
        public String getDescription() {
            return description;
        }

        /**
         * Set the event description.
         *
         * @param description The event description.
         */
        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Get the event location.
         *
         * @return The event location.
         */
        public String getLocation() {
            return location;
        }

        /**
         * Set the event location.
         *
         * @param location The event location.
         */
        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * Get the geographic location of the event.
         *
         * @return The geographic location of the event.
         */
        public GeoPoint getGeoPoint() {
            return geoPoint == null ? null : geoPoint.clone();
        }

        /**
         * Set the geographic location of the event.
         *
         * @param geoPoint The geographic location of the event.
         */
        public void setGeoPoint(GeoPoint geoPoint) {
            this.geoPoint = geoPoint;
        }

        @Override
        public String toString() {
            return "CalendarEvent{" +
                    "summary='" + summary + '\'' +
                    ", start=" + start +
                    ", allDay=" + allDay +
                    ", end=" + end +
                    ", endAllDay=" + endAllDay +
                    ", organizer='" + organizer + '\'' +
                    ", attendees=" + Arrays.toString(attendees) +
                    ", description='" + description + '\'' +
                    ", location='" + location + '\'' +
                    ", geoPoint=" + geoPoint +
                    '}';
        }

        @Override
        public CalendarEvent clone() {
            CalendarEvent obj = null;
            try {
                obj = (CalendarEvent) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * WiFi data.
     */
    public static class WiFi implements Cloneable {
        /**
         * Open encryption.
         */
        public static final int OPEN = 1;

        /**
         * WIFI protect with WPA
         */
        public static final int WPA = 2;

        /**
         * WIFI protect with WEP
         */
        public static final int WEP = 3;

        /**
         * The encryptionType field is expected to hold OPEN, WPA or WEP. An absent JSON field
         * leaves it at 0, which matches none of these constants.
         */
        @SerializedName("ssid")
        private String ssid;
        @SerializedName("encryptionType")
        private int encryptionType;
        @SerializedName("password")
        private String password;
        @SerializedName("hidden")
        private boolean hidden;
        @SerializedName("identity")
        private String identity;
        @SerializedName("anonymousIdentity")
        private String anonymousIdentity;
        @SerializedName("eapMethod")
        private String eapMethod;
        @SerializedName("phase2Method")
        private String phase2Method;

        /**
         * Get the SSID.
         *
         * @return The SSID.
         */
        public String getSsid() {
            return ssid;
        }

        /**
         * Set the SSID.
         *
         * @param ssid The SSID.
         */
        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        /**
         * Get the encryption method.
         *
         * @return The encryption method.
         */
        public int getEncryptionType() {
            return encryptionType;
        }

        /**
         * Set the encryption method.
         *
         * @param encryptionType The encryption method.
         */
        public void setEncryptionType(int encryptionType) {
            this.encryptionType = encryptionType;
        }

        /**
         * Get the password.
         *
         * @return The password.
         */
        public String getPassword() {
            return password;
        }

        /**
         * Set the password.
         *
         * @param password The password.
         */
        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * Get whether the network is hidden.
         *
         * @return Whether the network is hidden.
         */
        public boolean isHidden() {
            return hidden;
        }

        /**
         * Set whether the network is hidden.
         *
         * @param hidden Whether the network is hidden.
         */
        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        /**
         * Get the EAP identity used for 802.1X.
         *
         * @return The EAP identity used for 802.1X.
         */
        public String getIdentity() {
            return identity;
        }

        /**
         * Set the EAP identity used for 802.1X.
         *
         * @param identity The EAP identity used for 802.1X.
         */
        public void setIdentity(String identity) {
            this.identity = identity;
        }

        /**
         * Get the EAP anonymous identity used for 802.1X.
         *
         * @return The EAP anonymous identity used for 802.1X.
         */
        public String getAnonymousIdentity() {
            return anonymousIdentity;
        }

        /**
         * Set the EAP anonymous identity used for 802.1X.
         *
         * @param anonymousIdentity The EAP anonymous identity used for 802.1X.
         */
        public void setAnonymousIdentity(String anonymousIdentity) {
            this.anonymousIdentity = anonymousIdentity;
        }

        /**
         * Get the EAP method for 802.1X.
         *
         * @return The EAP method for 802.1X.
         */
        public String getEapMethod() {
            return eapMethod;
        }

        /**
         * Set the EAP method for 802.1X.
         *
         * @param eapMethod The EAP method for 802.1X.
         */
        public void setEapMethod(String eapMethod) {
            this.eapMethod = eapMethod;
        }

        /**
         * Get the Phase 2 authentication method for 802.1X.
         *
         * @return The Phase 2 authentication method for 802.1X.
         */
        public String getPhase2Method() {
            return phase2Method;
        }

        /**
         * Set the Phase 2 authentication method for 802.1X.
         *
         * @param phase2Method The Phase 2 authentication method for 802.1X.
         */
        public void setPhase2Method(String phase2Method) {
            this.phase2Method = phase2Method;
        }

        @Override
        public String toString() {
            // The output includes the password in plain form. Barcode.toString embeds this string,
            // so logging a Barcode also logs the Wi-Fi password.
            return "WiFi{" +
                    "ssid='" + ssid + '\'' +
                    ", encryptionType=" + encryptionType +
                    ", password='" + password + '\'' +
                    ", hidden=" + hidden +
                    ", identity='" + identity + '\'' +
                    ", anonymousIdentity='" + anonymousIdentity + '\'' +
                    ", eapMethod='" + eapMethod + '\'' +
                    ", phase2Method='" + phase2Method + '\'' +
                    '}';
        }

        @Override
        public WiFi clone() {
            WiFi obj = null;
            try {
                obj = (WiFi) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Text data.
     */
    public static class Text implements Cloneable {
        /**
         * Chinese
         */
        public static final int CN = 1;
        /**
         * English
         */
        public static final int EN = 2;
        @SerializedName("text")
        private String text;
        /**
         * The languageType field holds CN or EN. An absent value leaves it at 0, which is neither.
         */
        @SerializedName("languageType")
        private int languageType;

        /**
         * Constructor.
         */
        public Text() {
        }

        /**
         * Constructor.
         *
         * @param text         text
         * @param languageType languageType
         */
        public Text(String text, int languageType) {
            this.text = text;
            this.languageType = languageType;
        }

        /**
         * Get the text.
         *
         * @return The text.
         */
        public String getText() {
            return text;
        }

        /**
         * Set the text.
         *
         * @param text The text.
         */
        public void setText(String text) {
            this.text = text;
        }

        /**
         * Get the languageType.
         *
         * @return The languageType.
         */
        public int getLanguageType() {
            return languageType;
        }

        /**
         * Set the languageType.
         *
         * @param languageType The languageType.
         */
        public void setLanguageType(int languageType) {
            this.languageType = languageType;
        }

        @Override
        public String toString() {
            return "Text{" +
                    "text='" + text + '\'' +
                    ", languageType=" + languageType +
                    '}';
        }

        @Override
        public Text clone() {
            Text obj = null;
            try {
                obj = (Text) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Product data.
     */
    public static class Product implements Cloneable{
        @SerializedName("productID")
        private String productID;
        @SerializedName("normalizedProductID")
        private String normalizedProductID;

        /**
         * Constructor.
         */
        public Product() {
        }

        /**
         * Constructor.
         *
         * @param productID           productID
         * @param normalizedProductID normalizedProductID
         */
        public Product(String productID, String normalizedProductID) {
            this.productID = productID;
            this.normalizedProductID = normalizedProductID;
        }

        /**
         * Get the productID.
         *
         * @return The productID.
         */
        public String getProductID() {
            return productID;
        }

        /**
         * Set the productID.
         *
         * @param productID The productID.
         */
        public void setProductID(String productID) {
            this.productID = productID;
        }

        /**
         * Get the normalizedProductID.
         *
         * @return The normalizedProductID.
         */
        public String getNormalizedProductID() {
            return normalizedProductID;
        }

        /**
         * Set the normalizedProductID.
         *
         * @param normalizedProductID The normalizedProductID.
         */
        public void setNormalizedProductID(String normalizedProductID) {
            this.normalizedProductID = normalizedProductID;
        }

        @Override
        public String toString() {
            return "Product{" +
                    "productID='" + productID + '\'' +
                    ", normalizedProductID='" + normalizedProductID + '\'' +
                    '}';
        }

        @Override
        public Product clone() {
            Product obj = null;
            try {
                obj = (Product) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Replace NAN/INFINITY with 0.0
     *
     * @param src original input
     * @return src, or 0.0 if src is NAN/INFINITY
     */
    static double finiteOrZero(double src) {
        // NaN and both infinities collapse to 0.0, so a stored coordinate is always finite once it
        // passes through a setter. For example, finiteOrZero(Double.NaN) and
        // finiteOrZero(1.0 / 0.0) both return 0.0, while finiteOrZero(-33.9) returns -33.9
        // unchanged. A real coordinate of 0.0 cannot be told apart from a replaced one afterwards.
        if (Double.isNaN(src) || Double.isInfinite(src)) {
            return 0.0;
        } else {
            return src;
        }
    }

    /**
     * Primitive-array copy for content types. Since int values are copied, the result shares
     * nothing with the input. Null in gives null out, so "no content types" stays distinct from an
     * empty array.
     */
    static int[] copyArray(int[] input) {
        return input == null ? null : Arrays.copyOf(input, input.length);
    }

    /**
     * ISBN data.
     */
    public static class ISBN implements Cloneable {
        /**
         * This field is public, unlike the others, so its value can be read or changed without
         * going through getISBN or setISBN.
         */
        @SerializedName("isbn")
        public String isbn;

        /**
         * Constructor.
         */
        public ISBN() {
        }

        /**
         * Constructor.
         *
         * @param isbn ISBN
         */
        public ISBN(String isbn) {
            this.isbn = isbn;
        }

        /**
         * Get the ISBN.
         *
         * @return The ISBN
         */
        public String getISBN() {
            return isbn;
        }

        /**
         * Set the ISBN.
         *
         * @param isbn The ISBN.
         */
        public void setISBN(String isbn) {
            this.isbn = isbn;
        }

        @Override
        public String toString() {
            return "ISBN{" +
                    "isbn='" + isbn + '\'' +
                    '}';
        }

        @Override
        public ISBN clone() {
            ISBN obj = null;
            try {
                obj = (ISBN) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return obj;
        }
    }
}
