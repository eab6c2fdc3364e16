/*
 * Stand-in for the XBanner library (com.stx.xhb.xbanner), which no registry serves: one picture at
 * a time, filled by the caller's adapter, turned on a timer while auto play runs, taps passed on.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

public class XBanner extends FrameLayout {
    private static final long AUTO_PLAY_DELAY = 3000;
    private final ImageView page;
    private List<?> models = Collections.emptyList();
    private int current;
    private XBannerAdapter adapter;
    private OnItemClickListener listener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (models.size() > 1) {
                show((current + 1) % models.size());
            }
            postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && current < models.size()) {
                    listener.onItemClick(XBanner.this, current);
                }
            }
        });
    }

    public void setData(List<?> models, List<String> tips) {
        this.models = models;
        show(0);
    }

    public void setmAdapter(XBannerAdapter adapter) {
        this.adapter = adapter;
        show(current);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void startAutoPlay() {
        removeCallbacks(next);
        postDelayed(next, AUTO_PLAY_DELAY);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    private void show(int position) {
        current = position;
        if (adapter != null && position < models.size()) {
            adapter.loadBanner(this, models.get(position), page, position);
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, int position);
    }
}
