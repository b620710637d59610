// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.core.ImageFrame;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.drawee.view.SimpleDraweeView;

/** Shows images from a URL (http or file) in image views. */
public class BaseImage {
    private static final BaseImage instance = new BaseImage();

    public static BaseImage getInstance() {
        return instance;
    }

    public void load(String url, SimpleDraweeView view) {
        view.setImageURI(Uri.parse(url));
    }

    /** Shows the error image when the URL cannot be loaded. */
    public void loadSetErrorImage(String url, SimpleDraweeView view, int errorResId) {
        Glide.with(view.getContext()).load(url).apply(new RequestOptions().error(errorResId)).into(view);
    }

    public void loadRounded(String url, SimpleDraweeView view) {
        Glide.with(view.getContext()).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(12))).into(view);
    }

    /** Shows the image at the given width, the view's height following the image's proportions. */
    public void loadAutoHeight(final ImageView view, String url, final int widthPx) {
        Glide.with(view.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = widthPx;
                params.height = widthPx * bitmap.getHeight() / Math.max(1, bitmap.getWidth());
                view.setLayoutParams(params);
                view.setImageBitmap(bitmap);
            }
        });
    }
}
