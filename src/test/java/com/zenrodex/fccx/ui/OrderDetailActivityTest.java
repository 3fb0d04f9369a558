/*
 * Opens an order's detail screen and compares its visible text with what the backend holds. It
 * reaches the screen two ways: from a row of the order list, and from a row of the profile tab's
 * comment list. A third path places an unpaid order and checks its coupon and total. Each test
 * starts the backend and logs a member in before it runs, and closes the host afterwards.
 */
package com.zenrodex.fccx.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrodex.fccx.Host;
import com.zenrodex.fccx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.zenrodex.fccx.Host.await;
import static com.zenrodex.fccx.Host.click;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.orders;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.page;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.place;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.row;
import static com.zenrodex.fccx.fragment.OrderBaseFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // The backend is started before the login so that the login call has a server to answer
        // it.
        Host.backend();
        Host.logIn("13800000001");
    }

    @After
    public void tearDown() {
        Host.close();
    }

    /** The detail screen the app opened, once its car rent (the last reply) has come in. */
    private static OrderDetailActivity detail() {
        // Host.next takes the activity the app last started, cast to the class asked for.
        OrderDetailActivity detail = Host.next(OrderDetailActivity.class);
        // The screen fills in from several replies. Reading the whole screen before this field
        // ends in 元 could catch it half filled.
        await(() -> ((TextView) detail.findViewById(R.id.carRent)).getText().toString().endsWith("元"));
        return detail;
    }

    @Test
    public void anOrdersDetailsFromTheListAndFromMyComments() {
        MainActivity main = orders();
        // OrderBaseFragmentTest helpers open the order list, take its page 3 and tap the row that
        // shows this order number.
        click(row(page(main, 3), "FC202612150010"));
        // shown joins each visible text followed by "|". The total checks out on screen: a rent of
        // 600.00 plus insurance of 40.0 plus 120.00 gives 760.00元.
        assertEquals("返回|订单详情|订单号:|FC202612150010|待还车|比亚迪秦|EV 纯电|取车|人民广场店|上海市黄浦区人民大道120号|08:00-20:00    02163350001|"
                + "还车|人民广场店|上海市黄浦区人民大道120号|08:00-20:00    02163350001|预计用车|2026-12-15|周二 10:00|4|天|2026-12-19|周六 10:00|"
                + "实际用车|2026-12-15|周二 10:12|4|天|用车中|费用明细|车辆租金|600.00元|基础保险|40.0元|不计免赔|120.00元|订单总额|760.00元|"
                + "押金|2000.00元|租车人|姓名|张伟|手机号|13800000001|身份证号|310101199001011234|", shown(detail().findViewById(android.R.id.content)));

        // The tab bar's child at index 3 holds the llComment entry that opens the member's
        // comments.
        click(((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(3));
        click(main.findViewById(R.id.llComment));
        RecyclerView comments = Host.next(CommentActivity.class).findViewById(R.id.recyclerView);
        // The list first has to hold both of the member's comments.
        await(() -> comments.getAdapter().getItemCount() == 2);
        // Idling the main looper lets the rows bind before child 1 is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(comments.getChildAt(1)).contains("订单号：FC202610050001"));
        click(comments.getChildAt(1));
        // The same sum holds for a finished order: 520.00 + 40.0 + 60.00 = 620.00元. This order
        // also shows a return time under 实际用车.
        assertEquals("返回|订单详情|订单号:|FC202610050001|已完成|丰田凯美瑞|2.0L 豪华|取车|人民广场店|上海市黄浦区人民大道120号|08:00-20:00    02163350001|"
                + "还车|人民广场店|上海市黄浦区人民大道120号|08:00-20:00    02163350001|预计用车|2026-10-05|周一 10:00|2|天|2026-10-07|周三 10:00|"
                + "实际用车|2026-10-05|周一 10:05|2|天|2026-10-07|周三 09:40|费用明细|车辆租金|520.00元|基础保险|40.0元|不计免赔|60.00元|订单总额|620.00元|"
                + "押金|3000.00元|租车人|姓名|张伟|手机号|13800000001|身份证号|310101199001011234|", shown(detail().findViewById(android.R.id.content)));
    }

    @Test
    public void anUnpaidOrderShowsItsCouponAndNoActualTimes() throws Exception {
        // place makes a new order through the backend and returns its JSON. The order_sn it
        // carries is what the list row shows.
        String sn = place("1").get("order_sn").getAsString();
        click(row(page(orders(), 1), sn));
        OrderDetailActivity detail = detail();
        String screen = shown(detail.findViewById(android.R.id.content));
        // The whole screen text is the failure message, so a miss shows what was there.
        assertTrue(screen, screen.contains("|待支付|") && screen.contains("|优惠|-20.0元|") && !screen.contains("实际用车"));
        // The total is rent plus the 40 insurance minus the 20 coupon. For example, a rent of
        // 600.00 must give 620.00, within 0.001 for the doubles.
        assertEquals(number(detail, R.id.carRent) + 40 - 20, number(detail, R.id.totalPrice), 0.001);
    }

    private static double number(OrderDetailActivity detail, int id) {
        // The 元 suffix is stripped before parsing, so any other text in the field would make
        // parseDouble throw.
        return Double.parseDouble(((TextView) detail.findViewById(id)).getText().toString().replace("元", ""));
    }
}
