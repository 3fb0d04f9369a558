/*
 * Drives the main screen under Robolectric against a local test server. Each test opens
 * MainActivity, waits on its lists and checks the home grid, tabs, city picker, car and store
 * searches, banner adverts and the update dialog against the server's data. setUp takes the Server
 * from Host.backend() so tests can edit server.state before a screen opens, and tearDown calls
 * Host.close() after each test. The static helpers text, rows, tap, tab and page read views, send
 * touches and fetch pages, and the other activity tests import them, so any change to them reaches
 * those tests too.
 */
package com.zenrodex.fccx.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrodex.fccx.App;
import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.base.Constant;
import com.zenrodex.fccx.bean.CreateOrderBean;
import com.zenrodex.fccx.event.CityEvent;
import com.zenrodex.fccx.manager.GouldManager;
import com.zenrodex.fccx.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import de.greenrobot.event.EventBus;
import server.Server;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Set in setUp; tests change server.state.data before opening a screen, so the app's next
     * requests see the change.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
    }

    @After
    public void tearDown() {
        Host.close();
    }

    /** The text of the view of the id inside the view (0: the view itself). */
    public static String text(View view, int id) {
        // With id 0 the view itself is read, which suits rows that are a bare TextView; a view
        // that is not a TextView fails with ClassCastException.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The texts of a list's rows (the view of the id in each row), joined by blanks. */
    public static String rows(View list, int id) {
        ViewGroup rows = (ViewGroup) list;
        StringBuilder texts = new StringBuilder();
        // getChildCount counts only attached children, so for a RecyclerView or ListView only the
        // rows laid out on screen are read, not every adapter item.
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.append(text(rows.getChildAt(i), id)).append(' ');
        }
        // trim drops the trailing blank, and an empty list gives "".
        return texts.toString().trim();
    }

    /** A finger down and up on the middle of the view, inside the list that holds it (a while after the last tap). */
    public static void tap(ViewGroup list, View view) {
        // Idling the main looper for a second first keeps this tap from falling too soon after the
        // previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The point is the view's middle in its parent list's coordinates, which is what the
        // list's touch handling expects; a row at top 100 with height 60 is touched at y 130.
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so it is a short press, not a long
        // one; the final idle runs the click handling the list posted.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View tab(MainActivity main, int index) {
        // Children of the tab bar by index: the tests use 0 for the grid, 1 for the map, 2 for
        // orders and 3 for the page that needs a login and shows the user's points.
        return ((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(index);
    }

    public static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter makes the whole stream one token, so next() returns the full body;
            // an empty body throws NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private MainActivity openMain() {
        MainActivity main = Host.open(MainActivity.class);
        // Waits until the home grid has at least one row, so each test starts from a loaded
        // screen.
        await(() -> ((ViewGroup) main.findViewById(R.id.recyclerView)).getChildCount() > 0);
        return main;
    }

    @Test
    public void startsOnRentWithTheLocatedCityItsAdsAndCarsAndTheTabsSwitch() throws Exception {
        MainActivity main = Host.open(MainActivity.class);
        ImageView ad = (ImageView) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        View grid = main.findViewById(R.id.recyclerView);
        // The grid must hold exactly six rows and the first banner image must have a drawable
        // before any text is compared.
        await(() -> ad.getDrawable() != null && ((ViewGroup) grid).getChildCount() == 6);
        assertEquals("上海市", text(main, R.id.location));
        assertEquals("比亚迪秦EV 大众朗逸 丰田凯美瑞 宝马5系 特斯拉Model 3 大众帕萨特", rows(grid, R.id.productName));

        click(tab(main, 1));
        assertTrue(main.findViewById(R.id.mapView).isShown() && !grid.isShown());
        click(tab(main, 3));
        // Tab 3 opens LoginActivity while logged out; after logging in and going back, the same
        // main screen is reused.
        Host.next(LoginActivity.class);
        Host.logIn("13800000001");
        Host.back(main);
        // The expected figures come from the server's own user endpoint called with the app's
        // token, so the check does not depend on the seeded numbers.
        JsonObject user = Host.call("c=UserInformation&a=index&token=" + CommonUtils.getToken()).getAsJsonObject();
        await(() -> text(main, R.id.integral).equals(user.get("member_integral").getAsString() + "分"));
        assertEquals(user.get("member_discount").getAsString() + "张 " + user.get("member_comment").getAsString() + "条 无违章 4008001234",
                text(main, R.id.coupon) + " " + text(main, R.id.comment) + " " + text(main, R.id.peccancyHint) + " " + text(main, R.id.phoneHint));
        click(tab(main, 2));
        // The orders tab is found by its fragment tag; five items in its list means the orders
        // have loaded.
        View orders = main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
        await(() -> orders.isShown() && ((RecyclerView) orders.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 5);
        click(tab(main, 0));
        assertTrue(grid.isShown() && !orders.isShown());
    }

    @Test
    public void aCityPickedFromTheListOrItsLetterReloadsTheGrid() {
        MainActivity main = openMain();
        click(main.findViewById(R.id.llcity));
        SelectCityActivity select = Host.next(SelectCityActivity.class);
        ExpandableListView list = select.findViewById(R.id.listView);
        await(() -> list.getChildCount() > 0);
        // The city list reads as each group letter followed by its cities, in list order.
        assertTrue(rows(list, 0).startsWith("B 北京市 C 成都市 重庆市 G 广州市 H"));
        View letters = select.findViewById(R.id.letter);
        long now = SystemClock.uptimeMillis();
        // A down at 7.5/26 of the strip's height lands in the middle of the eighth of 26 equal
        // bands, and that must scroll the list so that position 7 is first.
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 7.5f / 26, 0));
        await(() -> list.getFirstVisiblePosition() == 7);
        // Child 1 is then position 8, so performItemClick passes 8 to match that row.
        assertEquals("杭州市", text(list.getChildAt(1), 0));
        list.performItemClick(list.getChildAt(1), 8, 0);
        assertTrue(select.isFinishing());
        Host.back(main);
        await(() -> text(main, R.id.location).equals("杭州市") && rows(main.findViewById(R.id.recyclerView), R.id.productName).equals("吉利帝豪"));
        // The home tab's view made again (initData again) keeps the picked city's cars.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab0");
        // commitNow detaches and attaches synchronously, so the fragment's view is built again
        // before the settle and the check.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        Host.settle();
        assertEquals("吉利帝豪", rows(main.findViewById(R.id.recyclerView), R.id.productName));
    }

    @Test
    public void beforeTheFirstFixSearchesWaitAndAPickedCityListsItsCars() {
        // The device has given the app no fix yet.
        ReflectionHelpers.setField(App.getInstance(), "gouldManager", new GouldManager(App.getInstance()));
        MainActivity main = Host.open(MainActivity.class);
        Host.type(main, R.id.editSearchCar, "大众");
        // The city reaches the screen as a CityEvent on the default EventBus; the grid must then
        // show only that city's single car.
        EventBus.getDefault().post(new CityEvent("2", "杭州市", "330100"));
        await(() -> rows(main.findViewById(R.id.recyclerView), R.id.productName).equals("吉利帝豪"));
        click(tab(main, 1));
        Host.type(main, R.id.input_addr, "外滩");
        Host.settle();
        // With no location known, an address search on the map tab shows neither the search list
        // nor the store list once settled.
        assertFalse(main.findViewById(R.id.searchRecyclerView).isShown() || main.findViewById(R.id.addrsRecyclerView).isShown());
    }

    @Test
    public void searchesCarsByName() {
        MainActivity main = openMain();
        Host.type(main, R.id.editSearchCar, "大众");
        RecyclerView results = main.findViewById(R.id.searchRecyclerView);
        // Typing 大众 must list exactly the two matching cars, in grid order.
        await(() -> results.isShown() && rows(results, R.id.productName).equals("大众朗逸 大众帕萨特"));
        click(results.getChildAt(1));
        // getNextStartedActivity takes the intent that the click started; the chosen car travels
        // in the orderBean extra as a CreateOrderBean.
        Intent pickup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PickupCarActivity.class.getName(), pickup.getComponent().getClassName());
        assertEquals("大众帕萨特", ((CreateOrderBean) pickup.getSerializableExtra("orderBean")).getCarBean().getCart_name());
        // Once a result is chosen, the search box is emptied and the results are hidden.
        assertEquals("", text(main, R.id.editSearchCar));
        assertFalse(results.isShown());
    }

    @Test
    public void anAdvertOpensItsPage() throws Exception {
        MainActivity main = openMain();
        ImageView ad = (ImageView) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        await(() -> ad.getDrawable() != null);
        click(ad);
        WebActivity web = Host.next(WebActivity.class);
        assertEquals("新用户首租立减50元", text(web, R.id.titleTv));
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The advert links to the server's news page with id 1, and that page is fetched over the
        // network to check its body.
        assertEquals(server.url() + "/RentCar/newsDetail.html?id=1", url);
        assertTrue(page(url).contains("首次租车立减50元"));
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() {
        openMain();
        // settle lets the version check finish; with the server's seeded version, no dialog
        // appears.
        Host.settle();
        assertNull(ShadowDialog.getLatestDialog());

        server.state.data.getAsJsonObject("app_version").addProperty("app_at_version", "1.1.0");
        // A second MainActivity repeats the version check with app_at_version now 1.1.0, which
        // brings an update dialog that can be cancelled.
        Host.open(MainActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("飞车出行 V1.1.0 建议更新", text(update.getWindow().getDecorView(), R.id.versionNo) + " "
                + text(update.getWindow().getDecorView(), R.id.updateBtn));
        assertTrue(update.isShowing() && update.findViewById(R.id.cancelBtn).isShown());
    }

    @Test
    public void belowTheLowestVersionTheUpdateIsForcedAndInstallsTheServersFile() {
        // Raising app_lowest_version to 1.1.0 makes the update forced, so the button text changes
        // and no cancel button shows.
        server.state.data.getAsJsonObject("app_version").addProperty("app_at_version", "1.2.0");
        server.state.data.getAsJsonObject("app_version").addProperty("app_lowest_version", "1.1.0");
        Host.open(MainActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("立即更新", text(update.getWindow().getDecorView(), R.id.updateBtn));
        assertFalse(update.findViewById(R.id.cancelBtn).isShown());
        click(update.findViewById(R.id.updateBtn));
        // The dialog closes once the update starts, and the next started activity is a view of the
        // APK MIME type.
        await(() -> !update.isShowing());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
        // The saved name is fccx, the server's version and .apk, here fccx1.2.0.apk, and the
        // file's length must equal the server's stub file.
        assertEquals("fccx1.2.0.apk", CommonUtils.getAppFile());
        assertEquals(new File("stubs/server/files/fccx.apk").length(), new File(Constant.UPDATE_FILE_DIR, "fccx1.2.0.apk").length());
    }

    @Test
    public void searchesThatFindNothingHideTheirLists() {
        MainActivity main = openMain();
        RecyclerView cars = main.findViewById(R.id.searchRecyclerView);
        Host.type(main, R.id.editSearchCar, "宝马");
        // A search that finds cars runs first, so a hidden list afterwards is a change and not the
        // starting state.
        await(cars::isShown);
        Host.type(main, R.id.editSearchCar, "奔驰");
        await(() -> "没有相关奔驰的数据".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cars.isShown());

        click(tab(main, 1));
        View stores = main.findViewById(R.id.addrsRecyclerView);
        Host.type(main, R.id.input_addr, "外滩");
        // The map tab follows the same pattern: a matching address shows the store list and a
        // non-matching one hides it.
        await(stores::isShown);
        Host.type(main, R.id.input_addr, "西湖");
        await(() -> !stores.isShown());
    }
}
