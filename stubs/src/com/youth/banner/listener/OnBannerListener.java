/* Stand-in for the youth banner library's OnBannerListener (an image carousel no registry serves): a tap on an image. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
