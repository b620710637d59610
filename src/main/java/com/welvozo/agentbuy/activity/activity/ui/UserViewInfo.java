/*
 * Carries one image address and the screen rectangle of its thumbnail between screens as a
 * Parcelable: writeToParcel writes the url and then the bounds, and CREATOR rebuilds an instance
 * through the Parcel constructor, which reads them back in that same order.
 */
package com.welvozo.agentbuy.activity.activity.ui;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One picture handed to the image preview: its address and the on-screen bounds of the
 * thumbnail it was opened from.
 */
public class UserViewInfo implements IThumbViewInfo {
    private final String url;
    /**
     * Left null by the String constructor until setBounds is called.
     */
    private Rect bounds;

    public UserViewInfo(String url) {
        this.url = url;
    }

    /**
     * Must read in the order writeToParcel writes, url first; reversing either side would misread
     * the parcel.
     */
    protected UserViewInfo(Parcel in) {
        url = in.readString();
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /** Pictures only: always null. */
    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    public static final Creator<UserViewInfo> CREATOR = new Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
