/* Stand-in for the youth banner library's ImageLoaderInterface (an image carousel no registry serves): makes the view and shows an image in it. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
