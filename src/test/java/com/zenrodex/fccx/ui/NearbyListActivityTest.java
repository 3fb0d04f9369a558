/*
 * Exercises the nearby-stores screen. It opens with the located city, lists that city's districts
 * and stores, and each tapped store opens ShopDetailActivity with its shopId. storeOf ties a
 * district tap to the store list and to the intent the store starts. The test then moves to
 * another city through SelectCityActivity and checks that its district and store open the same
 * way.
 */
package com.zenrodex.fccx.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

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
import static com.zenrodex.fccx.ui.MainActivityTest.tap;
import static com.zenrodex.fccx.ui.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyListActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
    }

    @After
    public void tearDown() {
        Host.close();
    }

    /** Taps the row of the list, then the first store shown, and answers the store it opened. */
    private static String storeOf(ViewGroup zones, int zone, ViewGroup stores, String names) {
        // Tapping a district filters the store list; the wait compares every store name shown,
        // joined by blanks.
        tap(zones, zones.getChildAt(zone));
        await(() -> rows(stores, R.id.shopName).equals(names));
        tap(stores, stores.getChildAt(0));
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
        // only the store just tapped.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("shopId");
    }

    @Test
    public void theStoresOfEachDistrictOfTheCityOpen() {
        NearbyListActivity nearby = Host.open(NearbyListActivity.class);
        ViewGroup zones = nearby.findViewById(R.id.city_zone);
        ViewGroup stores = nearby.findViewById(R.id.store_addr);
        // Rows are read only after both the city name and all three district rows have arrived.
        await(() -> text(nearby, R.id.city_name).equals("上海市") && rows(zones, R.id.zone).equals("附近门店 黄浦区 浦东新区"));
        assertEquals("人民广场店 外滩店 陆家嘴店", rows(stores, R.id.shopName));
        // The third district row holds one store, whose id is 3.
        assertEquals("3", storeOf(zones, 2, stores, "陆家嘴店"));
        Host.back(nearby);
        // Coming back empties the lists and asks for them again; the rows on screen stay the old ones until the replies.
        await(() -> ((RecyclerView) zones).getAdapter().getItemCount() == 3 && rows(zones, R.id.zone).equals("附近门店 黄浦区 浦东新区"));

        click(nearby.findViewById(R.id.rlLocation));
        SelectCityActivity select = Host.next(SelectCityActivity.class);
        ExpandableListView cities = select.findViewById(R.id.listView);
        // More than eight rows must be laid out so that child 8 exists; the click passes position
        // 8 to match it.
        await(() -> cities.getChildCount() > 8);
        assertEquals("杭州市", text(cities.getChildAt(8), 0));
        cities.performItemClick(cities.getChildAt(8), 8, 0);
        Host.back(nearby);
        await(() -> text(nearby, R.id.city_name).equals("杭州市") && rows(zones, R.id.zone).equals("西湖区"));
        // The nearby stores' reply shows nothing in another city, yet the app takes a tapped store from it.
        Host.settle();
        // After settling, the single district is tapped, and its one store gives id 4.
        assertEquals("4", storeOf(zones, 0, stores, "西湖店"));
    }
}
