/*
 * Stand-in for the banner library's tap listener (see Banner): position counts from 1.
 */
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
