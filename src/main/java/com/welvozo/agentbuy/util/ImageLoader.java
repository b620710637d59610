/*
 * Adapts Glide to the preview library's IZoomMediaLoader. Images load as bitmaps into the given
 * view with one shared set of request options, and success or failure is forwarded to the
 * library's MySimpleTarget. The lifecycle hooks pass the fragment's stop and a memory-clear
 * request straight to Glide.
 */
package com.welvozo.agentbuy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.welvozo.agentbuy.R;

public class ImageLoader implements IZoomMediaLoader {


    /**
     * Built once per loader and applied to every displayImage request; the same default drawable
     * serves as both the placeholder and the error image.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.base_image_default)
            .centerInside()
            .error(R.drawable.base_image_default)
            .priority(Priority.HIGH);

    //普通图片加载
    @Override
    public void displayImage(@NonNull final Fragment context, @NonNull String path, ImageView imageView,
                             @NonNull final MySimpleTarget simpleTarget) {
        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Hands the default drawable to the preview target so that it shows the
                        // same fallback as the view.
                        simpleTarget.onLoadFailed(context.getResources().getDrawable(R.drawable.base_image_default));
                        // Returning false lets Glide still put the error drawable into imageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        // Returning false keeps Glide's normal step of setting the bitmap on
                        // imageView after the target has been told.
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void displayGifImage(@NonNull Fragment context, @NonNull String path, ImageView imageView,
                                @NonNull final MySimpleTarget simpleTarget) {

    }

    @Override
    public void onStop(@NonNull Fragment context) {
            // Pauses the Glide requests tied to this fragment.
            Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context c) {
        Glide.get(c).clearMemory();
    }
}
