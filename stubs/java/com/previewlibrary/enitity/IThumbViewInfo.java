// Stand-in for the image preview library com.previewlibrary (not served here): the element type of the preview list, one image each.
package com.previewlibrary.enitity;

import android.graphics.Rect;
import android.os.Parcelable;

/** One picture to preview: its address, the on-screen bounds of its thumbnail, and an optional video. */
public interface IThumbViewInfo extends Parcelable {
    String getUrl();

    Rect getBounds();

    String getVideoUrl();
}
