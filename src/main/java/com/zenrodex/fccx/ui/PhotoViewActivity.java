/*
 * Shows a list of image addresses as full-screen pages that are swiped one at a time, with a
 * one-based "n/total" counter. statAct packs the start page and the address list into the Intent.
 * onCreate reads them back, feeds the list to an inline pager adapter and jumps to the start page.
 * A page listener keeps the counter text in step with the page the user swipes to.
 */
package com.zenrodex.fccx.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.BaseActivity;

import java.util.ArrayList;

/**
 * 查看图片: the photos (addresses) side by side, swiped one at a time, opened at the given one.
 */
public class PhotoViewActivity extends BaseActivity {

    /**
     * Both extras are read back under the same keys in onCreate: "position" is the zero-based
     * start page and "urls" is the page list.
     */
    public static void statAct(Context context, int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("urls", urls);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        setTitle("查看图片");
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        final TextView indexTv = findViewById(R.id.indexTv);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // The pager takes its page count from urls and builds each page on demand, so the adapter
        // needs no copy of the list.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own ImageView, as returned by instantiateItem, so
                // a plain identity check matches a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made for every page the pager asks for. Glide shows the grey
                // placeholder colour until the address has loaded.
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(PhotoViewActivity.this).load(urls.get(position)).placeholder(R.color.color_bbbbbb).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This removes the view that instantiateItem added and handed back as the key, so
                // pages the pager drops leave the container.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so the third of five pages reads "3/5".
                indexTv.setText((position + 1) + "/" + urls.size());
            }
        });
        // The start page falls back to 0 when the caller gave none.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // The counter is set here as well because setCurrentItem does not report a page that is
        // already current, which is the case when opening at page 0. With no addresses the counter
        // stays blank instead of showing "1/0".
        indexTv.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
