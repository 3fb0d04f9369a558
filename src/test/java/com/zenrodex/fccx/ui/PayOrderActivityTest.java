/*
 * Drives the payment screen that follows an order confirmation. pay() places an order with or
 * without a coupon and returns the payment screen. With a coupon that brings the total to zero,
 * payment settles on the spot, the order's state moves from 10 to 20 and the finish screen leads
 * on to the order list. With a real amount, both payment options stop before paying and the order
 * stays at state 10.
 */
package com.zenrodex.fccx.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.ui.OrderConfirmActivityTest.confirm;
import static com.zenrodex.fccx.ui.OrderConfirmActivityTest.pick;
import static com.zenrodex.fccx.Host.next;
import static com.zenrodex.fccx.ui.PickupCarActivityTest.row;
import static com.zenrodex.fccx.ui.PickupCarActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayOrderActivityTest {
    /**
     * The server is kept so that tests can read order rows straight from its state.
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

    /** The payment screen of an order placed on the confirmation, with the coupon of that row, if any. */
    private static PayOrderActivity pay(int coupon) throws Exception {
        OrderConfirmActivity confirm = confirm();
        // The confirmation's total is taken with 0 as the discount argument before any coupon can
        // change it.
        OrderConfirmActivityTest.total(confirm, 0);
        // A negative argument skips the coupon pick, so pay(-1) pays the full amount.
        if (coupon >= 0) {
            pick((ListView) confirm.findViewById(R.id.couponListView), coupon);
        }
        click(confirm.findViewById(R.id.payBtn));
        return next(PayOrderActivity.class);
    }

    @Test
    public void aZeroAmountSettlesAndLeadsToTheOrders() throws Exception {
        // Picking coupon row 1 brings the amount to 0.00, as the next assertion shows.
        PayOrderActivity pay = pay(1);
        assertEquals("合计:0.00元", text(pay, R.id.money));
        click(pay.findViewById(R.id.payBtn));
        PayFinishActivity finish = next(PayFinishActivity.class);
        assertEquals("您已成功支付", text(finish, R.id.hint));
        assertEquals("￥0.00", text(finish, R.id.money));
        String sn = text(finish, R.id.orderNo);
        // Settling a zero amount sets the order's state to 20 on the server. An unpaid order stays
        // at 10, as the other test checks.
        assertEquals(20, server.state.find("orders", "order_sn", sn).get("order_state").getAsInt());
        // The violation line arrives from a later reply, so the test waits for it rather than
        // reading it at once.
        await(() -> text(finish, R.id.peccancy).equals("无违章"));

        click(finish.findViewById(R.id.confirmBtn));
        MainActivity main = next(MainActivity.class);
        // After confirming, the main screen's list shows the paid order first, now waiting for
        // pickup (待取车).
        View first = row((RecyclerView) main.findViewById(R.id.recyclerView), 0);
        assertEquals("比亚迪秦", ((TextView) first.findViewById(R.id.productName)).getText().toString());
        assertEquals("待取车", ((TextView) first.findViewById(R.id.statusType)).getText().toString());
    }

    @Test
    public void aPaidAmountNeedsABillingServiceThisDeviceLacks() throws Exception {
        PayOrderActivity pay = pay(-1);
        // The last row of the orders table is the order that pay() has just placed.
        JsonObject order = server.state.rows("orders").get(server.state.rows("orders").size() - 1);
        click(pay.findViewById(R.id.payBtn));
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The default payment option warns that it needs APPID and RSA_PRIVATE configured, and it
        // does not pay.
        assertEquals("需要配置APPID | RSA_PRIVATE", shadowOf(warning).getMessage().toString());
        click(warning.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the warning closes the payment screen.
        assertTrue(pay.isFinishing());

        // A copy of the same intent reopens the screen for the same order, so the other option
        // (llWeChat) can be tried.
        PayOrderActivity wechat = Host.open(PayOrderActivity.class, new Intent(pay.getIntent()));
        click(wechat.findViewById(R.id.llWeChat));
        click(wechat.findViewById(R.id.payBtn));
        // The toast about the missing app may come after the click, so the test waits for it.
        await(() -> "没有安装微信App".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt paid, so the order is still at state 10.
        assertEquals(10, order.get("order_state").getAsInt());
    }
}
