package com.zenrodex.fccx.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrodex.fccx.App;
import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.adapter.OrderAdapter;
import com.zenrodex.fccx.bean.PayOrderBean;
import com.zenrodex.fccx.manager.GouldManager;
import com.zenrodex.fccx.ui.LoginActivity;
import com.zenrodex.fccx.ui.MainActivity;
import com.zenrodex.fccx.ui.NaviActivity;
import com.zenrodex.fccx.ui.PayOrderActivity;
import com.zenrodex.fccx.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import server.Server;
import server.State;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderBaseFragmentTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = Host.backend();
        Host.logIn("13800000001");
    }

    @After
    public void tearDown() {
        Host.close();
    }

    /** Opens the launcher and taps its 订单 tab. */
    public static MainActivity orders() {
        MainActivity main = Host.open(MainActivity.class);
        // The 订单 tab is the third child of the tab bar.
        click(((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(2));
        return main;
    }

    /** Taps the page of the order tab (0 全部 … 4 待评价); answers its list. */
    public static RecyclerView page(MainActivity main, int position) {
        Fragment orders = main.getSupportFragmentManager().findFragmentByTag("tab2");
        // A TabLayout's first child is the strip that holds the tab views, so child position of
        // that strip is the tab with that index.
        click(((ViewGroup) ((TabLayout) orders.getView().findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(position));
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; the page
        // exists only once it has been shown, which the tap above brings about.
        Fragment page = orders.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** The order numbers the list holds, top down. */
    public static List<String> listed(RecyclerView list) {
        List<String> sns = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Reads the adapter's items, so orders that are not on screen count too; the adapter
            // must be an OrderAdapter.
            sns.add(((OrderAdapter) list.getAdapter()).getItem(i).getOrder_sn());
        }
        return sns;
    }

    /** The order's row, scrolled into view once the list shows it. */
    public static View row(RecyclerView list, String orderSn) {
        await(() -> listed(list).contains(orderSn));
        int position = listed(list).indexOf(orderSn);
        list.scrollToPosition(position);
        // Idling lets the scroll lay the row out, so that the view holder below is bound.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the visible text views under the view, joined with "|". */
    public static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView adds its text and a "|" without looking at children. A visible "A" next
            // to a gone "B" gives "A|".
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Drags the list down from its top as a finger does, then lets the spinner's frames run. */
    public static void pull(RecyclerView list) throws Exception {
        // The touches are sent to the list's parent, not to the list itself.
        View view = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        // Moves go down in steps of 15 from y 5 to 395, with event times rising with y, and the
        // finger lifts at y 400.
        for (int y = 5; y <= 400; y += 15) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        // The spinner's end (which calls onRefresh) comes when it is drawn: draw frames at the clock's time.
        Field info = View.class.getDeclaredField("mAttachInfo");
        info.setAccessible(true);
        Object attach = info.get(view);
        Field time = attach.getClass().getDeclaredField("mDrawingTime");
        time.setAccessible(true);
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            time.setLong(attach, SystemClock.uptimeMillis());
            view.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Places an order for car 1 (store 1) from tomorrow 10:00 for two days with the coupon, as the confirmation does. */
    public static JsonObject place(String coupon) throws Exception {
        // The same store text is used for the return, with each get_ renamed return_.
        String at = "&get_address_title=" + URLEncoder.encode("人民广场店", "UTF-8") + "&get_address=" + URLEncoder.encode("上海市黄浦区人民大道120号", "UTF-8");
        // The parameter names, get_tpye included, are sent as they are. The times run from
        // tomorrow to three days on, at 10:00 with the space encoded as %20, and rpt_id carries
        // the coupon.
        return Host.call("c=Createorder&a=create&token=" + CommonUtils.getToken() + "&car_id=1&rpt_id=" + coupon + "&extra_str=&combo_id="
                + "&get_tpye=1" + at + "&get_time=" + LocalDate.now().plusDays(1) + "%2010:00"
                + "&return_tpye=1" + at.replace("get_", "return_") + "&return_time=" + LocalDate.now().plusDays(3) + "%2010:00").getAsJsonObject();
    }

    /** Member 1's orders in the state (-1: all), newest first. */
    private List<String> mine(int state) {
        List<String> sns = new ArrayList<String>();
        for (JsonObject o : server.state.where("orders", "member_id", "1")) {
            if (state < 0 || o.get("order_state").getAsInt() == state) {
                // Inserting at index 0 reverses the order in which where returns the rows.
                sns.add(0, State.text(o, "order_sn"));
            }
        }
        return sns;
    }

    @Test
    public void eachTabListsItsOrdersPageByPageAndPullingRefreshes() throws Exception {
        MainActivity main = orders();
        String[] titles = {"全部", "待支付", "待取车", "待还车", "待评价"};
        // Each state is the order_state that the page at the same index lists, and -1 stands for
        // all.
        int[] states = {-1, 10, 20, 30, 100};
        for (int i = 0; i < titles.length; i++) {
            RecyclerView list = page(main, i);
            List<String> expected = mine(states[i]);
            // Pages of 5: the next one loads when the list is scrolled to its end.
            for (int shown = 5; shown < expected.size() + 5; shown += 5) {
                int count = Math.min(shown, expected.size());
                await(() -> list.getAdapter().getItemCount() == count);
                // Scrolling far past the end reaches the list's end, which asks for the next page.
                list.scrollBy(0, 100000);
            }
            assertEquals(expected, listed(list));
            // The newest of all the orders is unpaid, so the first row of 全部 reads 待支付.
            assertEquals(i == 0 ? "待支付" : titles[i], ((TextView) row(list, expected.get(0)).findViewById(R.id.statusType)).getText());
        }
        assertEquals(12, mine(-1).size());
        // Back on 全部 after 待评价, its rows are as they were.
        RecyclerView all = page(main, 0);
        // Going back to 全部 can reload a list that is the same as before, so the test waits for all
        // replies before comparing.
        Host.settle();
        assertEquals(mine(-1), listed(all));

        // The store takes the car in use back: pulled down, 待评价 gains it, and 待还车 is left empty and says so.
        Host.call("c=Store&a=handover&step=return&order_sn=FC202612150010");
        RecyclerView toRate = page(main, 4);
        pull(toRate);
        await(() -> listed(toRate).get(0).equals("FC202612150010"));
        RecyclerView inUse = page(main, 3);
        pull(inUse);
        // The empty notice sits beside the list's parent, in the list's grandparent, and the
        // parent is hidden in its place.
        View empty = ((View) inUse.getParent().getParent()).findViewById(R.id.rlEmpty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无订单", ((TextView) empty.findViewById(R.id.hint)).getText());
        assertEquals(View.GONE, ((View) inUse.getParent()).getVisibility());
    }

    @Test
    public void aPageThatFailsToLoadIsToldAndAskedAgainOnTheNextScroll() throws Exception {
        RecyclerView list = page(orders(), 0);
        await(() -> list.getAdapter().getItemCount() == 5);
        // With the backend stopped, the next page request fails and the app shows one toast.
        server.stop();
        list.scrollBy(0, 100000);
        await(() -> ShadowToast.shownToastCount() == 1);
        // The new backend reuses the port and reseeds the state, so the member logs in again.
        Host.backend();
        Host.logIn("13800000001");
        // Scrolling up a little and back down reaches the end again, which asks for the page that
        // failed.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void cancellingAnUnpaidOrderOrOneAwaitingPickupFreesItsCoupon() throws Exception {
        String unpaid = place("1").get("order_sn").getAsString();
        JsonObject free = place("2");
        // Paying with the nopay code moves the second order to awaiting pickup, so the two cancels
        // go through different pages.
        Host.call("c=Payment&a=nopayorder&payment_code=nopay&token=" + CommonUtils.getToken() + "&pay_sn=" + free.get("pay_sn").getAsString());
        String paid = free.get("order_sn").getAsString();
        MainActivity main = orders();

        RecyclerView list = page(main, 1);
        click(row(list, unpaid).findViewById(R.id.cancelOrderBtn));
        await(() -> !listed(list).contains(unpaid));
        // The toast is read after the row has gone, so it belongs to this cancel.
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        RecyclerView waiting = page(main, 2);
        click(row(waiting, paid).findViewById(R.id.cancelOrderBtn));
        await(() -> !listed(waiting).contains(paid));

        String coupons = Host.call("c=OrderConfirm&a=getdiscountlist&cart_id=1&token=" + CommonUtils.getToken()).toString();
        // Both coupons must be offered again after the two cancels, and the paid order ends in
        // state 0.
        assertTrue(coupons, coupons.contains("\"discount_id\":\"1\"") && coupons.contains("\"discount_id\":\"2\""));
        assertEquals(0, server.state.find("orders", "order_sn", paid).get("order_state").getAsInt());
    }

    @Test
    public void payingAnUnpaidOrderOpensItsPaymentWithItsAmount() {
        RecyclerView list = page(orders(), 1);
        click(row(list, "FC202612210012").findViewById(R.id.payBtn));
        PayOrderActivity pay = Host.next(PayOrderActivity.class);
        // The payment screen gets its amount and pay number from the row's order through the
        // Intent.
        assertEquals("合计:480.00元", ((TextView) pay.findViewById(R.id.money)).getText().toString());
        assertEquals("PS202612210012", ((PayOrderBean) pay.getIntent().getSerializableExtra("payOrderBean")).getPay_sn());
        // Then as in renting: Alipay has no app keys here, and the app says so.
        click(pay.findViewById(R.id.payBtn));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要配置APPID | RSA_PRIVATE", shadowOf(warning).getMessage());
    }

    @Test
    public void callingAndNavigatingToTheStoreOfAnOrderAwaitingPickup() {
        View row = row(page(orders(), 2), "FC202612200011");
        // Store 3 is the store of the order that is awaiting pickup.
        JsonObject store = server.state.find("stores", "uid", "3");
        click(row.findViewById(R.id.callBtn));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + State.text(store, "store_master_tel"), dial.getDataString());

        click(row.findViewById(R.id.navigationBtn));
        NaviActivity navi = Host.next(NaviActivity.class);
        // The start point is the location that Host.backend sets, and both points are printed to
        // five decimals.
        assertEquals(String.format("起点：31.23040, 121.47370\n终点：%.5f, %.5f\n正在导航", store.get("latitude").getAsDouble(),
                store.get("longitude").getAsDouble()), ((TextView) navi.findViewById(R.id.route)).getText());
    }

    @Test
    public void beforeTheFirstFixNavigatingStartsNothing() {
        // Replacing the app's location manager with a new one leaves it with no location yet, so
        // the navigation tap must start no screen.
        ReflectionHelpers.setField(App.getInstance(), "gouldManager", new GouldManager(App.getInstance()));
        click(row(page(orders(), 2), "FC202612200011").findViewById(R.id.navigationBtn));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aStaleCancelIsRefusedAndALoggedOutMemberIsSentToLogIn() throws Exception {
        View row = row(page(orders(), 2), "FC202612200011");
        // After the row is shown, the store hands the car over, so the screen still offers cancel
        // for an order whose state is now 30.
        Host.call("c=Store&a=handover&step=get&order_sn=FC202612200011");
        click(row.findViewById(R.id.cancelOrderBtn));
        await(() -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancel leaves the order in the state the handover set.
        assertEquals(30, server.state.find("orders", "order_sn", "FC202612200011").get("order_state").getAsInt());

        Host.close();
        // The screens and any starts still queued are cleared, so that the login check below sees
        // only what this launch starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CommonUtils.putToken("");
        Host.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", 2));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Every page got the logged-out reply: one login screen is enough.
        Host.settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
