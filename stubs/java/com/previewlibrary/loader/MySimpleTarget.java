// Stand-in for the image preview library com.previewlibrary (not served here): its called members, with a plain preview screen.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

/** Told when the loader has shown the image, or failed to. */
public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(Drawable errorDrawable);
}
