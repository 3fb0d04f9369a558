/*
 * Checks the store-detail screen under Robolectric with native graphics: a store's details,
 * rating, paged reviews and photo viewer, and that a store that did not load opens nothing. Each
 * test starts the backend with Host.backend() and closes it in tearDown. MainActivityTest's text
 * and rows read the contents of views and list rows, and swipeLeft feeds the photo pager a drag
 * made of raw touch events.
 */
package com.zenrodex.fccx.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.ui.MainActivityTest.rows;
import static com.zenrodex.fccx.ui.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
    }

    @After
    public void tearDown() {
        Host.close();
    }

    /** A finger moves slowly from the right edge of the view to its left one. */
    private static void swipeLeft(View view) {
        // All events share one downTime, and each MOVE advances the event time by 100 ms so the
        // pager sees a slow drag.
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() - 10, y, 0));
        // Steps of 20 pixels from width - 30 while above 10; a width of 100 gives DOWN at 90,
        // moves at 70, 50 and 30, then UP at 10.
        for (int x = view.getWidth() - 30; x > 10; x -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time += 100, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void aStoreShowsItsDetailsPhotosAndReviewsPageByPage() {
        ShopDetailActivity shop = Host.open(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shopId", "1"));
        RecyclerView reviews = shop.findViewById(R.id.rv_evaluation);
        // Name and review count are awaited together because both arrive asynchronously; the first
        // page holds 5 of the reviews.
        await(() -> text(shop, R.id.shop_name).equals("飞车出行人民广场店") && reviews.getAdapter().getItemCount() == 5);
        // The six fields are joined in one string so a mismatch shows them all at once.
        assertEquals("营业时间：08:00-20:00|上海市黄浦区人民大道120号|02163350001|4008001234|3张|评论(6条)", text(shop, R.id.address) + "|"
                + text(shop, R.id.tv_address_detail) + "|" + text(shop, R.id.phone_num) + "|" + text(shop, R.id.tel_phone_num) + "|"
                + text(shop, R.id.shop_image_num) + "|" + text(shop, R.id.evaluation_num));
        assertEquals(4, ((RatingBar) shop.findViewById(R.id.grade)).getRating(), 0);
        await(() -> rows(reviews, R.id.evaluation_phone).startsWith("138****0006"));
        // Scrolling to the end loads the next page, bringing the list to the 6 reviews the header
        // counts.
        reviews.scrollBy(0, 2000);
        await(() -> reviews.getAdapter().getItemCount() == 6);
        // Scrolls again so the newly loaded last review is laid out and rows() can read its text.
        reviews.scrollBy(0, 2000);
        assertTrue(rows(reviews, R.id.evaluation_desc).endsWith("周末自驾很顺利，门店就在地铁口。"));

        click(shop.findViewById(R.id.rl_image));
        PhotoViewActivity photos = Host.next(PhotoViewActivity.class);
        // The viewer starts on the first of the store's 3 photos, and a left swipe moves to the
        // second.
        assertEquals("1/3", text(photos, R.id.indexTv));
        swipeLeft(photos.findViewById(R.id.viewpager));
        assertEquals("2/3", text(photos, R.id.indexTv));
    }

    @Test
    public void aStoreThatDidNotLoadOpensNothing() {
        ShopDetailActivity shop = Host.open(ShopDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shopId", "99"));
        // With shopId 99 the details do not load; settle lets that request finish before the
        // clicks.
        Host.settle();
        click(shop.findViewById(R.id.schedule));
        click(shop.findViewById(R.id.rl_image));
        // Neither the schedule row nor the photo row started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
