/*
 * Walks the booking flow from each entry point to an order: the home tab's car card, door delivery
 * to a nearby place, a store from the nearby list, a day package and a store's own page. Shared
 * helpers lay out lists, simulate taps and drags, and set the start and end times in the picker
 * dialogs. Other test classes reuse row, text and order. Later tests check that booking needs a
 * logged-in, verified renter and that times stay in order.
 */
package com.zenrodex.fccx.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.PayOrderBean;
import com.zenrodex.fccx.view.DatePickDialog;
import com.zenrodex.fccx.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.Server;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.next;
import static com.zenrodex.fccx.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickupCarActivityTest {
    /**
     * The server is kept so that tests can read order rows and SMS codes from its state.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        // There is no login here, because renterMustBeLoggedInAndVerified starts logged out. The
        // other tests log in themselves.
        server = Host.backend();
    }

    @After
    public void tearDown() {
        Host.close();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row of the list once the list has it, laid out. */
    static View row(RecyclerView list, int position) {
        // The wait stops only once an adapter exists and holds an item at that position.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Robolectric does not lay the list out here, so it is measured and laid out at 1080 by
        // 5000 pixels. A row lying beyond that height would have no view holder, and itemView
        // would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger moving from (x, y) by dy. */
    static void touch(View view, float x, float y, float dy) {
        // All three events share one down time. The move follows 50 ms later and the release 60 ms
        // later, at the moved position.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dy 0 there is no move, so the events make a plain tap.
        if (dy != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Taps the row of the list that shows the text in its view of that id, once it is there. */
    static void tap(RecyclerView list, int id, String text) {
        // A one-slot array lets the lambda hand back the view it found.
        View[] found = new View[1];
        await(() -> {
            // Each poll lays the list out again, so rows from replies that arrive during the wait
            // get positions.
            row(list, 0);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Every child is checked, so if several rows match, the last one is tapped.
                if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        // Touching 10 pixels inside the row sends the tap through the list's own touch handling
        // rather than calling performClick.
        touch(list, found[0].getLeft() + 10, found[0].getTop() + 10, 0);
    }

    /** Drags the wheel up by rows items. */
    static void drag(WheelView wheel, int rows) {
        // The drag starts at the wheel's centre and moves up by a fifth of its height per row. For
        // example, a 500-pixel wheel dragged 2 rows moves by -200 pixels.
        touch(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f, -rows * wheel.getHeight() / 5f);
    }

    /** The start as the picker offers it, the end two days on at the first hour offered. */
    static void pickTimes(PickupCarActivity pickup) {
        await(() -> !text(pickup, R.id.startDate).isEmpty());
        // The hours of a store just picked (which set both times anew) and the device's place may still be coming.
        Host.settle();
        click(pickup.findViewById(R.id.llStart));
        // The start is confirmed exactly as the picker offers it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        // The start's day count comes back first, not after the end's.
        Host.settle();
        click(pickup.findViewById(R.id.llEnd));
        Dialog end = ShadowDialog.getLatestDialog();
        // Two rows of dragging put the end two days on, which the day count must then show.
        drag((WheelView) end.findViewById(R.id.wl_date), 2);
        click(end.findViewById(R.id.sureBtn));
        await(() -> text(pickup, R.id.days).startsWith("2"));
    }

    static void tab(TabLayout tabs, int position) {
        await(() -> tabs.getTabCount() > position);
        // A TabLayout's child 0 is the strip holding the tab views, so the tab view at position is
        // clicked.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(position));
    }

    /** The car list of the tab's page of the car choice. */
    static RecyclerView cars(SelectCarActivity select, int position) {
        tab((TabLayout) select.findViewById(R.id.tabLayout), position);
        Fragment page = ((FragmentPagerAdapter) ((ViewPager) select.findViewById(R.id.viewpager)).getAdapter()).getItem(position);
        // The page's view exists only once the pager has created it.
        await(() -> page.getView() != null);
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** Places the order on the confirmation; answers the order row. */
    static JsonObject order(Server server, OrderConfirmActivity confirm) {
        click(confirm.findViewById(R.id.payBtn));
        PayOrderActivity pay = next(PayOrderActivity.class);
        // The order number comes from the PayOrderBean that the confirmation passes to the payment
        // screen, and it is used to look up the server's row.
        return server.state.find("orders", "order_sn", ((PayOrderBean) pay.getIntent().getSerializableExtra("payOrderBean")).getOrder_sn());
    }

    @Test
    public void aCarFromTheHomeTabIsRentedAtItsStore() throws Exception {
        Host.logIn("13800000001");
        MainActivity main = Host.open(MainActivity.class);
        click(row((RecyclerView) main.findViewById(R.id.recyclerView), 0));
        PickupCarActivity pickup = next(PickupCarActivity.class);
        // The pickup location fills in from a reply, so the test waits for the car's store name.
        await(() -> text(pickup, R.id.pickupLocation).equals("人民广场店"));
        assertEquals("比亚迪秦EV", text(pickup, R.id.productName));
        pickTimes(pickup);
        click(pickup.findViewById(R.id.schedule));
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        // The total shown on the confirmation must reappear unchanged on the payment screen.
        String total = OrderConfirmActivityTest.total(confirm, 0);
        click(confirm.findViewById(R.id.payBtn));
        PayOrderActivity pay = next(PayOrderActivity.class);
        assertEquals("合计:" + total + "元", text(pay, R.id.money));
        JsonObject order = server.state.find("orders", "order_sn", ((PayOrderBean) pay.getIntent().getSerializableExtra("payOrderBean")).getOrder_sn());
        // The order records the car of the first card as order_cart_id 1. Its state is 10, placed
        // but unpaid.
        assertEquals("1", order.get("order_cart_id").getAsString());
        assertEquals(10, order.get("order_state").getAsInt());
    }

    @Test
    public void theCarIsDeliveredToThePlacePickedNearby() throws Exception {
        Host.logIn("13800000001");
        MainActivity main = Host.open(MainActivity.class);
        click(main.findViewById(R.id.doorPickup));
        PickupCarActivity pickup = next(PickupCarActivity.class);
        await(() -> text(pickup, R.id.pickupLocation).equals("人民广场店"));
        click(pickup.findViewById(R.id.ll_get_car));
        CarDeliveryLocationActivity places = next(CarDeliveryLocationActivity.class);
        RecyclerView list = places.findViewById(R.id.recyclerView);
        View second = row(list, 1);
        // Row 0 is the device's current place, marked [当前]. Row 1 is picked.
        assertEquals("[当前]人民广场", ((TextView) row(list, 0).findViewById(R.id.address)).getText().toString());
        click(second);
        // Picking a place closes the list and sets both the pickup and return locations to it.
        assertTrue(places.isFinishing());
        assertEquals("南京东路步行街", text(pickup, R.id.pickupLocation));
        assertEquals("南京东路步行街", text(pickup, R.id.returnLocation));
        pickTimes(pickup);
        click(pickup.findViewById(R.id.schedule));
        SelectCarActivity select = next(SelectCarActivity.class);
        // Door delivery goes through the car choice. Row 1 of the first tab is taken.
        click(row(cars(select, 0), 1));
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        assertEquals("[上门取车]", text(confirm, R.id.pickType));
        assertEquals("大众朗逸", text(confirm, R.id.productName));
        OrderConfirmActivityTest.total(confirm, 0);
        JsonObject take = order(server, confirm).getAsJsonObject("take_also");
        // The order's take_also part records this door pickup as get_tpye 2, with the picked
        // place's title and address for both legs.
        assertEquals("2", take.get("get_tpye").getAsString());
        assertEquals("南京东路步行街", take.get("get_address_title").getAsString());
        assertEquals("南京东路步行街", take.get("return_address_title").getAsString());
        assertEquals("上海市黄浦区南京东路", take.get("get_address").getAsString());
        assertEquals("上海市黄浦区南京东路", take.get("return_address").getAsString());
    }

    @Test
    public void aStoreIsChosenFromTheNearbyList() throws Exception {
        Host.logIn("13800000001");
        MainActivity main = Host.open(MainActivity.class);
        click(main.findViewById(R.id.storePickup));
        PickupCarActivity pickup = next(PickupCarActivity.class);
        await(() -> !text(pickup, R.id.pickupLocation).isEmpty());
        click(pickup.findViewById(R.id.ll_get_car));
        NearbyListActivity stores = next(NearbyListActivity.class);
        RecyclerView zones = stores.findViewById(R.id.city_zone);
        // The nearby stores come in their own reply, which puts its list in place of the district's.
        await(() -> MainActivityTest.rows(zones, R.id.zone).equals("附近门店 黄浦区 浦东新区"));
        tap(zones, R.id.zone, "黄浦区");
        tap((RecyclerView) stores.findViewById(R.id.store_addr), R.id.shopName, "外滩店");
        assertTrue(stores.isFinishing());
        assertEquals("外滩店", text(pickup, R.id.pickupLocation));
        pickTimes(pickup);
        click(pickup.findViewById(R.id.schedule));
        SelectCarActivity select = next(SelectCarActivity.class);
        // Tab 1 at this store lists a single car, so row 0 is the only choice.
        RecyclerView elite = cars(select, 1);
        View bmw = row(elite, 0);
        assertEquals(1, elite.getAdapter().getItemCount());
        click(bmw);
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        assertEquals("[到店取车]", text(confirm, R.id.pickType));
        assertEquals("外滩店", text(confirm, R.id.shopName));
        assertEquals("宝马5系", text(confirm, R.id.productName));
        OrderConfirmActivityTest.total(confirm, 0);
    }

    @Test
    public void aPackageEndsAfterItsDays() throws Exception {
        Host.logIn("13800000001");
        MainActivity main = Host.open(MainActivity.class);
        click(main.findViewById(R.id.preferential));
        PickupCarActivity pickup = next(PickupCarActivity.class);
        TabLayout packages = pickup.findViewById(R.id.tabLayout);
        // Tab 1 of the package tabs is the 7-day package.
        tab(packages, 1);
        assertEquals("7天", packages.getTabAt(1).getText().toString());
        await(() -> !text(pickup, R.id.startDate).isEmpty());
        click(pickup.findViewById(R.id.llStart));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        String start = text(pickup, R.id.startDate);
        // The package sets the end itself: a start of 2026-12-15 gives an end of 2026-12-22. The
        // test therefore opens only the start picker.
        assertEquals(LocalDate.parse(start).plusDays(7).toString(), text(pickup, R.id.endDate));
        await(() -> text(pickup, R.id.days).startsWith("7"));
        click(pickup.findViewById(R.id.schedule));
        SelectCarActivity select = next(SelectCarActivity.class);
        TabLayout types = select.findViewById(R.id.tabLayout);
        await(() -> types.getTabCount() > 0);
        assertEquals("新能源", types.getTabAt(0).getText().toString());
        click(row(cars(select, 0), 0));
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        // The package's coupon takes 200 off, and total checks the sum with that discount.
        String total = OrderConfirmActivityTest.total(confirm, -200);
        assertEquals("-200.00元", text(confirm, R.id.discountCoupon));
        JsonObject order = order(server, confirm);
        // The server row holds the package as combo_id 2, and its order_amount equals the total
        // the confirmation showed.
        assertEquals("2", order.get("combo_id").getAsString());
        assertEquals(total, order.get("order_amount").getAsString());
    }

    @Test
    public void aStoresPageBooksAtThatStore() throws Exception {
        Host.logIn("13800000001");
        // The shopId extra selects the store, whose name arrives from the backend.
        ShopDetailActivity shop = Host.open(ShopDetailActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shopId", "3"));
        await(() -> text(shop, R.id.shop_name).equals("飞车出行陆家嘴店"));
        click(shop.findViewById(R.id.schedule));
        PickupCarActivity pickup = next(PickupCarActivity.class);
        // From a store's page, the pickup location shows the store's address, not its name.
        assertEquals("上海市浦东新区世纪大道100号", text(pickup, R.id.pickupLocation));
        pickTimes(pickup);
        click(pickup.findViewById(R.id.schedule));
        SelectCarActivity select = next(SelectCarActivity.class);
        click(row(cars(select, 0), 0));
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        assertEquals("飞车出行陆家嘴店", text(confirm, R.id.shopName));
        assertEquals("特斯拉Model 3", text(confirm, R.id.productName));
        OrderConfirmActivityTest.total(confirm, 0);
    }

    /** The car of the home tab's first card, on its pickup screen with the store and times loaded. */
    private static PickupCarActivity firstCar() {
        MainActivity main = Host.open(MainActivity.class);
        click(row((RecyclerView) main.findViewById(R.id.recyclerView), 0));
        PickupCarActivity pickup = next(PickupCarActivity.class);
        await(() -> !text(pickup, R.id.startDate).isEmpty());
        return pickup;
    }

    @Test
    public void renterMustBeLoggedInAndVerified() throws Exception {
        PickupCarActivity pickup = firstCar();
        // The car is rented at its own store: the location rows open no store list.
        click(pickup.findViewById(R.id.ll_get_car));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(pickup.findViewById(R.id.schedule));
        // Scheduling while logged out leads to the login screen.
        next(LoginActivity.class);

        String mobile = "13900000002";
        // A new mobile number is registered through the backend, using the SMS code the server
        // recorded for it.
        Host.call("c=Smc&a=send&type=isRegisteredLogin&mobile=" + mobile);
        Host.call("c=Register&a=register&lat=31.23&lng=121.47&mobile=" + mobile + "&register_smc=" + server.sms.lastCode(mobile, "isRegisteredLogin"));
        Host.logIn(mobile);
        click(pickup.findViewById(R.id.schedule));
        // The new member has no verified identity, so scheduling now opens the ID form.
        IdAuthenticationActivity id = next(IdAuthenticationActivity.class);
        Host.type(id, R.id.editName, "李娜");
        Host.type(id, R.id.editIdNo, "310101199202021234");
        click(id.findViewById(R.id.next));
        // Submitting the ID form closes it once the reply comes in, and the result screen follows.
        await(id::isFinishing);
        next(AuthenticationResultActivity.class);

        click(pickup.findViewById(R.id.schedule));
        // With the ID verified, the next step is the driver's licence.
        next(DriverLicenseActivity.class);
    }

    @Test
    public void thePickersKeepTimesInOrder() throws Exception {
        PickupCarActivity pickup = firstCar();
        String[] picked = new String[2];
        new DatePickDialog(pickup, (day, week, time) -> {
            picked[0] = day;
            picked[1] = week;
        }, 1, 8, 0, 20, 0).show();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        // The picker's first offered day is tomorrow, and confirming it untouched returns that
        // day.
        assertEquals(LocalDate.now().plusDays(1).toString(), picked[0]);
        // getDayOfWeek runs from 1 for Monday to 7 for Sunday, so a Sunday gives index 6, the
        // character 日, and 周日.
        assertEquals("周" + "一二三四五六日".charAt(LocalDate.now().plusDays(1).getDayOfWeek().getValue() - 1), picked[1]);

        click(pickup.findViewById(R.id.llStart));
        Dialog start = ShadowDialog.getLatestDialog();
        // The start is moved one row later. Confirming the end as offered then leaves it before
        // the start, and the picker refuses it with a toast.
        drag((WheelView) start.findViewById(R.id.wl_date), 1);
        click(start.findViewById(R.id.sureBtn));
        click(pickup.findViewById(R.id.llEnd));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn));
        assertEquals("结束时间比开始时间晚", ShadowToast.getTextOfLatestToast());

        // Even with the times out of order, scheduling reaches the confirmation. Placing the order
        // is what gets refused.
        Host.logIn("13800000001");
        click(pickup.findViewById(R.id.schedule));
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        click(confirm.findViewById(R.id.payBtn));
        await(() -> "还车时间须晚于取车时间".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the confirmation open.
        assertTrue(!confirm.isFinishing());
    }
}
