/*
 * Robolectric tests of the car-control screen for order SN, run against the backend from
 * Host.backend with member 13800000001 logged in. The screen is opened from the control button on
 * the order's row, or by an intent that carries SN as orderId. command() taps a button and waits
 * for the toast with the result. car() then reads the order row in the server's state to check the
 * stored door or engine status.
 */
package com.zenrodex.fccx.ui;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;
import server.State;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.orders;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.page;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {
    /**
     * The order number used for three things: the intent's orderId extra, the row picked in the
     * orders list, and the key car() looks up in the orders table.
     */
    private static final String SN = "FC202612150010";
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

    /**
     * Casts to TextView, so the id may also name a Button such as openBtn or startBtn, since
     * Button extends TextView.
     */
    private static String text(ControlActivity control, int id) {
        return ((TextView) control.findViewById(id)).getText().toString();
    }

    /** Waits for the car's details, then for its door and engine state (the spinner shown meanwhile closes). */
    private static void loaded(ControlActivity control) {
        // A non-empty carNo shows the details have arrived, and the latest dialog closing shows
        // the door and engine reply is in, so both must hold.
        await(() -> !text(control, R.id.carNo).isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the button and waits for the toast that tells the command's result. */
    private static void command(ControlActivity control, int button, String result) {
        // Clearing first keeps the wait from matching an earlier toast that has the same text.
        ShadowToast.reset();
        click(control.findViewById(button));
        await(() -> result.equals(ShadowToast.getTextOfLatestToast()));
        // By the time the result toast shows, the progress dialog must already be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private String car(String field) {
        return State.text(server.state.find("orders", "order_sn", SN), field);
    }

    @Test
    public void controllingTheCarOfTheOrderInUse() {
        // Taps the control button on SN's row, on the orders page that the OrderBaseFragmentTest
        // helpers return.
        click(row(page(orders(), 3), SN).findViewById(R.id.controlBtn));
        ControlActivity control = Host.next(ControlActivity.class);
        loaded(control);
        // Five texts are joined with single spaces so one assert checks them all; the open button
        // reads 开门 while the door is closed.
        assertEquals("沪A10001 比亚迪秦EV 86% 续航里程约258公里 开门", text(control, R.id.carNo) + " " + text(control, R.id.productName) + " "
                + text(control, R.id.progressTv) + " " + text(control, R.id.mileageTv) + " " + text(control, R.id.openBtn));
        // The car's picture loads apart from its texts, so it gets its own wait.
        await(() -> ((ImageView) control.findViewById(R.id.productImage)).getDrawable() != null);

        // The same button toggles the door: the first tap stores door_status 1 and the second
        // stores 0.
        command(control, R.id.openBtn, "车门已打开");
        assertEquals("1", car("door_status"));
        command(control, R.id.openBtn, "车门已关闭");
        assertEquals("0", car("door_status"));
        // After starting, the button's label turns to 熄火 and go_status is 1; the next tap reverses
        // both.
        command(control, R.id.startBtn, "车辆已启动，请安全驾驶");
        assertEquals("熄火 1", text(control, R.id.startBtn) + " " + car("go_status"));
        command(control, R.id.startBtn, "熄火指令已发送");
        assertEquals("启动 0", text(control, R.id.startBtn) + " " + car("go_status"));
        // Find-car changes no stored field, so only its toast is checked.
        ShadowToast.reset();
        click(control.findViewById(R.id.findCarBtn));
        await(() -> "指令已发送".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void onceTheCarIsBackItCannotBeControlled() throws Exception {
        ControlActivity control = Host.open(ControlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ControlActivity.class).putExtra("orderId", SN));
        loaded(control);
        // Ends the order through the API while the screen stays open on the already loaded car.
        Host.call("c=Store&a=handover&step=return&order_sn=" + SN);
        command(control, R.id.openBtn, "该订单不在用车中");
        ShadowToast.reset();
        click(control.findViewById(R.id.findCarBtn));
        await(() -> "连接失败，请重操作".equals(ShadowToast.getTextOfLatestToast()));
        // The refused open left door_status at 0.
        assertEquals("0", car("door_status"));

        ControlActivity again = Host.open(ControlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ControlActivity.class).putExtra("orderId", SN));
        // No reset is done here, but the latest toast is still the connection-failed text, so only
        // a new refusal toast can end this wait.
        await(() -> "该订单不在用车中".equals(ShadowToast.getTextOfLatestToast()));
        // Because the load was refused, the car's fields are never filled.
        assertEquals("", text(again, R.id.carNo));
    }
}
