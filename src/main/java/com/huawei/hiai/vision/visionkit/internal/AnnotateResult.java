/*
 * Carries the vision service's reply across the binder: a JSON string and a bitmap, either of
 * which may be null. writeToParcel and CREATOR must stay in step, writing and reading the string
 * first and the bitmap second; changing one order without the other breaks every reply.
 */
package com.huawei.hiai.vision.visionkit.internal;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The vision service's answer: a JSON string and/or a bitmap.
 */
public class AnnotateResult implements Parcelable {
    public static final Creator<AnnotateResult> CREATOR = new Creator<AnnotateResult>() {
        @Override
        public AnnotateResult createFromParcel(Parcel in) {
            String result = in.readString();
            // Bitmap's class loader is passed so the parcelled bitmap can be rebuilt; a null
            // written by writeParcelable reads back as null.
            Bitmap bitmap = in.readParcelable(Bitmap.class.getClassLoader());
            return new AnnotateResult(result, bitmap);
        }

        @Override
        public AnnotateResult[] newArray(int size) {
            return new AnnotateResult[size];
        }
    };

    private String mResult;
    private Bitmap mBitmap;

    public AnnotateResult(String result, Bitmap bitmap) {
        mResult = result;
        mBitmap = bitmap;
    }

    public String getResult() {
        return mResult;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mResult);
        dest.writeParcelable(mBitmap, flags);
    }
}
