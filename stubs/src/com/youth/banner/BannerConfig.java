/* Stand-in for the youth banner library's BannerConfig (an image carousel no registry serves): style constants. */
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
