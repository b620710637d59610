// Stand-in for the image preview library com.previewlibrary (not served here): a full-screen pager over the pictures, with a position indicator, closed by a tap.
package com.previewlibrary;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures given by {@link GPreviewBuilder}, starting at the given index. A
 * subclass may supply its own layout through {@link #setContentLayout()}; its pager is the view
 * with the id "viewPager", and when there is none a pager is built in code.
 */
public class GPreviewActivity extends AppCompatActivity {
    private List<IThumbViewInfo> imgUrls = new ArrayList<>();
    private ViewPager viewPager;
    private TextView numberIndicator;
    private LinearLayout dotIndicator;

    /** The layout to show, or 0 for the built-in one. */
    public int setContentLayout() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<IThumbViewInfo> data = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_DATA);
        if (data != null) {
            imgUrls = data;
        }
        int index = getIntent().getIntExtra(GPreviewBuilder.KEY_INDEX, 0);
        // Only the pictures, start index and indicator type are read here. The drag and
        // single-fling extras that GPreviewBuilder also puts in the Intent are ignored, whereas
        // the library's preview uses them for drag-to-close and for moving one picture per fling.
        Object typeExtra = getIntent().getSerializableExtra(GPreviewBuilder.KEY_TYPE);
        GPreviewBuilder.IndicatorType type = typeExtra instanceof GPreviewBuilder.IndicatorType
                ? (GPreviewBuilder.IndicatorType) typeExtra : GPreviewBuilder.IndicatorType.Number;

        viewPager = findOrBuildPager();
        if (imgUrls.isEmpty()) {
            finish();
            return;
        }
        addIndicator(type);

        viewPager.setAdapter(new PhotoPagerAdapter(getSupportFragmentManager(), imgUrls));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        int start = Math.max(0, Math.min(index, imgUrls.size() - 1));
        viewPager.setCurrentItem(start, false);
        updateIndicator(start);
    }

    /** Uses the subclass layout's "viewPager" when it has one; otherwise sets a built pager as content. */
    private ViewPager findOrBuildPager() {
        int layout = setContentLayout();
        if (layout != 0) {
            setContentView(layout);
            int id = getResources().getIdentifier("viewPager", "id", getPackageName());
            if (id != 0) {
                View found = findViewById(id);
                if (found instanceof ViewPager) {
                    return (ViewPager) found;
                }
            }
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        return pager;
    }

    /** Puts the indicator at the bottom centre of the content area. */
    private void addIndicator(GPreviewBuilder.IndicatorType type) {
        ViewGroup content = findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(24);
        if (type == GPreviewBuilder.IndicatorType.Dot) {
            if (imgUrls.size() < 2) {
                return;
            }
            dotIndicator = new LinearLayout(this);
            dotIndicator.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < imgUrls.size(); i++) {
                View dot = new View(this);
                LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(7), dp(7));
                dlp.leftMargin = dp(4);
                dlp.rightMargin = dp(4);
                dot.setBackground(dotDrawable());
                dotIndicator.addView(dot, dlp);
            }
            content.addView(dotIndicator, lp);
        } else {
            numberIndicator = new TextView(this);
            numberIndicator.setTextColor(Color.WHITE);
            numberIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            content.addView(numberIndicator, lp);
        }
    }

    private Drawable dotDrawable() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(Color.WHITE);
        return d;
    }

    private void updateIndicator(int position) {
        if (numberIndicator != null) {
            numberIndicator.setText((position + 1) + "/" + imgUrls.size());
        }
        if (dotIndicator != null) {
            for (int i = 0; i < dotIndicator.getChildCount(); i++) {
                dotIndicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
            }
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /**
     * In this stub the screen closes at once with no animation, unlike the library's preview,
     * which animates the picture back toward its thumbnail before closing.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private static class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        private final List<IThumbViewInfo> items;

        PhotoPagerAdapter(FragmentManager fm, List<IThumbViewInfo> items) {
            super(fm);
            this.items = items;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets only the item's picture address. The item's video address and
            // thumbnail bounds are never read in this stub, while the library uses the bounds for
            // its zoom transition and offers playback for items with a video.
            return PhotoFragment.newInstance(items.get(position).getUrl());
        }

        @Override
        public int getCount() {
            return items.size();
        }
    }

    /** One page: the picture, fitted to the screen, with a spinner until it has loaded. */
    public static class PhotoFragment extends Fragment {
        private static final String KEY_URL = "url";
        private ImageView imageView;
        private ProgressBar progress;

        public PhotoFragment() {
        }

        static PhotoFragment newInstance(String url) {
            PhotoFragment f = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString(KEY_URL, url);
            f.setArguments(args);
            return f;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            imageView = new ImageView(inflater.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            root.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            progress = new ProgressBar(inflater.getContext());
            root.addView(progress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            View.OnClickListener close = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            };
            root.setOnClickListener(close);
            imageView.setOnClickListener(close);
            return root;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            String url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
            if (url == null) {
                progress.setVisibility(View.GONE);
                return;
            }
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader == null) {
                progress.setVisibility(View.GONE);
                Glide.with(this).load(url).into(imageView);
                return;
            }
            loader.displayImage(this, url, imageView, new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                    progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    progress.setVisibility(View.GONE);
                    if (errorDrawable != null) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                }
            });
        }

        @Override
        public void onStop() {
            IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
            if (loader != null) {
                loader.onStop(this);
            }
            super.onStop();
        }
    }
}
