// Stand-in for the image enlarge library com.luchongbin.enlarge (not served here): a screen showing one image full screen, closed by a tap.
package com.luchongbin.enlarge.myenlarge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the image at the extra "imageUrl" on a black background, fitted to the screen. A tap
 * anywhere finishes the screen.
 */
public class EnlargeImageDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(false);
        root.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        root.setOnClickListener(close);
        imageView.setOnClickListener(close);
        setContentView(root);

        String url = getIntent().getStringExtra("imageUrl");
        if (url != null && !url.isEmpty()) {
            Glide.with(this).load(url).into(imageView);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
