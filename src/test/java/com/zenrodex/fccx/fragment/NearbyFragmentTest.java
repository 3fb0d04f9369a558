/*
 * Checks the map tab of the launcher without a login. setUp starts a seeded backend, opens
 * MainActivity, taps the second tab and waits until the map shows three store markers. The tests
 * tap the markers' info windows and use the address search. They read which store was opened from
 * the shopId extra of the activity the app starts.
 */
package com.zenrodex.fccx.fragment;

import android.content.Intent;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.ui.MainActivity;
import com.zenrodex.fccx.ui.ShopDetailActivity;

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
import static com.zenrodex.fccx.ui.MainActivityTest.tab;
import static com.zenrodex.fccx.ui.MainActivityTest.tap;
import static com.zenrodex.fccx.ui.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearbyFragmentTest {
    private MainActivity main;
    /**
     * Read from the map view once, in setUp; both tests use this same instance.
     */
    private AMap map;

    @Before
    public void setUp() throws Exception {
        Host.backend();
        main = Host.open(MainActivity.class);
        click(tab(main, 1));
        map = ((TextureMapView) main.findViewById(R.id.mapView)).getMap();
        // Markers appear only after the stores reply, so every test starts with all three on the
        // map.
        await(() -> map.getMapScreenMarkers().size() == 3);
    }

    @After
    public void tearDown() {
        Host.close();
    }

    private static String titles(AMap map) {
        StringBuilder titles = new StringBuilder();
        for (Marker marker : map.getMapScreenMarkers()) {
            titles.append(marker.getTitle()).append(' ');
        }
        // Titles are joined in marker order with a space after each one, and trim drops the last
        // space.
        return titles.toString().trim();
    }

    /** The store that the app opened last. */
    private static String openedStore() {
        // getNextStartedActivity takes the start off the queue, so successive calls see successive
        // starts.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("shopId");
    }

    @Test
    public void theNearbyStoresAreMarkedAndFoundAndOpen() {
        assertEquals("人民广场店 外滩店 陆家嘴店", titles(map));
        // By the title order checked above, index 1 is the marker of 外滩店.
        map.performInfoWindowClick(map.getMapScreenMarkers().get(1));
        ShopDetailActivity shop = Host.next(ShopDetailActivity.class);
        await(() -> text(shop, R.id.shop_name).equals("飞车出行外滩店"));

        Host.type(main, R.id.input_addr, "世纪大道");
        ViewGroup results = main.findViewById(R.id.addrsRecyclerView);
        // The result list is shown only once the search reply arrives.
        await(() -> results.isShown() && rows(results, R.id.address).equals("陆家嘴店"));
        tap(results, results.getChildAt(0));
        assertEquals("3", openedStore());
        // Choosing a result also empties the input and hides the result list.
        assertEquals("", text(main, R.id.input_addr));
        assertFalse(results.isShown());
    }

    @Test
    public void afterAReloadEachMarkerOpensItsOwnStore() {
        // Pausing and resuming the launcher reloads the markers, so the test waits for three again
        // before tapping.
        Host.back(main);
        await(() -> map.getMapScreenMarkers().size() == 3);
        String[] stores = {"1", "2", "3"};
        for (int i = 0; i < 3; i++) {
            map.performInfoWindowClick(map.getMapScreenMarkers().get(i));
            assertEquals(stores[i], openedStore());
        }
    }
}
