// Stand-in for Fresco's SimpleDraweeView, loading its images through Glide: Fresco 1.13.0 cannot start under
// Robolectric (SoLoader needs the native library folder the host lacks, and its image pipeline loads
// libimagepipeline.so, built for Android devices only).
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {
    private Uri uri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    /**
     * Drawee XML attributes such as placeholderImage are ignored here, unlike Fresco.
     */
    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The image last asked for. */
    public Uri getImageUri() {
        return uri;
    }

    public void setImageURI(Uri uri) {
        this.uri = uri;
        Glide.with(getContext()).load(uri).into(this);
    }

    public void setImageURI(String uri) {
        setImageURI(uri == null ? null : Uri.parse(uri));
    }
}
