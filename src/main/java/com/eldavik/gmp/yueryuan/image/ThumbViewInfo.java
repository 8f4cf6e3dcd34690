/*
 * Parcelable pair of an image address and an optional on-screen rectangle, so a list of them can
 * travel in an intent.
 */
package com.eldavik.gmp.yueryuan.image;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片浏览的一张图：地址和它在RN页面上的位置
 */
public class ThumbViewInfo implements Parcelable {

    private String url;
    private Rect bounds;

    public ThumbViewInfo(String url) {
        this.url = url;
    }

    /**
     * Reads in the same order writeToParcel writes, the address first and then the bounds;
     * changing one order without the other corrupts both values.
     */
    protected ThumbViewInfo(Parcel in) {
        url = in.readString();
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public String getUrl() {
        return url;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // writeParcelable accepts null bounds and they read back as null.
        dest.writeParcelable(bounds, flags);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild objects and arrays from a parcel.
     */
    public static final Creator<ThumbViewInfo> CREATOR = new Creator<ThumbViewInfo>() {
        @Override
        public ThumbViewInfo createFromParcel(Parcel in) {
            return new ThumbViewInfo(in);
        }

        @Override
        public ThumbViewInfo[] newArray(int size) {
            return new ThumbViewInfo[size];
        }
    };
}
