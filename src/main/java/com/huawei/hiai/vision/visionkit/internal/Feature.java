/*
 * Describes a request to the vision service: a list of detect type numbers plus a JSON parameter
 * string, sent across the binder as a Parcelable. The list is created empty with the object and
 * grows through addDetectType, and getDetectTypes hands out that same list. writeToParcel and
 * CREATOR keep one order, list first and parameters second, and must change together.
 */
package com.huawei.hiai.vision.visionkit.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What a request asks the vision service for: the detect types and their parameters as JSON.
 */
public class Feature implements Parcelable {
    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel in) {
            Feature feature = new Feature();
            // readList appends into the list the fresh Feature already holds, which starts empty,
            // so the result has exactly the written entries.
            in.readList(feature.mDetectTypes, Integer.class.getClassLoader());
            feature.mParameters = in.readString();
            return feature;
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };

    private List<Integer> mDetectTypes = new ArrayList<Integer>();
    private String mParameters;

    public void addDetectType(int detectType) {
        mDetectTypes.add(detectType);
    }

    public List<Integer> getDetectTypes() {
        return mDetectTypes;
    }

    public void setParameters(String parameters) {
        mParameters = parameters;
    }

    public String getParameters() {
        return mParameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mDetectTypes);
        dest.writeString(mParameters);
    }
}
