/*
 * Stand-in for the banner library's page animations (see Banner): the accordion folds a page
 * towards its outer edge as it leaves.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static final ViewPager.PageTransformer Accordion = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(View page, float position) {
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    };
}
