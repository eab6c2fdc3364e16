/*
 * Stand-in for the banner library (com.youth.banner), which no registry serves: a pager that shows
 * one picture a page, loaded by URL with Glide, and passes taps on counted from 1.
 */
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends ViewPager {
    private final List<Object> images = new ArrayList<>();
    private OnBannerClickListener listener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The indicator style; this stand-in draws no indicator. */
    public void setBannerStyle(int style) {
    }

    public void setBannerAnimation(PageTransformer transformer) {
        setPageTransformer(false, transformer);
    }

    public void setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(images.get(position)).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(position + 1);
                        }
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }
}
