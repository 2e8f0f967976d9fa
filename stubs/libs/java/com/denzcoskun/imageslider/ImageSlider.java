/*
 * Stand-in for the ImageSlider of the ImageSlideshow library (com.github.denzcoskun:ImageSlideshow),
 * which no registry serves. Written from the app's call only: setImageList(List, boolean). It loads
 * the slides' images with Glide into one ImageView, one at a time, moving to the next every three
 * seconds. The boolean chooses centre-crop (true) or fit-centre (false) scaling.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends FrameLayout {

    private static final long PERIOD_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private List<SlideModel> slides = new ArrayList<>();
    private int position;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            show((position + 1) % slides.size());
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public ImageSlider(Context context) {
        this(context, null);
    }

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the first image at once and cycles through the rest. */
    public void setImageList(List<SlideModel> imageList, boolean centerCrop) {
        handler.removeCallbacks(cycle);
        slides = new ArrayList<>(imageList);
        imageView.setScaleType(centerCrop ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        if (slides.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        show(0);
        if (slides.size() > 1) {
            handler.postDelayed(cycle, PERIOD_MS);
        }
    }

    private void show(int position) {
        this.position = position;
        Glide.with(getContext()).load(slides.get(position).getImageUrl()).into(imageView);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
