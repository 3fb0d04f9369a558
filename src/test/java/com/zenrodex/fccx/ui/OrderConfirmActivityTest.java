/*
 * Covers the order confirmation screen. It opens with store 1, car 1 and a three-day rental from
 * next Saturday, charges the ticked extras and one picked coupon, and places the order on the test
 * server. rental and confirm build the CreateOrderBean the way the pickup and car screens would,
 * total checks the shown sum, and item and pick wait for list rows before using them. The tests
 * read the order back from the server and check what happens when two screens hold the same
 * coupon.
 */
package com.zenrodex.fccx.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;
import com.zenrodex.fccx.bean.CreateOrderBean;
import com.zenrodex.fccx.bean.SelectCarBean;
import com.zenrodex.fccx.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

import server.Server;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.ui.PickupCarActivityTest.order;
import static com.zenrodex.fccx.ui.PickupCarActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {
    /**
     * Kept from setUp so tests can add rows and read coupons and orders back from server.state.
     */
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

    /** Waits for the rent and the insurance, checks the total is their sum plus the rest (at least 0), and answers it. */
    static String total(OrderConfirmActivity confirm, double rest) {
        // Both fee rows end with 元 only once the screen has filled them, so the parse waits for
        // that.
        await(() -> text(confirm, R.id.carRent).endsWith("元") && text(confirm, R.id.basicInsurance).endsWith("元"));
        double rent = Double.parseDouble(text(confirm, R.id.carRent).replace("元", ""));
        // The total is rent plus 40 plus rest, clamped at 0 and shown with two decimals: a rent of
        // 510 with a rest of 520 gives 1070.00, and a rest of -5000 gives 0.00.
        String total = String.format(Locale.ROOT, "%.2f", Math.max(0, rent + 40 + rest));
        assertEquals(total + "元", text(confirm, R.id.carTotalFee));
        return total;
    }

    /** Store 1 from next Saturday 10:00 for three days, as the pickup screen fills it. */
    static CreateOrderBean rental() {
        CreateOrderBean bean = new CreateOrderBean();
        // TemporalAdjusters.next always moves forward, so on a Saturday this gives the Saturday a
        // week later; the time is 10:00 in the system zone, as epoch seconds.
        long get = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        bean.setGet_time(get);
        // The return is three days of 86400 seconds later, matching rentDays 3.
        bean.setReturn_time(get + 3 * 86400);
        bean.setRentDays("3");
        bean.setGet_tpye("1");
        bean.setReturn_tpye("1");
        bean.setGet_address("人民广场店");
        bean.setReturn_address("人民广场店");
        bean.setGet_detail_address("上海市黄浦区人民大道120号");
        bean.setReturn_detail_address("上海市黄浦区人民大道120号");
        bean.setStoreId("1");
        bean.setStoreName("人民广场店");
        return bean;
    }

    /** The confirmation of car 1 for that rental, as the car list opens it. */
    static OrderConfirmActivity confirm() throws Exception {
        CreateOrderBean bean = rental();
        // Car 1 is the first car the server lists for store 1 with model 0; Gson turns its JSON
        // into the SelectCarBean the confirm screen reads.
        JsonElement car = Host.call("c=SelectCart&a=getcartlist&model_id=0&store_id=1").getAsJsonArray().get(0);
        bean.setCarBean(new Gson().fromJson(car, SelectCarBean.class));
        bean.setCar_id("1");
        return Host.open(OrderConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class).putExtra("createOrderBean", bean));
    }

    /** The row of the list once it has one there. */
    static View item(ListView list, int position) {
        // Waits until the row at that position is laid out, so a list that is still loading is not
        // read too early.
        await(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    static void pick(ListView list, int position) {
        // performItemClick gets the position both as the position and as the id.
        list.performItemClick(item(list, position), position, position);
    }

    @Test
    public void aCouponAndExtrasAreChargedAsShown() throws Exception {
        // A third extra, left unticked.
        server.state.insert("extras", "id", JsonParser.parseString("{\"extra_name\":\"儿童座椅\",\"extra_title\":\"一个座椅\",\"extra_price\":\"20.00\"}").getAsJsonObject());
        OrderConfirmActivity confirm = confirm();
        ListView extras = confirm.findViewById(R.id.extraListView);
        // The first two extras are ticked, and their 450 and 90 appear in their own fee rows.
        click(item(extras, 0).findViewById(R.id.check));
        click(item(extras, 1).findViewById(R.id.check));
        ListView coupons = confirm.findViewById(R.id.couponListView);
        await(() -> coupons.getAdapter().getCount() > 0);
        // The server offers exactly two coupons to this user at this point.
        assertEquals(2, coupons.getAdapter().getCount());
        pick(coupons, 0);
        await(() -> text(confirm, R.id.carRent).endsWith("元"));
        assertEquals("510.00元", text(confirm, R.id.carRent));
        assertEquals("450.00元", text(confirm, R.id.driver));
        assertEquals("90.00元", text(confirm, R.id.safeDriver));
        assertEquals("-20.00元", text(confirm, R.id.discountCoupon));
        // The rest is both extras minus the 20 coupon, 520, so with a rent of 510 the total is
        // 1070.00, the same figure the pay bar shows.
        assertEquals("1070.00", total(confirm, 450 + 90 - 20));
        View bar = (View) confirm.findViewById(R.id.payBtn).getParent();
        assertEquals("合计:1070.00元", ((TextView) bar.findViewById(R.id.money)).getText().toString());
        // A ticked row that the list hands on to the unticked extra shows that extra's box.
        assertFalse(((CheckBox) extras.getAdapter().getView(2, item(extras, 0), extras).findViewById(R.id.check)).isChecked());

        // The order goes to the server through PickupCarActivityTest's order helper; its number is
        // then checked in the state-10 list, in the detail amounts and on the coupon row that now
        // holds it.
        String sn = order(server, confirm).get("order_sn").getAsString();
        String token = "&token=" + CommonUtils.getToken();
        assertEquals(sn, Host.call("c=Order&a=index&state=10&page=1" + token).getAsJsonArray().get(0).getAsJsonObject().get("order_sn").getAsString());
        JsonObject details = Host.call("c=Order&a=details&order_sn=" + sn + token).getAsJsonObject();
        assertEquals("1070.00", details.get("order_amount").getAsString());
        assertEquals("20.00", details.get("order_rpt_amount").getAsString());
        assertEquals(sn, server.state.find("coupons", "discount_id", "1").get("order_sn").getAsString());
    }

    @Test
    public void theTotalFollowsEachChoiceAndTheServerChargesIt() throws Exception {
        OrderConfirmActivity confirm = confirm();
        // Two confirmation screens for the same rental are opened so that both can hold the same
        // coupon.
        OrderConfirmActivity other = confirm();
        // The other screen has its coupons, both still free, before this one's order takes one.
        ListView otherCoupons = other.findViewById(R.id.couponListView);
        // Waiting for the second coupon row loads the other screen's list while both coupons are
        // still free.
        item(otherCoupons, 1);
        ListView extras = confirm.findViewById(R.id.extraListView);
        click(item(extras, 0).findViewById(R.id.check));
        assertEquals("450.00元", text(confirm, R.id.driver));
        // Ticking and then unticking the first extra shows and then hides the driver fee row.
        click(item(extras, 0).findViewById(R.id.check));
        assertEquals(View.GONE, confirm.findViewById(R.id.llDriver).getVisibility());
        ListView coupons = confirm.findViewById(R.id.couponListView);
        pick(coupons, 0);
        // Picking a second coupon replaces the first: the discount is 5000, not 5020.
        pick(coupons, 1);
        assertEquals("-5000.00元", text(confirm, R.id.discountCoupon));
        assertEquals("0.00", total(confirm, -5000));
        JsonObject order = order(server, confirm);
        // With the total clamped to zero, the server stores a pay amount of 0 and no extras.
        assertEquals(0, order.get("order_pay_amount").getAsDouble(), 0);
        assertEquals("", order.get("extra_ids").getAsString());

        pick(otherCoupons, 1);
        // The other screen now pays with the coupon the first order used; the server turns it down
        // with a toast, while the first screen has already finished.
        click(other.findViewById(R.id.payBtn));
        await(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
        assertTrue(confirm.isFinishing());
    }
}
