// Stand-in for the image preview library com.previewlibrary (not served here): collects the preview options and starts the preview screen.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/** Builds the Intent for a {@link GPreviewActivity} (or a subclass) and starts it. */
public class GPreviewBuilder {
    static final String KEY_DATA = "imagePaths";
    static final String KEY_INDEX = "position";
    static final String KEY_SINGLE_FLING = "isSingleFling";
    static final String KEY_DRAG = "isDrag";
    static final String KEY_TYPE = "type";

    private final Activity activity;
    private final Intent intent = new Intent();
    private Class<? extends GPreviewActivity> target = GPreviewActivity.class;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /** The preview screen to start; GPreviewActivity itself when not given. */
    public GPreviewBuilder to(Class<? extends GPreviewActivity> className) {
        if (className != null) {
            target = className;
        }
        return this;
    }

    /** The pictures to page through. */
    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> imgUrls) {
        ArrayList<Parcelable> list = new ArrayList<>();
        if (imgUrls != null) {
            list.addAll(imgUrls);
        }
        intent.putParcelableArrayListExtra(KEY_DATA, list);
        return this;
    }

    /** The picture shown first. */
    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra(KEY_INDEX, currentIndex);
        return this;
    }

    /** Passed on in the Intent; this stand-in's pager always moves one picture per fling. */
    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        intent.putExtra(KEY_SINGLE_FLING, isSingleFling);
        return this;
    }

    /** Passed on in the Intent; this stand-in has no drag-to-close. */
    public GPreviewBuilder setDrag(boolean isDrag) {
        intent.putExtra(KEY_DRAG, isDrag);
        return this;
    }

    /** How the position is shown: dots or "i/n". */
    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(KEY_TYPE, type);
        return this;
    }

    public void start() {
        intent.setClass(activity, target);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /** The position indicator of the preview screen. */
    public enum IndicatorType {
        Dot, Number
    }
}
